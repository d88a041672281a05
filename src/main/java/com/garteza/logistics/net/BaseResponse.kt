package com.garteza.logistics.net

/**
 * data可能为null,所以定义data为可空
 * 类型,避免发生空指针异常
 */
data class BaseResponse<out T>(
        val code : Int?,
        val data : T?,
        val message: String?
)
