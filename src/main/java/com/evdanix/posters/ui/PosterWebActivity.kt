/*
 * Shows a poster's detail page. start packs the PosterBean into the Intent; onCreate reads it
 * back, picks the page URL, styles the title and jump button from the bean's text and color
 * fields, and feeds the URL to a PosterWebAdapter in a vertical RecyclerView. The jump button
 * records a statistic chosen by the bean's position, then hands the bean to PosterManager.
 * Scrolling hides the button on positive dy and shows it on negative dy, and it fades back in when
 * scrolling stops.
 */
package com.evdanix.posters.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.frame.AppEnvironment
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.posters.R
import com.evdanix.posters.adapters.PosterWebAdapter
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.posters.widget.PosterShadowHelper
import kotlinx.android.synthetic.main.poster_activity_web.*

class PosterWebActivity : AppCompatActivity() {

    private lateinit var mPosterBean: PosterBean

    // True when the last nonzero scroll step had negative dy; it decides whether the idle fade-in
    // runs.
    private var isScrollUp = false

    companion object {
        fun start(context: Context, posterBean: PosterBean) {
            val intent = Intent(context, PosterWebActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable("poster_data", posterBean)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.poster_activity_web)

        // The cast throws if the extra is missing, so the activity must be opened through start or
        // an Intent with the same key.
        mPosterBean = intent.extras?.getSerializable("poster_data") as PosterBean

        // displayType 1 builds the URL from appAdManageId for the current environment; every other
        // value, including 2, uses content as is.
        val url = when (mPosterBean.displayType) {
            1 -> spliceUrl(mPosterBean.appAdManageId)
            2 -> mPosterBean.content
            else -> mPosterBean.content
        }

        poster_web_title.text = mPosterBean.topTitle
        poster_web_button.text = mPosterBean.jumpButtonText
        // Color.parseColor throws IllegalArgumentException on an unparseable string, so each color
        // field must hold a form such as #RRGGBB.
        poster_web_button.setTextColor(Color.parseColor(mPosterBean.jumpButtonFontColor))
        // The shadow's y offset and the corner radius are converted from dp to pixels, while dx 0
        // and shadow radius 9 are passed unconverted.
        PosterShadowHelper()
                .setBackgroundColor(Color.parseColor(mPosterBean.jumpButtonColor))
                .setShadowDx(0)
                .setShadowDy(DensityUtils.dp2px(this, 3f))
                .setRadius(DensityUtils.dp2px(this, 50f))
                .setShadowRadius(9)
                .setShadowColor(Color.parseColor("#D8D8D8"))
                .into(poster_web_button)

        val adapter = PosterWebAdapter(url)
        recycler_view.adapter = adapter
        recycler_view.layoutManager = LinearLayoutManager(recycler_view.context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        initListener()
    }

    private fun initListener() {
        // 返回
        poster_web_back.setOnClickListener { finish() }

        // 点击跳转
        poster_web_button.setOnClickListener {
            posterStatistics()
            PosterManager.onPosterClick(this, mPosterBean)
        }

        // 滚动
        recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy > 0) {
                    isScrollUp = false
                    poster_web_button.visibility = View.GONE
                } else if (dy < 0) {
                    isScrollUp = true
                    poster_web_button.visibility = View.VISIBLE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // On idle a hidden button always reappears; the 500 ms alpha fade from 0 to 1
                    // runs only if the last step had positive dy, for example after a dy of +10
                    // hid it.
                    if (poster_web_button.visibility != View.VISIBLE) {
                        poster_web_button.visibility = View.VISIBLE
                        if (!isScrollUp) {
                            val objectAnimator = ObjectAnimator.ofFloat(poster_web_button, "alpha", 0f, 1f)
                            objectAnimator.duration = 500
                            objectAnimator.start()
                        }
                    }
                }
            }
        })
    }

    private fun posterStatistics() {
        // Position -1 is what StartupDataConsumer sets and goes to the startup statistic, -2 goes
        // to the notice statistic, and any other value goes to the position statistic.
        when (mPosterBean.position) {
            -1 -> {
                PosterManager.startupPageStatistics(this,
                    mPosterBean.id, 1)
            }
            -2 -> {
                PosterManager.posterNoticeStatistics(this,
                    mPosterBean.id, 1)
            }
            else -> {
                PosterManager.posterPositionStatistics(this,
                    mPosterBean.id, 1)
            }
        }
    }

    // 拼接Url
    private fun spliceUrl(appAdManageId: Int): String {
        // Picks the host by environment code; unknown codes fall back to the same host as 258546,
        // and the id becomes the last path segment.
        return when (AppEnvironment.environment()) {
            127474 -> {
                "http://advert.api.test.example/app/ad/shareAd/${appAdManageId}"
            }
            193010 -> {
                "http://advert.api.rd.example/app/ad/shareAd/${appAdManageId}"
            }
            258546 -> {
                "https://advert.api.example/app/ad/shareAd/${appAdManageId}"
            }
            else -> {
                "https://advert.api.example/app/ad/shareAd/${appAdManageId}"
            }
        }
    }

}
