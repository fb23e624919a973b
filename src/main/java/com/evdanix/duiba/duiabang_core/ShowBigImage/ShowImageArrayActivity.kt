package com.evdanix.duiba.duiabang_core.ShowBigImage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.facebook.drawee.drawable.ScalingUtils
import me.relex.photodraweeview.PhotoDraweeView

/**
 * 大图浏览：左右翻看一组图片，点图片关闭
 */
class ShowImageArrayActivity : AppCompatActivity() {

    companion object {
        const val IMAGE_URLS = "imageUrls"
        const val POSITION = "position"

        @JvmStatic
        fun start(context: Context, urls: ArrayList<String>, position: Int) {
            launch(context, urls, position)
        }

        @JvmStatic
        fun launch(context: Context?, urls: ArrayList<out String?>, position: Int) {
            if (context == null) return
            val intent = Intent(context, ShowImageArrayActivity::class.java)
                    .putStringArrayListExtra(IMAGE_URLS, ArrayList(urls.map { it ?: "" }))
                    .putExtra(POSITION, position)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val urls = intent.getStringArrayListExtra(IMAGE_URLS) ?: arrayListOf()
        val root = FrameLayout(this).apply { setBackgroundColor(Color.BLACK) }
        val indicator = TextView(this).apply { setTextColor(Color.WHITE) }
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            override fun isViewFromObject(view: View, any: Any) = view === any
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = PhotoDraweeView(this@ShowImageArrayActivity, null)
                image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                image.setImageURI(Uri.parse(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(urls[position])))
                image.setOnClickListener { finish() }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.text = "${position + 1}/${urls.size}"
            }
        })
        root.addView(pager, FrameLayout.LayoutParams(-1, -1))
        root.addView(indicator, FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        setContentView(root)
        val position = intent.getIntExtra(POSITION, 0).coerceIn(0, maxOf(urls.size - 1, 0))
        pager.currentItem = position
        indicator.text = if (urls.isEmpty()) "" else "${position + 1}/${urls.size}"
    }
}
