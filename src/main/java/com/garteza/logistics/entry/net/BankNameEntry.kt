/*
 * Carries a non-null list of CountryEntry items in the Bank property.
 */
package com.garteza.logistics.entry.net

data class BankNameEntry(
        val Bank: List<CountryEntry>
)
