package com.garteza.logistics.ui.decoration

import android.content.Context

/**
 * The gap between the follow orders.
 */
class FollowDecoration(context: Context) : RvItemDecoration(context, 10f)
