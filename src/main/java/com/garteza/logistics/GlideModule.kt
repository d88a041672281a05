/*
 * Subclasses AppGlideModule with no overrides, so Glide keeps its defaults.
 */
package com.garteza.logistics

import com.bumptech.glide.module.AppGlideModule

class GlideModule : AppGlideModule()
