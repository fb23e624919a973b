/*
 * Shows one page of up to 24 emoji in a grid and turns a tapped emoji into a SpannableString for a
 * listener. onCreateView reads the page number from the argument facePageIndex. onActivityCreated
 * then works out that page's emoji numbers, resolves each lt_emoji_NNN drawable by reflection in
 * addResIdToImageIds, and binds the results to FrceGVAdapter. The grid and the click handler both
 * depend on begin, imageIds and the slot counter j being filled in that order. Bitmaps decoded on
 * clicks are kept in emojiBitmaps and recycled in onDestroy.
 */
package com.evdanix.duiba.luntan.topiclist.ui.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.GridView
import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment
import com.evdanix.duiba.luntan.R
import com.facebook.drawee.view.SimpleDraweeView

class FaceFragment : BaseFragment() {
    override fun setLayoutRes(): Int {
        return R.layout.lt_fragment_face
    }

    /**
     * This is an ordinary member function, not a constructor, so it only sets fields on an
     * existing instance; onCreateView later overwrites pageIndex from the arguments.
     */
    fun FaceFragment(faceFragmentListener: FaceClickListener, pageIndex: Int) {
        this.faceFragmentListener = faceFragmentListener
        this.pageIndex = pageIndex
    }

    private var faceFragmentListener: FaceClickListener? = null

    fun FaceFragment() {}

    private var pageIndex: Int = 0

    override fun handleView() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val args = arguments
        // The arguments must be set, because the !! throws when they are null; a missing key gives
        // page 0.
        pageIndex = args?.getInt("facePageIndex", 0)!!
        return inflater.inflate(setLayoutRes(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        faceFragGv = view!!.findViewById<View>(R.id.face_frag_gv) as GridView
        // Color 0 is transparent, so a tapped cell shows no highlight.
        faceFragGv!!.selector = ColorDrawable(0)
        // Pages above 4 skip loading and keep what listItems already holds, which starts as an
        // empty list.
        if (pageIndex <= 4) {
            // Emoji are numbered from 1, and end is exclusive, so page 0 covers 1 to 24 and page 1
            // covers 25 to 48.
            begin = pageSize * pageIndex + 1

            end = begin + pageSize
            // Caps the last page: page 4 gives begin 97 and end 121, cut to 104, so it shows 97 to
            // 103, seven emoji.
            if (end > 104)
                end = 104
            // addResIdToImageIds writes imageIds at slot j and appends to listItems, so j and both
            // collections start fresh here.
            j = 0
            listItems = ArrayList()
            imageIds = IntArray(pageSize)

            for (i in begin until end) {
                addResIdToImageIds(i)
                j++
            }
        }
        val adapter = FrceGVAdapter(listItems!!)
        faceFragGv!!.adapter = adapter
        faceFragGv!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A grid position matches its imageIds slot because both were filled in the same
                // loop order.
                val bit = BitmapFactory.decodeResource(context!!.resources, imageIds!![position])
                val imageSpan = ImageSpan(context, bit)
                val str = StringBuilder()
                // Builds the same zero-padded name as addResIdToImageIds; for example, begin 25
                // and position 3 give lt_emoji_028.
                if (begin + position < 10) {
                    str.append("lt_emoji_").append("00").append(begin + position)
                } else if (begin + position < 100) {
                    str.append("lt_emoji_").append("0").append(begin + position)
                } else {
                    str.append("lt_emoji_").append(begin + position)
                }
                val spannableString = str.toString()
                val spanStr = SpannableString(spannableString)
                // The span covers the whole name, so the picture stands in for that text.
                spanStr.setSpan(imageSpan, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (faceFragmentListener != null) {
                    faceFragmentListener!!.onFaceClick(spanStr)
                }
                emojiBitmaps.add(bit)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (emojiBitmaps.size > 0) {
            for (bitmap in emojiBitmaps) {
                if (bitmap != null && !bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
        }
    }

    //下一张图片写入imageIds的位置
    internal var j: Int = 0
    private var faceFragGv: GridView? = null
    internal var begin: Int = 0
    internal var end: Int = 0
    private val pageSize = 24
    private var listItems: ArrayList<Map<String, Any>>? = ArrayList()
    private var imageIds: IntArray? = null// R.drawable.xx

    /**
     * 向imageIds和listItems中添加图片信息
     */
    private fun addResIdToImageIds(i: Int) {
        val imageName = StringBuilder()
        if (i < 10) {
            imageName.append("lt_emoji_").append("00").append(i)
        } else if (i < 100) {
            imageName.append("lt_emoji_").append("0").append(i)
        } else {
            imageName.append("lt_emoji_").append(i)
        }
        val stmp = imageName.toString() //R.drawable.lt_emoji_013

        val name:String

        var res_id = 0
        try {
            // R.drawable fields are static, so get(null) reads the int resource ID, which is
            // turned into text and parsed back to an Int.
            name = R.drawable::class.java.getDeclaredField(stmp).get(null).toString()
            // 得到 getDeclaredField 方法的值  值存在resourceID
            res_id = Integer.parseInt(name)
            imageIds!![j] = res_id
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val map = java.util.HashMap<String, Any>()
        map["image"] = imageIds!![j]
        listItems!!.add(map)

    }

    override fun business() {

    }

    /**
     * 展示图片的网格
     */
    inner class FrceGVAdapter(private val mFaceInfoList: ArrayList<Map<String, Any>>) : ArrayAdapter<Map<String, Any>>(context, R.layout.lt_item_face_gv, mFaceInfoList) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.lt_item_face_gv, parent, false)
                holder = ViewHolder()
                holder.faceView = view.findViewById<View>(R.id.image) as SimpleDraweeView
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }
            FrescoApi.setImageURI(holder.faceView!!, Uri.parse("res:///" + mFaceInfoList[position]["image"]))
            return view
        }

        inner class ViewHolder {
            var faceView: SimpleDraweeView? = null
        }

    }

    interface FaceClickListener {
        fun onFaceClick(faceSpannableString: SpannableString)
    }

    fun setFaceFragmentListener(faceFragmentListener: FaceClickListener) {
        this.faceFragmentListener = faceFragmentListener
    }

    override fun click(view: View) {

    }

    /**
     * Grows by one bitmap per click, repeated taps on the same emoji included, until onDestroy
     * recycles them.
     */
    private val emojiBitmaps = ArrayList<Bitmap>()
}
