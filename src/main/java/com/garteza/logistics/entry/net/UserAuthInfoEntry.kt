/*
 * Wraps a nullable PersonalAuth and is Serializable, so a non-null PersonalAuth must also be
 * Serializable to serialize it.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class UserAuthInfoEntry(
    val personalAuth: PersonalAuth?
):Serializable{
}
