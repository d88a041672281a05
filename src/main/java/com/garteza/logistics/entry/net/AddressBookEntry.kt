/*
 * Holds one serializable address-book record, whose selected state lives in the isDefault string
 * flag.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

data class AddressBookEntry(
    var addr: String?,
    var contact: String?,
    var id: Int? =null,
    var isDefault: String,
    var phoneCode: String? =null,
    var postCode: String,
    var tel: String,
    var addrDetail: String?,
    var country: String?,
    var county: String?,
    var type: String?=null,
    var typeText: String? =null,
    var userId: Int?=null,
    var city: String? =null,
    var userName: String?=null,
    var countryName: String?=null,
    var countryCode: String?=null
):Serializable{
    /**
     * Only the exact value "T" counts as selected, so "F" or any other flag value reads as false.
     */
    fun isSelect(): Boolean {
        return this.isDefault == "T"
    }

    fun isSelect(isSelect: Boolean) {
        this.isDefault = if (isSelect) "T" else "F"
    }
}
