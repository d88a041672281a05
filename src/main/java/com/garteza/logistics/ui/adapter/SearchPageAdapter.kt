/*
 * Serves a fixed list of fragments to a pager, one page per fragment. Titles are read by the same
 * index, so the titles list needs an entry for every fragment, and each title passes through
 * ViewUtils.getTypeFaceStr before display.
 */
package com.garteza.logistics.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.garteza.logistics.utils.ViewUtils

class SearchPageAdapter (fragments: List<Fragment>, titles:List<String>, manager: FragmentManager):FragmentStatePagerAdapter(manager){

    private val mFragment: List<Fragment> = fragments
    private val mTitles: List<String> = titles

    override fun getItem(position: Int): Fragment {
        return mFragment[position]

    }

    override fun getCount(): Int {
        return mFragment.size

    }

    override fun getPageTitle(position: Int): CharSequence? {
        return ViewUtils.getTypeFaceStr(mTitles[position])
    }
}
