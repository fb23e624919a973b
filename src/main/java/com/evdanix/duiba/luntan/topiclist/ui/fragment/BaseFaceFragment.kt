/*
 * Shows a paged emoji picker: a ViewPager fed by MyFacePagerAdapter, with five indicator images
 * below it (send_news_face_radio1 to radio5) that mark the current page. The host activity
 * supplies the click listener that the adapter receives, so a face picked on any page reaches that
 * activity. The first indicator starts on duiabang_adv_bt2 and the others on duiabang_adv_bt1.
 * Each page change resets all five to bt1 before marking the new page, so at most one indicator
 * carries bt2.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.adapter.MyFacePagerAdapter
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendPicAccFaceBaseActivity
import com.facebook.drawee.view.SimpleDraweeView

class BaseFaceFragment : BaseFragment() {
    private var myFacePagerAdapter: MyFacePagerAdapter? = null

    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_send_face
    }


    /**
     * Starts with page 0 marked: initPoint sets indicators 2 to 5 to bt1, then indicator 1 gets
     * bt2.
     */
    override fun handleView() {
        initPoint()
        FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
    }

    override fun business() {
        // The host activity must be a SendPicAccFaceBaseActivity, or this cast throws
        // ClassCastException.
        myFacePagerAdapter = MyFacePagerAdapter(childFragmentManager, (activity as SendPicAccFaceBaseActivity).getFaceFragmentListener())
        view!!.findViewById<ViewPager>(R.id.face_vp).setAdapter(myFacePagerAdapter)
        view!!.findViewById<ViewPager>(R.id.face_vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                initPoint()
                // initPoint does not touch indicator 1, so it is reset here; the two steps
                // together put all five on bt1 before the selected one is set.
                FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))

                // Only positions 0 to 4 have an indicator. For example, page 2 sets
                // send_news_face_radio3 to bt2, and any higher position leaves all five on bt1.
                when (position) {
                    0 -> FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio1), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    1 -> FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio2), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    2 -> FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio3), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    3 -> FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio4), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                    4 -> FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio5), Uri.parse("res:///" + R.drawable.duiabang_adv_bt2))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Resets indicators 2 to 5 only; callers handle indicator 1. It needs the fragment view to
     * exist, because view!! throws otherwise.
     */
    fun initPoint() {
        FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio2), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio3), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio4), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
        FrescoApi.setImageURI(view!!.findViewById(R.id.send_news_face_radio5), Uri.parse("res:///" + R.drawable.duiabang_adv_bt1))
    }

    override fun click(view: View) {

    }
}
