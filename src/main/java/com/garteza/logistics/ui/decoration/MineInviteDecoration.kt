package com.garteza.logistics.ui.decoration

import android.content.Context

/**
 * A thin divider line between the rows of the mine page.
 */
class MineInviteDecoration(context: Context) : RvItemDecoration(context, 0.5f, 0xFFEEEEEE.toInt())
