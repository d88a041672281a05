/*
 * Describes one service: country code and text, the cp-prefixed address, contact and company
 * fields, a service type with its text, a user id and image entries.
 */
package com.garteza.logistics.entry.net

/**
 * Every field is nullable, so readers must check each one before using it.
 */
data class ServiceDetailEntry(
    val countryCode: String?,
    val countryText: String?,
    val cpAddr: String?,
    val cpAvatar: String?,
    val cpCity: String?,
    val cpCompanyName: String?,
    val cpCountry: String?,
    val cpCounty: String?,
    val cpDesc: String?,
    val cpTel: String?,
    val web: String?,
    val sevType: String?,
    val sevTypeText: String?,
    val userId: Int?,
    val imgUrls: List<ImgUrlEntry>?
)
