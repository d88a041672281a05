/*
 * Wraps a nullable CountryEntry list; entries are Serializable, so both serialize together.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class CountryListEntry(
        val CountryAll: List<CountryEntry>?
):Serializable
