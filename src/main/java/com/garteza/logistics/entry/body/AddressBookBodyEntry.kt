/*
 * Mutable request body for an address-book entry; every field has a default, so it can be built
 * empty and filled field by field.
 */
package com.garteza.logistics.entry.body

data class AddressBookBodyEntry(
        /**收件发件类型*/
        var type: String? = null,
        /**地址*/
        var addr: String? = null,
        /**联系人*/
        var contact: String? = null,
        /**邮编*/
        var postCode: String? = null,
        /**联系人电话区域号*/
        var phoneCode: String? = null,
        /**联系人电话*/
        var tel: String? = null,
        /**地址id*/
        var id: String? = null,
        /**用户id*/
        var userId: String? = null,
        /**国家*/
        var country: String? = null,
        /**州*/
        var county: String? = null,
        /**城市*/
        var city: String? = null,
        /**是否默认地址*/
        var isDefault: String = "F")
