/*
 * Hosts a page's content in a frame and lays a placeholder panel over it for loading, failure,
 * no-network and empty states. setContentView inflates the caller's layout to fill the frame;
 * showEmptyUi inflates the placeholder layout once, adds it after the content so it draws on top,
 * and then sets its image, text, buttons and progress bar from the BaseSubstituteEnum value;
 * dismissEmptyUi hides it again. Every lookup is findViewById on the frame itself, so it searches
 * the content and the placeholder together. Taps on the panel, submit and reload all reach the
 * caller through onClickAnswer with the symbol that was shown.
 */
package com.evdanix.duiba.duiabang_core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.evdanix.duiba.duiabang_core.R
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.library.duia_utils.DensityUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The constructor takes a non-null AttributeSet, so creating this layer in code needs one as well
 * as a Context.
 */
class BaseOuterLayer constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    var viewContent: View? = null
    /**
     * Placeholder panel, built on demand by showEmptyUi and reused afterwards; dismissEmptyUi only
     * hides it and never removes it.
     */
    var viewEmpty: View? = null
    var inflater: LayoutInflater? = null
    /**
     * Shared by setContentView, by the first placeholder inflation and by the loadingwithpage
     * branch, each of which replaces it; showEmptyUi also treats a null value here as a reason to
     * inflate the placeholder.
     */
    var layoutParams: FrameLayout.LayoutParams? = null
    var mContext: Context? = null
    /**
     * Created only by the loadingwithpage state and kept for reuse by later calls.
     */
    var loadingview: LoadingView? = null

    init {
        // Fetched once at construction; both inflations below pass a null root, so the layouts'
        // own root layout attributes are dropped and addView supplies the params instead.
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun setContentView(contexti: Context, view: Int) {
        // Because the root is null, the explicit MATCH_PARENT params are what make the content
        // fill the frame.
        viewContent = inflater?.inflate(view, null)
        layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        layoutParams!!.gravity = Gravity.CENTER
        addView(viewContent, layoutParams)
        this.mContext = contexti
    }

    fun showEmptyUi(symbol: BaseSubstituteEnum, onClickAnswer: ((BaseSubstituteEnum) -> Unit)? = null) {
        // The placeholder is inflated and added when viewEmpty is null, when any of the three
        // child views cannot be found in the frame, or when layoutParams is null. For example, a
        // call made before setContentView has a null layoutParams, so it inflates, and the panel
        // is added as WRAP_CONTENT, centred.
        if (viewEmpty == null
                ||findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)==null
                ||findViewById<Button>(R.id.btn_base_submit)==null
                ||findViewById<TextView>(R.id.text_base_substitute)==null
                ||layoutParams==null) {
            viewEmpty = inflater?.inflate(R.layout.duiabang_view_base_substitute, null)
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParams!!.gravity = Gravity.CENTER
            findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.setOnClickListener { }
            addView(viewEmpty, layoutParams)
        }
        // Rebinding on every call replaces the previous lambda, so a tap on the panel reports the
        // latest symbol.
        findViewById<LinearLayout>(R.id.linearlayout_substitute)?.setOnClickListener {
            onClickAnswer?.invoke(symbol)
        }
        // All three controls are hidden first and each branch reveals only what its state needs,
        // so a button from the previous state does not carry over.
        findViewById<Button>(R.id.btn_base_submit)?.visibility = View.INVISIBLE
        findViewById<ProgressBar>(R.id.progressBar_substitute)!!.visibility = View.INVISIBLE
        findViewById<Button>(R.id.btn_base_reload)!!.visibility=View.INVISIBLE
        // Every branch sets its own image and message. loadingFail and noNet show reload,
        // topicEmpty and medalEmpty show submit with different labels, and loading shows the
        // progress bar. The empty listeners on viewEmpty make the panel clickable, so it takes
        // taps instead of the content underneath. Enum values not named here get only the reset
        // above.
        when (symbol) {
            BaseSubstituteEnum.loading -> {
                findViewById<ProgressBar>(R.id.progressBar_substitute)!!.visibility = View.VISIBLE
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyb)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading)
            }
            BaseSubstituteEnum.loadingFail -> {
                findViewById<Button>(R.id.btn_base_reload)!!.visibility = View.VISIBLE
                viewEmpty?.setOnClickListener { }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyc)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_loading_fail)
            }
            BaseSubstituteEnum.noNet -> {
                findViewById<Button>(R.id.btn_base_reload)!!.visibility = View.VISIBLE
                viewEmpty?.setOnClickListener { }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyh)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noNet)
            }
            BaseSubstituteEnum.noCache -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptya)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCache)
            }
            BaseSubstituteEnum.noCollect->{
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyd)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_noCollect)
            }
            BaseSubstituteEnum.topicEmpty -> {
                findViewById<Button>(R.id.btn_base_submit)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_submit)
                viewEmpty?.setOnClickListener { }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyg)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_topic_empty)
            }
            BaseSubstituteEnum.medalEmpty -> {
                findViewById<Button>(R.id.btn_base_submit)?.visibility = View.VISIBLE
                findViewById<Button>(R.id.btn_base_submit)?.setText(R.string.substitute_convert)
                viewEmpty?.setOnClickListener { }
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyj)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_medal_empty)
            }
            BaseSubstituteEnum.personTopicEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyi)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personTopic_empty)
            }
            BaseSubstituteEnum.dataEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptye)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_data_empty)
            }
            BaseSubstituteEnum.personCollectEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyd)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_personCollect_empty)
            }
            BaseSubstituteEnum.searchEmpty -> {
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyf)
                // This state uses a literal string rather than a string resource.
                findViewById<TextView>(R.id.text_base_substitute)?.text = "搜索为空>_<你的想法太高深莫测!"
            }
            BaseSubstituteEnum.everyPractiseEmpty->{
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.setActualImageResource(R.drawable.duiabang_emptyk)
                findViewById<TextView>(R.id.text_base_substitute)?.setText(R.string.substitute_everyPractiseEmpty)
            }
            // Hides the three controls with GONE and lays a full-frame LoadingView on top. The
            // placeholder itself still becomes visible below, keeping the image and text from an
            // earlier call or the layout's defaults.
            BaseSubstituteEnum.loadingwithpage->{
                findViewById<Button>(R.id.btn_base_submit)?.visibility=View.GONE
                findViewById<ProgressBar>(R.id.progressBar_substitute)!!.visibility=View.GONE
                findViewById<Button>(R.id.btn_base_reload)!!.visibility=View.GONE
                layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                var contentview=loadingview
                // The first time, the loading view is created, added and started. Later calls only
                // re-apply the params and make it visible, without calling startLoading again.
                if(contentview==null){
                    loadingview= LoadingView(context)
                    addView(loadingview,layoutParams)
                    layoutParams!!.gravity=Gravity.CENTER
                    loadingview?.startLoading()
                }else{
                    contentview.layoutParams=layoutParams
                    contentview.visibility=View.VISIBLE
                }
            }
            else -> {
            }
        }
        // The image's params persist between calls, so noNet adds a 15dp left margin and every
        // other state resets the margins to zero. The cast requires the image's parent to be a
        // LinearLayout.
        when(symbol){
            BaseSubstituteEnum.noNet->{
                var linearLayoutParams=findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.layoutParams as LinearLayout.LayoutParams
                linearLayoutParams.setMargins(DensityUtils.dp2px(context,15f),0,0,0)
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams=linearLayoutParams
            }
            else->{
                var linearLayoutParams=findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)!!.layoutParams as LinearLayout.LayoutParams
                linearLayoutParams.setMargins(0,0,0,0)
                findViewById<SimpleDraweeView>(R.id.simledraweeview_base_substitute)?.layoutParams=linearLayoutParams
            }
        }
        // Made visible after it is configured, so a panel hidden by dismissEmptyUi shows again
        // with the new state.
        viewEmpty?.visibility = View.VISIBLE
        // Submit and reload both pass the same symbol, so the caller tells them apart by state,
        // for example noNet meaning reload.
        findViewById<Button>(R.id.btn_base_submit)?.setOnClickListener {
            onClickAnswer?.invoke(symbol)
        }
        findViewById<Button>(R.id.btn_base_reload)?.setOnClickListener {
            onClickAnswer?.invoke(symbol)
        }
    }
    /**
     * 返回正常界面的方法
     */
    fun dismissEmptyUi(){
        // GONE leaves the panel taking no space and no taps. The content view is never touched, so
        // it shows again once the overlay is hidden.
        if(viewEmpty?.visibility!=View.GONE)viewEmpty?.visibility=View.GONE
        loadingview?.visibility=View.GONE
    }
}
