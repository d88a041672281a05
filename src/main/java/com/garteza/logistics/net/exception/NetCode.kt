/*
 * Response codes held as companion properties with private setters, so other classes can read them
 * but cannot reassign them.
 */
package com.garteza.logistics.net.exception

/*
 * API响应码
 */
class NetCode {
    companion object {
        var CODE_OK = 200
            private set
        var CODE_SERVICE_BUSY = 505
            private set
        var CODE_TOKEN_OUT_Time = 902
            private set
        var CODE_TOKEN_TIME_OUT = 901
            private set

    }
}
