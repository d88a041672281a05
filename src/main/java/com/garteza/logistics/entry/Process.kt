package com.garteza.logistics.entry

import java.io.Serializable

/**
 * A step of an order's process; BillDetailOrder is passed on as Serializable, so this is too.
 */
data class Process(val status: String?) : Serializable
