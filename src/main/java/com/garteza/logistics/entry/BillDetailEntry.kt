/*
 * Bundles a bill's account list and its order into one Serializable value; either part may be
 * null.
 */
package com.garteza.logistics.entry

import java.io.Serializable

data class BillDetailEntry(val listAccount: List<BillDetailAccount>?, val order: BillDetailOrder?): Serializable
