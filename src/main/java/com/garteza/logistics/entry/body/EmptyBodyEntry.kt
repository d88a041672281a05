/*
 * Declares a plain class with no properties; since it is not a data class, instances compare by
 * identity.
 */
package com.garteza.logistics.entry.body

class EmptyBodyEntry
