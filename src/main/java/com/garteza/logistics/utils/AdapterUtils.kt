/*
 * Drives BaseQuickAdapter load-more footers for paged lists. After a page arrives, loadMoreSuccess
 * compares the rows already held with the server's total to decide whether to append and keep
 * paging or to end. After a failure, loadMoreFail shows the retry footer and rolls the page number
 * back. Adapters of other types are left untouched.
 */
package com.garteza.logistics.utils

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AdapterUtils {
    companion object {
        fun <T> loadMoreSuccess(
            mAdapter: RecyclerView.Adapter<BaseViewHolder>,
            isRefresh: Boolean,
            totalCount: Int?,
            list: List<T>?,
            addNewData: (List<T>) -> Unit
        ) {
            if (mAdapter is BaseQuickAdapter<*, *>) {
                // The held count is taken before the new page is added, and a null total counts as
                // 0; e.g. 10 held of 25 with 10 arriving appends them and completes.
                if (mAdapter.data.size <= totalCount ?: 0) {
                    if (mAdapter.data.size != totalCount ?: 0) {
                        if (list.isNullOrEmpty()) {
                            mAdapter.loadMoreEnd()
                        } else {
                            addNewData(list)
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // Only a refresh hands the list over here; a non-refresh page arriving
                        // when held rows equal the total is not added.
                        if (isRefresh) {
                            addNewData(list ?: arrayListOf())
                        }
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    if (isRefresh) {
                        addNewData(list ?: arrayListOf())
                    }
                    mAdapter.loadMoreEnd()
                }
                // Load-more is switched on again at the end of every branch.
                mAdapter.setEnableLoadMore(true)
            }
        }

        /**
         * A failed later page (pageNum above 1): the load-more footer offers the retry, and the
         * page number to keep is one back, since the retry's load-more steps it forward again.
         * Page 1 is kept as it is.
         */
        fun loadMoreFail(mAdapter: RecyclerView.Adapter<BaseViewHolder>, pageNum: Int): Int {
            if (pageNum <= 1) return pageNum
            if (mAdapter is BaseQuickAdapter<*, *>) {
                mAdapter.loadMoreFail()
            }
            return pageNum - 1
        }
    }
}
