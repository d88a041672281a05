/*
 * Groups two non-null DTO lists with a nullable OrderAccount; searchtpe is typed Any, so readers
 * must cast it.
 */
package com.garteza.logistics.entry

data class BillEntry(
    val AccountSevTypeDto: List<AccountSevTypeDto>,
    val AccountStatusDto: List<AccountStatusDto>,
    val OrderAccount: OrderAccount?,
    val searchtpe: Any
)
