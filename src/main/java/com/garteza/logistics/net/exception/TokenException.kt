package com.garteza.logistics.net.exception

import java.io.IOException

/*
 * 登录过期：接口返回 NetCode.CODE_TOKEN_TIME_OUT 或 CODE_TOKEN_OUT_Time
 */
class TokenException(code: Int) : IOException("token expired: $code")
