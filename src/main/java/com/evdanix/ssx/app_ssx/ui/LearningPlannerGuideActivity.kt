/*
 * Shows a full-screen poster for user type 15 and sends a tap on it to the CareWxMiniUtils mini
 * program. The entry point is the companion's showPosterIfAvailable. It asks PosterManager for
 * posters at position "0", and on success openPosterGuide starts this activity with the first
 * poster's image URL in the extras, which initView reads back and loads. An online config flag
 * decides whether the skip button is shown. The page view, a skip tap and a poster tap are each
 * reported as analytics events.
 */
package com.evdanix.ssx.app_ssx.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evdanix.onlineconfig.core.OnlineConfig
import com.evdanix.posters.model.BaseModel
import com.evdanix.posters.model.PosterBean
import com.evdanix.posters.utils.PosterManager
import com.evdanix.ssx.app_ssx.R
import com.evdanix.three_in_one.utils.CareWxMiniUtils
import com.evdanix.ssx.lib_common.AppConfig
import com.evdanix.ssx.lib_common.GlideLoader
import com.evdanix.ssx.lib_common.ui.base.BaseActivity
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils
import com.evdanix.tool_core.utils.StringUtils2
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.params.RequestParamsHelper
import kotlinx.android.synthetic.main.ssx_activity_learning_planner.*

class LearningPlannerGuideActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.ssx_activity_learning_planner
    }

    override fun initView() {
        super.initView()
        MobclickAgent.onEvent(this, "Pop_up0_pv")
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        var show = OnlineConfig.getInstance().getConfigParams(AppConfig.getInstance().getApplication(), "Pop_up0_next_button")
        // A missing or empty config value becomes "false", so the skip button stays hidden unless
        // the flag is exactly "true".
        show = if (!StringUtils2.isNotEmpty(show)) "false" else show
        if (show == "true") {
            tv_skip.visibility = View.VISIBLE
        } else {
            tv_skip.visibility = View.GONE
        }
        tv_skip.setOnClickListener {
            MobclickAgent.onEvent(this, "Pop_up0_next_button")
            finish()
        }
        val extras = intent.extras
        val posterImageUrl = extras?.getString("poster_image_url")
        // Memory and disk caching are both turned off, so the poster is loaded fresh each time the
        // screen opens; without the extra, a null URL is passed to ImageUrlUtils as it is.
        GlideLoader.with(this)
            .load(ImageUrlUtils.getImageUrl(posterImageUrl))
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(iv_ad)
        iv_ad.setOnClickListener {
            MobclickAgent.onEvent(this, "Pop_up0_page")
            CareWxMiniUtils.jumpCareWxMini(this)
            finish()
        }
    }

    override fun isImmersionBarEnabled(): Boolean {
        return false
    }

    companion object {
        fun showPosterIfAvailable(cxt: Context) {
            // Any user type other than 15 makes no request and opens nothing.
            if (RequestParamsHelper.userType == 15) {
                PosterManager.fetchPosterByPosition(cxt, "0", 4,
                    { baseModel -> openPosterGuide(cxt, baseModel) },
                    { throwable -> logPosterError(throwable) })
            }
        }

        private fun openPosterGuide(cxt: Context, baseModel: BaseModel<List<PosterBean>?>?) {
            // Only the first poster is shown; a null model, a null list or an empty list starts no
            // screen.
            val datas = baseModel?.resInfo as MutableList<PosterBean>?
            if (!datas.isNullOrEmpty()) {
                val data: PosterBean = datas[0]
                val bundle = Bundle()
                bundle.putString("poster_image_url", data.imgUrl)
                val intent = Intent(cxt, LearningPlannerGuideActivity::class.java)
                intent.putExtras(bundle)
                cxt.startActivity(intent)
            }
        }

        /**
         * A failed fetch is only printed, and no screen opens.
         */
        private fun logPosterError(throwable: Throwable?) {
            throwable?.printStackTrace()
        }
    }
}
