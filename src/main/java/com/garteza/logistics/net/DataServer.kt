/*
 * Builds fixed lists of entry objects for list screens, from hard-coded values and, in two
 * methods, from a Context or stored user info. Each companion method creates a new list on every
 * call, so callers can change the result without affecting later calls. Only mineListData reads
 * stored state (the user-info cookie), and only homeData needs a Context, to resolve string
 * resources.
 */
package com.garteza.logistics.net

import android.content.Context
import com.garteza.logistics.R
import com.garteza.logistics.entry.BasicInfoEntry
import com.garteza.logistics.entry.CompanyEntry
import com.garteza.logistics.entry.DeclareInfoEntry
import com.garteza.logistics.entry.HomeItemEntry
import com.garteza.logistics.entry.MineListEntry
import com.garteza.logistics.utils.StrUtils

class DataServer {

    companion object {
        /**
         * Returns 14 entries in the fixed order written below: seven pair code "121" with the
         * short resource string and seven pair "171" with the long one. Both strings are resolved
         * once and shared by every entry.
         */
        fun homeData(context: Context): MutableList<HomeItemEntry> {
            val shortStr = context.resources.getString(R.string.home_data_short)
            val longStr = context.resources.getString(R.string.home_data_long)
            val list = arrayListOf<HomeItemEntry>()

            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运、铁运", "171", longStr))
            list.add(HomeItemEntry("       德国空运、海运", "121", shortStr))

            return list
        }

        /**
         * Returns 13 entries: one type 1 header filled from the stored user info, one type 2 row
         * for each of the 11 titles in titleData, then one type 3 row at the end. The type value
         * is what tells the rows apart.
         */
        fun mineListData(): MutableList<MineListEntry> {
            val list = arrayListOf<MineListEntry>()
            val titleData = arrayOf("邀好友 得现金", "资金管理", "基本资料", "认证资料", "账号与安全",
                "支付记录", "我的优惠券", "我的收藏", "合作服务商", "地址本", "帮助")
            val userInfo = StrUtils.readUserInfoCookie()
            list.add(MineListEntry(title = null, headerImg = userInfo.avatar, headerName = userInfo.userName, headerPhone = userInfo.phone, type = 1))
            titleData.forEach {
                list.add(MineListEntry(title = it, type = 2))
            }
            list.add(MineListEntry(title = "退出登录", type = 3))
            return list
        }

        /**
         * searchData must hold at least four elements, read by index 0 to 3 against the four
         * labels. With fewer, the loop throws IndexOutOfBoundsException, and extra elements are
         * ignored. The result is the type 1 image row followed by four type 2 rows, five in all.
         */
        fun basicInfoData(searchData: MutableList<String?>, imgHeaderPath: String?): MutableList<BasicInfoEntry> {
            val list = arrayListOf<BasicInfoEntry>()
            list.add(BasicInfoEntry("头像", imgHeaderPath, 1))
            val tempList = arrayListOf("用户名", "联系电话", "邮编", "详细地址")
            for (i in 0 until tempList.size) {
                list.add(BasicInfoEntry(tempList[i], searchData[i], 2))
            }
            return list
        }

        fun companyTaxData(): MutableList<CompanyEntry> {
            val list = arrayListOf<CompanyEntry>()
            // 1..10 is inclusive, giving ten identical entries.
            for (i in 1 .. 10) {
                list.add(CompanyEntry("exampletradingcompany", "exampletradingcompany", "GB000000000000", "GB000000000"))
            }
            return list
        }

        fun declareInfoData(): MutableList<DeclareInfoEntry> {
            val list = mutableListOf<DeclareInfoEntry>()
            list.add(DeclareInfoEntry(1))
            // 0..10 is inclusive, so 11 type 2 entries follow the single type 1 entry, 12 in all.
            for (i in 0 .. 10) {
                list.add(DeclareInfoEntry(2))
            }
            return list
        }

    }
}
