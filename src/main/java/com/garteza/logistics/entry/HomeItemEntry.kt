/*
 * Three text fields plus a drawable resource id; res falls back to R.drawable.test_home when the
 * caller leaves it out.
 */
package com.garteza.logistics.entry

import com.garteza.logistics.R

data class HomeItemEntry(val title:String,val num:String,val content:String,val res:Int=R.drawable.test_home)
