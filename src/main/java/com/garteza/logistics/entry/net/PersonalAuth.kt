/*
 * Holds one account's verification record as a serializable value: personal and company identity,
 * two sets of bank details, document image paths, and status codes each paired with a display
 * name.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * Only autStatus, idBackPath, idFrontPath and passPortPath are var, so they can be reassigned
 * after construction; because data-class equals and hashCode cover every constructor property,
 * changing them alters equality. All properties are String or Int, so Java serialization of the
 * whole object succeeds.
 */
data class PersonalAuth(
    val accountNo: String,
    val addr: String?,
    val status: String?,
    val statusName: String?,
    val auStatus: String,
    val auStatusName: String,
    var autStatus: String?,
    val autStatusName: String,
    val autType: String,
    val autTypeName: String,
    val bankName: String,
    val businessLicense: String?,
    val businessPath: String?,
    val certNum: String,
    val certType: String,
    val certTypeName: String,
    val companyAddr: String?,
    val companyName: String?,
    val email: String?,
    val gsAccountNo: String?,
    val gsAutStatus: String?,
    val gsBankName: String,
    val gsOpenBank: String?,
    val id: Int,
    var idBackPath: String?,
    var idFrontPath: String?,
    val legalCertNum: String?,
    val legalName: String?,
    val license1: String?,
    val license2: String?,
    val mobile: String?,
    val openBank: String,
    var passPortPath: String?,
    val phone: String,
    val phoneCode: String,
    val postCode: String?,
    val realName: String,
    val accountName: String?,
    val reason: String?,
    val tel: String?,
    val userName: String,
    val userPic:String?,
):Serializable{

}
