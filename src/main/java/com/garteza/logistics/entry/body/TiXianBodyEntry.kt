/*
 * Request body holding one required BigDecimal amount.
 */
package com.garteza.logistics.entry.body

import java.math.BigDecimal

data class TiXianBodyEntry(
    val amount: BigDecimal
)
