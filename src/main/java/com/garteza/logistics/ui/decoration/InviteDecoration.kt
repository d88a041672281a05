package com.garteza.logistics.ui.decoration

import android.content.Context

/**
 * A thin divider line between the invited friends.
 */
class InviteDecoration(context: Context) : RvItemDecoration(context, 0.5f, 0xFFEEEEEE.toInt())
