/*
 * Immutable event carrying one non-null code string; data-class equality compares only that code.
 */
package com.garteza.logistics.entry

data class MessageEvent(val code :String)
