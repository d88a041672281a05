/*
 * Reuses ProductListAdapter's layouts and binding unchanged under another class name.
 */
package com.garteza.logistics.ui.adapter

import com.garteza.logistics.entry.net.ProductEntry

class ServiveDetailAdapter(data: MutableList<ProductEntry>) : ProductListAdapter(data)
