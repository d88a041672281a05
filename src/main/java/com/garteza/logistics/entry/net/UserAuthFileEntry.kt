/*
 * Groups seven nullable fields, each typed by a class of the same name, such as USERPIC.
 */
package com.garteza.logistics.entry.net

data class UserAuthFileEntry(
    val BACK: BACK?,
    val BUSINE: BUSINE?,
    val FRONT: FRONT?,
    val LEBACK: LEBACK?,
    val LEFRONT: LEFRONT?,
    val PASSPORT: PASSPORT?,
    val USERPIC: USERPIC?
)
