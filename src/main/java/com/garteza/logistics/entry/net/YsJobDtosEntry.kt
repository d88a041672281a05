/*
 * Holds one job record as an immutable value that can pass through Java serialization; every field
 * is nullable, so any field may be absent.
 */
package com.garteza.logistics.entry.net

import java.io.Serializable

/**
 * workId is typed Any?, so readers must check its runtime type before using it.
 */
data class YsJobDtosEntry(
    val content: String?,
    val createId: Int?,
    val createTime: Long?,
    val doTime: Long?,
    val email: String?,
    val fromId: String?,
    val jobId: Int?,
    val jobType: String?,
    val jobTypeText: String?,
    val mobile: String?,
    val puserName: String?,
    val remark: String?,
    val status: String?,
    val statusText: String?,
    val statusTime: Long?,
    val userId: Int?,
    val userName: String?,
    val workId: Any?
) : Serializable
