package com.garteza.logistics.ui.decoration

import android.content.Context

/**
 * The gap between the messages of an order's chat.
 */
class ChatItemDecoration(context: Context) : RvItemDecoration(context, 15f)
