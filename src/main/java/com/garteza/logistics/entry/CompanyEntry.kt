/*
 * Serializable record of a company's name, importer, and EORI and VAT tax numbers.
 */
package com.garteza.logistics.entry

import java.io.Serializable

data class CompanyEntry(
    var companyName: String,    //公司名称
    var mporter: String,    //进口商
    var eori: String,   //EORI税号
    var vat: String //VAT税号
): Serializable
