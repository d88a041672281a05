package com.garteza.logistics.view

import android.content.Context
import com.garteza.logistics.ui.decoration.RvItemDecoration

/**
 * The gap between the products of a service provider.
 */
class BusinessDecoration(context: Context) : RvItemDecoration(context)
