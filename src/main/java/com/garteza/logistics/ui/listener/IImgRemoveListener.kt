/*
 * Callback contract for removing an image, identified by its index.
 */
package com.garteza.logistics.ui.listener

interface IImgRemoveListener {
    fun removeImgListener(index: Int)
}
