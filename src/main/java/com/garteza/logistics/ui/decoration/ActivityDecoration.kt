package com.garteza.logistics.ui.decoration

import android.content.Context

/**
 * The gap between the coupons of the checkout.
 */
class ActivityDecoration(context: Context) : RvItemDecoration(context, 10f)
