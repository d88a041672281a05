package com.garteza.logistics.entry.body

/**
 * @Description : 比较区域参数实体
 */
data class CountryBodyEntry(val itemKeys: List<String>)
