/*
 * Holds new email and code, which stay mutable after construction, plus fixed old email, code and
 * phone fields, all nullable; implements java.io.Serializable.
 */
package com.garteza.logistics.entry.body

import java.io.Serializable

data class BindEmailBodyEntry (
    var email: String? = null,
    var code: String? = null,
    val oldCode: String? = null,
    val oldEmail: String? = null,
    val oldPhoneCode: String? = null,
    val oldPhoneTel: String? = null
) : Serializable
