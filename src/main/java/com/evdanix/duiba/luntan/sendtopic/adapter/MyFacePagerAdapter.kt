/*
 * Builds the pages of the face panel. Each page gets a fresh FaceFragment, which receives the
 * click listener and its index through the FaceFragment call and again through the "facePageIndex"
 * argument.
 */
package com.evdanix.duiba.luntan.sendtopic.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.evdanix.duiba.luntan.topiclist.ui.fragment.FaceFragment

/**
 * 表情面板的分页: 每页一个 FaceFragment, 页号经 "facePageIndex" 传入; FaceFragment 只填 0 到 4 页
 */
class MyFacePagerAdapter(fm: FragmentManager, private val faceClickListener: FaceFragment.FaceClickListener) :
        FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        val faceFragment = FaceFragment()
        faceFragment.FaceFragment(faceClickListener, position)
        faceFragment.arguments = Bundle().apply { putInt("facePageIndex", position) }
        return faceFragment
    }

    /**
     * Always 5 pages, at indices 0 to 4.
     */
    override fun getCount(): Int = 5
}
