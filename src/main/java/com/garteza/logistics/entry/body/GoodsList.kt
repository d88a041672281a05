package com.garteza.logistics.entry.body

import java.io.Serializable

/**
 * Implements Serializable for Java serialization; all five fields are required and non-null.
 */
data class GoodsList(
    val length: Double,     //长
    val width: Double,      //宽
    val height: Double,     //高
    val weight: Double,     //重量
    val boxNum: Int         //数量
) : Serializable
