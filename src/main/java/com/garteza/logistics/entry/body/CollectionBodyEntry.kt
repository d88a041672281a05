package com.garteza.logistics.entry.body

/**
 * @Description : 扫码收款
 */

data class CollectionBodyEntry(val id: Int)
