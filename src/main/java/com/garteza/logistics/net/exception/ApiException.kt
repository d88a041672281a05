/*
 * Runtime exception for API failures, created from a message or wrapping a cause.
 */
package com.garteza.logistics.net.exception

/*
 * API异常处理
 */
class ApiException : RuntimeException {
    constructor(throwable: Throwable, code: Int) : super(throwable)
    constructor(msg: String) : super(msg)
    constructor(msg: String, code: Int) : super(msg)
}
