/*
 * Wraps one non-null list of integer ids, which the type lets be empty.
 */
package com.garteza.logistics.entry.body

data class DelContactBodyEntry(
    val list: List<Int>,
)
