/*
 * Binds forum topic rows of several kinds into a RecyclerView and wires their clicks for praise,
 * voting, ads, image viewing and removing collected topics. Each item's type selects one of five
 * layouts registered in init. convert fills the fields every layout has, then branches on the
 * concrete item class and on itemViewType for the type-specific parts. Praise and vote requests
 * change the bound TopicPublic objects in place and repaint the affected views. A vote result
 * arriving on RxBus as a JSON string is matched to a topic by id and redrawn. The host
 * IForumListRVView supplies the context, the disposable container, the screen kind and the
 * empty-list placeholder.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.bangcore.bus.RxBus
import com.evdanix.bangcore.bus.RxBusHelper
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.ViewClickListener
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.duiabang_core.view.CustomPopWindow
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.format3
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.module.TopicDetailModuleImpl
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.module.TopicListModuleImp
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.duiba.luntan.util.TopicNumberUtil
import com.evdanix.duiba.luntan.view.VoteListener
import com.evdanix.duiba.luntan.view.VoteView
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.evdanix.library.duia_utils.DensityUtils
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import pay.freelogin.WapJumpUtils

/**
 * Every item handed to this adapter must be a TopicPublic, because convert and the RxBus callback
 * cast each item to it. The host view is kept for its whole lifetime and is used for context, for
 * registering request disposables and for reporting an empty list.
 */
class TopicListAdapter(val iForumListRVView: IForumListRVView, datas: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas){
    companion object {
        var TOPOC_ITEM_TYPE_UNKNOWN_SPECAIL = -100
        //活动Type
        var TOPOC_ITEM_TYPE_HUODONG = -1
        //资讯Type
        var TOPOC_ITEM_TYPE_ZIXUN = -2
        //电台Type
        var TOPOC_ITEM_TYPE_DIANTAI = -3
        //其他Type
        var TOPOC_ITEM_TYPE_OTHER = -4
        //社区首页Top3 Type
        var TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3 = -5
        /**
         * Millisecond spans computed in Int before widening. The largest, 1000*60*60*24 =
         * 86,400,000, is still below Int.MAX_VALUE, so the product does not overflow.
         */
        var MS_1_m = (1000 * 60).toLong()//毫秒 - 1 minute
        var MS_1_H = (1000 * 60 * 60).toLong()//毫秒 - 1 hour
        var MS_24_H = (1000 * 60 * 60 * 24).toLong()//毫秒 - 24 hour
        /**
         * The pattern holds only year, month and day, although the name also lists hours and
         * minutes.
         */
        val yyyyMMddHHmm = SimpleDateFormat("yyyy/MM/dd")
        var HHmmss = SimpleDateFormat("HH:mm:ss")
        var mmss = SimpleDateFormat("mm:ss")
    }

    /**
     * A value of 0 means the width has not been measured yet. The first convert fills it, and
     * later binds reuse it for sizing the ad banner.
     */
    private var mScreenWidth = 0
    /**
     * Sends the praise requests in setPraiseClickListenner. getPraiseList is used for TopicSpecial
     * items and getPraiseInfo for all others.
     */
    val mTopicListModuleImp: TopicDetailModuleImpl = TopicDetailModuleImpl()
    val mTimeUtil = TimeUtil()
    var model: TopicListModuleImp? = null
    /**
     * When true, convert turns the action text into a cancel-collect button. It is computed once
     * in init, so it does not follow later changes to the user or to POST_PERSON_UID.
     */
    var mIsCollect = false

    /**
     * Each addItemType call links an item's getItemType value to a layout. Any item whose type is
     * not one of these five has no registered layout here.
     */
    init {
        model = TopicListModuleImp()
        addItemType(TOPOC_ITEM_TYPE_HUODONG, R.layout.lt_item_topic_list_huodong)
        addItemType(TOPOC_ITEM_TYPE_ZIXUN, R.layout.lt_item_topic_list_zixun)
        addItemType(TOPOC_ITEM_TYPE_DIANTAI, R.layout.lt_item_topic_list_diantai)
        addItemType(TOPOC_ITEM_TYPE_OTHER, R.layout.lt_item_topic_list_other)
        addItemType(TOPOC_ITEM_TYPE_SHE_QU_HOME_TOP3, R.layout.lt_topic_list_she_qu_home_page_top3)
        // Only the four collection screens can enable cancel-collect. On every other screen
        // mIsCollect keeps its default, false.
        if (iForumListRVView.getUseWhere() == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_HUO_DONG
                || iForumListRVView.getUseWhere() == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_ZI_XUN
                || iForumListRVView.getUseWhere() == IForumListRVView.USE_WHERE_COLLECT_SPECIAL_DIAN_TAI
                || iForumListRVView.getUseWhere() == IForumListRVView.USE_WHERE_COLLECT_GENERAL) {
            // A POST_PERSON_UID of 0, or one equal to the signed-in user's id, counts as viewing
            // one's own collection. Both ids are compared after toInt().
            if (UserHelper.POST_PERSON_UID.toInt() == 0 || UserHelper.POST_PERSON_UID.toInt() == AccountManager.getUserId().toInt()) {
                mIsCollect = true
            } else {
                mIsCollect = false
            }
        }
        //投票数据json回调，处理
        RxBusHelper.addDisposable(RxBus.getDefault().toObservable(String::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String>{
                    // Any String posted on the default RxBus reaches this callback. Strings that
                    // are not a vote callback fail inside the try block and are only printed.
                    try {
                        val voteCallBack = Gson().fromJson(it, TopicPublic.VoteCallBack::class.java)
                        // Every item is cast to TopicPublic while searching. If no id matches,
                        // firstOrNull gives null and the cast to TopicGeneral throws, which the
                        // catch swallows, so nothing is redrawn.
                        val topicGeneral = mData.firstOrNull {data-> ((data as TopicPublic).id == voteCallBack.topicId) } as TopicGeneral
                        topicGeneral.topicVote?.alreadyVoted = voteCallBack.rel.alreadyVoted
                        topicGeneral.topicVote?.userAlreadyVoted = voteCallBack.rel.userAlreadyVoted
                        topicGeneral.topicVote?.voteOptions = voteCallBack.rel.voteOptions
                        // The position is taken from mData after the fields are updated. The same
                        // object reference is passed in, so indexOf finds it by equality.
                        var indexOf = mData.indexOf(topicGeneral)
                        refreshNotifyItemChanged(indexOf)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, Consumer<Throwable> { it.printStackTrace() }))
    }

    /**
     * 该方法是用来实现我们的子布局里面的内容的。这里就相当于我们原本写的onBindViewHolder，
     * 只不过adapter在这里集成了ViewHolder。来简化我们对adapter书写。
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Runs on every bind, including rebinds of recycled holders. That is why most views below
        // are set in both branches of each check instead of only when a value is present.
        Log.d("TopicListAdapter", "convert  = " + helper.adapterPosition)
        // 获取屏幕的宽度
        if (mScreenWidth == 0) {
            // DensityUtils is asked only once. After that the cached width is used for every later
            // row.
            mScreenWidth = DensityUtils.getScreenWidth(mContext)
        }

        // Cast without checking. A non-TopicPublic item throws here before any view is touched.
        val topicBean = item as TopicPublic
        //设置用户级别Icon。
        if (topicBean.user != null) {
            val sdvEmblem = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_vip_sdv)
            // The emblem is shown only for a non-empty levelIcon, and the URL is passed through
            // checkTuUrlIsCompleteAlsoCompletion first. When user itself is null, this view is
            // left in whatever state the holder already had.
            if (!TextUtils.isEmpty(topicBean.user!!.levelIcon)) {
                sdvEmblem?.visibility = View.VISIBLE
                sdvEmblem?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicBean.user!!.levelIcon))
            } else {
                sdvEmblem?.visibility = View.GONE
            }
        }

        //首页的3各精华帖。
        if (item is TopicGeneralTop3) {
            val tvTitle = helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)
            val sdvImg = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_home_page_top3_sdv)
            val tvJiaJing = helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv)
            var tvTime: TextView? = helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)
            val tvCount = helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv)
            tvTitle?.setText(topicBean.title)
            var imags: String = ""
            // Only the first image is shown. A null list, an empty list or an empty first entry
            // all fall back to the lt_topic_list_top3_no_img drawable.
            if (topicBean.imgs != null && !topicBean.imgs!!.isEmpty()) {
                imags = topicBean.imgs!![0]
                if(TextUtils.isEmpty(imags)){
                    sdvImg?.setActualImageResource(R.drawable.lt_topic_list_top3_no_img)
                }else{
                    sdvImg?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(imags))
                }
            } else {
                sdvImg?.setActualImageResource(R.drawable.lt_topic_list_top3_no_img)
            }
            // The highlight tag is shown or hidden from isHightLight on every bind, so a recycled
            // row does not keep the previous topic's tag.
            val isPrime = item.isHightLight
            tvJiaJing?.visibility = if (isPrime) View.VISIBLE else View.GONE
            if (tvTime != null) {
                tvTime.setText(topicBean.getDuiaTopicTime())
            }
            if (tvCount != null) {
                tvCount.setText(TopicNumberUtil().formatNumberToW(topicBean.replyNum))
            }
        } else {
            //头像
            val ibHeader = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_header_img_sdv)
            val tvName = helper.getView<TextView>(R.id.lt_item_topic_list_user_name_tv)
            val ibRankImg = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_emblem_sdv)
            val tvAction = helper.getView<TextView>(R.id.lt_item_topic_list_user_right_tv)
            val tvTime = helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)
            val tvTitle = helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)
            //内容
            val tvContent = helper.getView<TextView>(R.id.lt_item_topic_list_topic_content_tv)
            //单个贴子UI整体
            val commonLayout = helper.getView<LinearLayout>(R.id.lt_item_topic_list_common_layout)
            // The avatar URL may be null when user is null. It is still passed through the URL
            // completion helper before loading.
            val userImageUrl = topicBean.user?.picUrl
            ibHeader?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(userImageUrl))
            // A tap on the body of the row checks the login first. A user id of 0 or less sends
            // the login broadcast with the tag r_plzc_bbsregister. A signed-in user goes to the
            // topic detail opened at the reply section.
            ViewClickUtils.clicks(commonLayout, object : ViewClickListener {
                override fun click(view: View) {
                    if ((AccountManager.getUserId() <= 0)) {
                        val luntanHelper = LunTanBroadCastHelper()
                        luntanHelper.sendBroadOpenLoginActivity(mContext, "r_plzc_bbsregister")
                    } else {
                        //评论
                        TopicDetailActivity.launchTopicWithFrom(mContext, topicBean.id,
                                topicBean.typeName, TopicDetailActivity.getToReply(), topicBean.getTopicCoverUrl())
                    }
                }
            })
            // Opens the poster's personal page only when the topic has a user. Tapping a topic
            // without a user does nothing.
            ViewClickUtils.clicks(ibHeader, object : ViewClickListener {
                override fun click(view: View) {
                    val user = (item as TopicPublic).user
                    if (user != null) {
                        OtherPersionPageActivity.Companion.start(mContext, user.id)
                    }
                }
            })
            //如果没有用户名，则用id替补
            val name = if (TextUtils.isEmpty(topicBean.user?.username)) {
                (if ((topicBean.user?.id != null)) topicBean.user?.id else -1).toString()
            } else {
                topicBean.user?.username ?: ""
            }
            // With an empty username, the name shows the user id as text, for example id 42 gives
            // "42". When user is null, it shows "-1".
            tvName?.setText(name)
            ibRankImg?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicBean.user?.medal))
            tvTime?.setText(topicBean.getDuiaTopicTime())
            tvTitle?.setText(topicBean.title)
            // Empty content hides the text view and clears it, so a recycled row shows no stale
            // text.
            if (TextUtils.isEmpty(topicBean.content)) {
                tvContent?.visibility = View.GONE
                tvContent?.setText("")
            } else {
                //活动开始时间 结束时间
                var formatStartTime: String? = null
                // Begin and end dates are each formatted as yyyy/MM/dd by format3. A begin date
                // puts a "begin-end" prefix and three spaces before the content, and the prefix
                // depends only on beginDate being present.
                if (topicBean.beginDate != null) {
                    formatStartTime = format3(topicBean.beginDate!!, "yyyy/MM/dd")
                }
                var formatEndTime: String? = null
                if (topicBean.endDate != null) {
                    formatEndTime = format3(topicBean.endDate!!, "yyyy/MM/dd")
                }
                tvContent?.visibility = View.VISIBLE
                if (formatStartTime != null) {
                    tvContent?.setText(formatStartTime + "-" + formatEndTime + "   " + topicBean.content)
                } else {
                    tvContent?.setText(topicBean.content)
                }
            }
            val tvReadCount = helper.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
            // A count of 0 or less shows a placeholder label instead of a number. A positive count
            // goes through formatNumberToW.
            if (topicBean.viewNum > 0) {
                tvReadCount?.setText(TopicNumberUtil().formatNumberToW(topicBean.viewNum))
            } else {
                tvReadCount?.setText(mContext.getString(R.string.lt_list_read_text))
            }
            val tvCommentCount = helper.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)
            if (topicBean.replyNum > 0) {
                tvCommentCount?.setText(TopicNumberUtil().formatNumberToW(topicBean.replyNum))
            } else {
                tvCommentCount?.setText(mContext.getString(R.string.lt_list_comment_text))
            }

            //活动 - zi xun - 电台
            if (item is TopicSpecial) {
                val tvActionCategory = helper.getView<TextView>(R.id.lt_item_topic_list_public2_category_tv)

                // The category label is looked up by the item's type in typeToNameMap. A type
                // missing from the map yields null.
                tvActionCategory?.setText(TopicSpecial.typeToNameMap.get(item.type))

                //图片
                val sdvBigImg = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_big_pic_sdv)
                sdvBigImg?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(topicBean.getTopicCoverUrl()))

                // In collect mode the right-side text becomes a larger cancel button. Otherwise
                // its text, size and listener are all reset, because the holder may have been
                // bound in collect mode before.
                if (mIsCollect) {
                    tvAction?.setText(mContext.getString(R.string.lt_cancel_collect_bt))
                    tvAction?.textSize = 18f
                    // helper.adapterPosition is read when the tap happens, not at bind time, so
                    // the position stays current after rows above it are removed.
                    tvAction?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            //取消收藏
                            clickCollectListCancelBt(iForumListRVView, helper.adapterPosition, topicBean.id, true)
                        }
                    })
                } else {

                    tvAction?.setText("")
                    tvAction?.textSize = 12f
                    tvAction?.setOnClickListener(null)
                }
            } else {
                if (mIsCollect) {
                    tvAction?.textSize = 18f
                    tvAction?.setText(mContext.getString(R.string.lt_cancel_collect_bt))
                    tvAction?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            //取消收藏
                            clickCollectListCancelBt(iForumListRVView, helper.adapterPosition, topicBean.id, false)
                        }
                    })
                } else {
                    // Reached only for non-special items outside collect mode. Those items must be
                    // TopicGeneral or this cast throws.
                    val tbGeneral = item as TopicGeneral
                    tvAction?.textSize = 12f
                    // Both branches set empty text. The view's old click listener is not cleared
                    // on this path.
                    if (tbGeneral.type == TopicGeneral.TOPIC_TYPE_QIU_ZHU) {
                        tvAction?.setText("")
                    } else {
                        tvAction?.setText("")
                    }
                }
            }

            //点赞
            if (helper.itemViewType == TOPOC_ITEM_TYPE_OTHER
                    || helper.itemViewType == TOPOC_ITEM_TYPE_DIANTAI
                    || helper.itemViewType == TOPOC_ITEM_TYPE_ZIXUN) {

                // The praise row exists only in the other, radio and news layouts. The activity
                // and top-three layouts are skipped.
                val zanLayout = helper.getView<LinearLayout>(R.id.lt_item_topic_list_zan_layout)
                val tvZanNum = helper.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)
                val ivZanIcon = helper.getView<IconFontTextView>(R.id.lt_item_topic_list_zan_ictv)

                //点赞相关处理
                val item = topicBean
                // A new click listener is registered on every bind, so it always closes over the
                // topic currently bound to this holder.
                setPraiseClickListenner(mContext, zanLayout, tvZanNum, ivZanIcon, topicBean)

                if (item.upNum > 0) {
                    tvZanNum?.setText(TopicNumberUtil().formatNumberToW(item.upNum))
                } else {
                    tvZanNum?.setText(mContext.getString(R.string.lt_list_click_zan_text))
                }
                // Praised topics draw both the count and the icon in bang_color5, and the rest in
                // bang_color8. Both views are set on every bind, so recycled rows lose the old
                // colour.
                if (item.isPraise) {
                    tvZanNum?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                    ivZanIcon?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                } else {
                    tvZanNum?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color8) ?: R.color.bang_color8)
                    ivZanIcon?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color8) ?: R.color.bang_color8)
                }
            }

            //------------------------------- 不同的UI
            //------------------------------- 活动
            if (helper.itemViewType == TOPOC_ITEM_TYPE_HUODONG) {
                //推荐人等

                val tBean = item as TopicSpecial//活动。

                // An activityStatus of 0 hides ll_visit. Any other value shows it.
                if (tBean.activityStatus == 0) {
                    val ll_visit = helper.getView<RelativeLayout>(R.id.ll_visit)
                    ll_visit.setVisibility(View.GONE)
                } else {
                    val ll_visit = helper.getView<RelativeLayout>(R.id.ll_visit)
                    ll_visit.setVisibility(View.VISIBLE)
                }
                val tvJoinCount = helper.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)
                val listHeadImg = helper.getView<RecyclerView>(R.id.lt_item_topic_list_huodong_common_himg_rv)

                tvJoinCount?.setText(TopicNumberUtil().formatNumberToW(tBean.actNum).toString())

                //设置Adapter。
                //设置布局 水平 间隙item decoration
                val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                // A new horizontal layout manager is set on every bind, replacing the one left
                // from the previous bind.
                listHeadImg?.setLayoutManager(linearLayoutManager)
                // Decorations are added only when none is present. Without this check each rebind
                // would stack another 5dp spacing.
                if (listHeadImg?.getItemDecorationCount()!! == 0) {
                    listHeadImg?.addItemDecoration(SpacesItemDecoration(DensityUtils.dip2px(mContext, 5f), 0))
                }

                val tr = tBean.usersList
                // A fresh adapter is built from a copy of usersList on each bind. A null list sets
                // a null adapter, which leaves the avatar strip empty.
                val huoDongJoinAdapter = if (null != tr) TopicHuoDongJoinHImgAdapter(tr.toMutableList()) else null
                listHeadImg?.setAdapter(huoDongJoinAdapter)
                //参与活动人员头像。
                if (huoDongJoinAdapter != null) {
                    huoDongJoinAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, huodongPosition: Int) {
                            // The tapped avatar's entry is read from the join adapter's own data,
                            // so the index matches the user that was tapped.
                            val requestBean = huoDongJoinAdapter.data[huodongPosition]
                            OtherPersionPageActivity.Companion.start(mContext, requestBean.id)

                        }
                    })
                }
                //------------------------------- 资讯
            } else if (helper.itemViewType == TOPOC_ITEM_TYPE_ZIXUN) {
                //无单独UI

                //------------------------------- 电台
            } else if (helper.itemViewType == TOPOC_ITEM_TYPE_DIANTAI) {
                // Radio rows must be TopicSpecial. The duration text comes from getDianTaiFileSize
                // using the shared mTimeUtil.
                val tbSpecial = item as TopicSpecial
                //语音时长
                val tvTopicLength = helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_time_tv)
                //已收听人
                val tvListenNum = helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)

                //设置语音长度
                tvTopicLength?.setText(tbSpecial.getDianTaiFileSize(mTimeUtil))

                //设置已收听人数
                tvListenNum?.setText(TopicNumberUtil().formatNumberToW(tbSpecial.listenNum))
                // Registers the picture area as a child view whose clicks go to the adapter's
                // child-click listener, not to the row click.
                helper.addOnClickListener(R.id.lt_item_topic_list_dianta_pic_layout)
                //------------------------------- 其他

            } else if (helper.itemViewType == TOPOC_ITEM_TYPE_OTHER) {
                val rvImgs = helper.getView<RecyclerView>(R.id.lt_item_topic_list_topic_imgs_rv)
                val tbGeneral = item as TopicGeneral
                // The vote block replaces the picture block only when voteOpen is 1, topicVote is
                // non-null and shareType is 7. In every other case ll_pic is shown and vote_layout
                // is hidden.
                if (tbGeneral.voteOpen==1){
                   if (tbGeneral.topicVote != null&&tbGeneral.shareType==7){
                       helper.setGone(R.id.ll_pic,false)
                       helper.setGone(R.id.vote_layout,true)

                       setVoteViewData(helper, tbGeneral)
                   }else{
                       helper.setGone(R.id.ll_pic,true)
                       helper.setGone(R.id.vote_layout,false)
                   }
                }else{
                    helper.setGone(R.id.ll_pic,true)
                    helper.setGone(R.id.vote_layout,false)
                }
                val sdv = helper.getView<SimpleDraweeView>(R.id.image)
                // The ad banner spans the whole screen width at a ratio of 170/760. For a 1080px
                // screen the height is 1080*170/760 = 241px after integer division.
                val params = sdv.getLayoutParams()
                params.width = mScreenWidth
                params.height = mScreenWidth * 170 / 760
                sdv.setLayoutParams(params)
                // The banner appears only when both the image URL and the link are non-empty.
                // Otherwise it is hidden, and its old click listener stays attached but cannot be
                // reached.
                if (!TextUtils.isEmpty(tbGeneral.adImgUrl) && !TextUtils.isEmpty(tbGeneral.adLink)) {
                    sdv.setVisibility(View.VISIBLE)
                    // A URL ending in ".gif" gets a Fresco controller with auto-play, so the
                    // animation runs. Other images load with a plain setImageURI.
                    if (tbGeneral.adImgUrl!!.endsWith(".gif")) {
                        val url = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(tbGeneral.adImgUrl)
                        sdv.setController(Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).build())
                    } else {
                        sdv.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(tbGeneral.adImgUrl))
                    }
                    sdv.setOnClickListener(View.OnClickListener {
                        // The analytics event id is the group id, then "guanggao", then the
                        // 1-based data position. For example, group 5 at layoutPosition 3 with one
                        // header gives "5guanggao3".
                        MobclickAgent.onEvent(mContext, FrameHelper.getGroupId(ApplicationHelper.mAppContext).toString() + "guanggao" + (helper.layoutPosition - headerLayoutCount + 1))
                        // adType picks the destination: 0, 5, 6, 7 and 8 each have a branch. Any
                        // other value treats adLink as a numeric topic id.
                        if (tbGeneral.adType == 0) {
                            //普通浏览器跳转
                            WebActivity.launch(mContext, tbGeneral.adLink!!)
                        } else if (tbGeneral.adType == 5) {
                            //软件内跳转书籍详情页
                            WapJumpUtils.jumpToBookDetail(mContext, tbGeneral.adLink!!, "")
                        } else if (tbGeneral.adType == 6) {
                            //微信小程序跳转
                            val loginType = LoginUserInfoHelper.getInstance()
                            if (loginType.isLogin()) {
                                // The signed-in user's id is appended as "&userId=" before
                                // launching, so adLink must already contain a query string for the
                                // URL to stay well formed.
                                val url = tbGeneral.adLink + "&userId=" + AccountManager.getUserId()
                                launchMiniProgram(mContext, url)
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "ad", "ad")
                            }
                        } else if (tbGeneral.adType == 7) {
                            //软件内跳转活动页面
                            tbGeneral.adLink?.let { PromotionWebviewActivity.launch(mContext, it) }
                        } else if (tbGeneral.adType == 8) {
                            //软件内跳转活动预约页
                            val loginType = LoginUserInfoHelper.getInstance()
                            if (loginType.isLogin()) {
                                //跳转活动预约页
                                tbGeneral.adLink?.let { PromotionWebviewActivity.launch(mContext, it) }
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "", "")
                            }
                        } else {
                            //帖子详情
                            try {
                                // A non-numeric or null adLink throws during parsing. The
                                // Throwable catch only prints it, so the tap then does nothing.
                                TopicDetailActivity.launchTopicWithNo(mContext, java.lang.Long.parseLong(tbGeneral.adLink!!), tbGeneral.advertTypeName, tbGeneral.adImgUrl, tbGeneral.activityStatus)
                            } catch (e: Throwable) {
                                e.printStackTrace()
                            }

                        }
                    })
                } else {
                    sdv.setVisibility(View.GONE)
                }
                //其他的各种情况 - 图片。
                if (tbGeneral.imgs != null && !tbGeneral.imgs!!.isEmpty()) {
                    // 获取图集的数据
                    var listbeans: MutableList<String>? = tbGeneral.imgs?.toMutableList()
                    // 最多显示三个
                    listbeans?.let {
                        // Keeps at most the first three URLs. For example, five images become a
                        // new list holding indices 0 to 2.
                        if (it.size > 3) {
                            listbeans = ArrayList(it.subList(0, 3))
                        }
                    }
                    rvImgs?.visibility = View.VISIBLE
                    // The grid, its decoration, touch handler and click listener are set up only
                    // when the RecyclerView has no adapter yet. Later binds just swap data with
                    // setNewData, so no decorations stack.
                    if (rvImgs?.adapter == null) {
                        //设置宫格图（普通类型Bean的图setAdapter）。
                        val lm = GridLayoutManager(ApplicationHelper.mAppContext, 3)
                        rvImgs?.setLayoutManager(lm)
                        rvImgs?.setItemAnimator(DefaultItemAnimator())
                        // The horizontal spacing is half the picture margin and the vertical
                        // spacing is the full margin, both from
                        // TopicOtherImgListAdapter.getPicMargin().
                        rvImgs?.addItemDecoration(SpacesGridLayoutManagerItemDecoration(TopicOtherImgListAdapter.getPicMargin() / 2, TopicOtherImgListAdapter.getPicMargin()))

                        val topicOtherImgListAdapter = if ((listbeans != null)) TopicOtherImgListAdapter(listbeans!!) else null
                        rvImgs?.setAdapter(topicOtherImgListAdapter)
                        // An ACTION_UP anywhere on the grid is reported as a click on the whole
                        // topic row at its data index, and the event is consumed by returning
                        // true. All other actions return false.
                        rvImgs?.setOnTouchListener(object : View.OnTouchListener {
                            var touchActtionDown: Float = 0.toFloat()

                            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                if (event?.getAction() == MotionEvent.ACTION_UP) {
                                    onItemClickListener.onItemClick(this@TopicListAdapter, helper.itemView, helper.adapterPosition - headerLayoutCount)
                                    return true
                                }
                                return false
                            }
                        })
                        if (topicOtherImgListAdapter != null) {
                            topicOtherImgListAdapter.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                                override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, posttion: Int) {

                                    // The more-images tile opens no viewer. It is passed on as a
                                    // click on the whole topic row, carrying its data index.
                                    if (topicOtherImgListAdapter.getData().get(posttion) == TopicOtherImgListAdapter.getNullImgUrl()) {
                                        onItemClickListener.onItemClick(this@TopicListAdapter, helper.itemView, helper.adapterPosition - headerLayoutCount)
                                        return
                                    }

                                    // Builds the list for the full-screen viewer with the first
                                    // placeholder entry removed. The viewer index shifts down by
                                    // one only when a placeholder was removed and the tapped
                                    // position is above 1. For example, in [a, b, placeholder, c],
                                    // a tap at 3 opens index 2, which is c.
                                    val positions = ArrayList<String>()//需要显示的图片
                                    positions.addAll(topicOtherImgListAdapter.getData() as ArrayList<String>)
                                    val isRemove = positions.remove(TopicOtherImgListAdapter.getNullImgUrl())
                                    if (isRemove && posttion > 1) {
                                        //有必要的话，去掉+ 修正坐标
                                        ShowImageArrayActivity.launch(iForumListRVView.mContext(), positions, posttion - 1)
                                    } else {
                                        ShowImageArrayActivity.launch(iForumListRVView.mContext(), positions, posttion)
                                    }
                                }
                            })
                        }
                    } else {
                        (rvImgs?.adapter as TopicOtherImgListAdapter).setNewData(listbeans)
                    }
                } else {
                    // Removing the adapter makes the next bind with images run the full grid setup
                    // again.
                    rvImgs?.setAdapter(null)
                    rvImgs?.setVisibility(View.GONE)
                }
            }
        }
    }


    /**
     *对点赞控件的监听事件处理
     */
    internal fun setPraiseClickListenner(context: Context, lt_item_topic_list_zan_layout: LinearLayout?,
                                       lt_item_topic_list_zan_num_tv: TextView?, lt_item_topic_list_zan_ictv: IconFontTextView?, topicPublic: TopicPublic) {
        // A tap on an already praised topic only shows a toast. Otherwise the layout's listener is
        // cleared while the request runs, which blocks repeat taps. It is registered again by the
        // success or failure callback.
        ViewClickUtils.clicks(lt_item_topic_list_zan_layout, object : ViewClickListener {
            override fun click(view: View) {
                if (topicPublic.isPraise) {
                    ToastUtils.showToast(context, R.string.lt_list_click_zan_already_zan)
                } else {
                    if (NetworkUtils2.isNetworkConnected(context)) {
                        //跟服务器互通，完成交互后，再改变UI。
                        lt_item_topic_list_zan_layout?.setOnClickListener(null)
                        // The request depends on the topic's class: TopicSpecial goes through
                        // getPraiseList and every other topic through getPraiseInfo. The callbacks
                        // are identical.
                        if (topicPublic is TopicSpecial) {
                            mTopicListModuleImp.getPraiseList(AccountManager.getUserId(), topicPublic.id, null, object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                                override fun onSuccsess(praiseTopicResInfo: PraiseTopicResInfo?) {
                                    // The praise flag and server count are written into the bound
                                    // model first, so a later rebind shows the same state. A null
                                    // response keeps the old upNum.
                                    topicPublic.praise = TopicPublic.ALREADY_PRAISE
                                    praiseTopicResInfo?.let { topicPublic.upNum = praiseTopicResInfo.upNum }
                                    ToastUtils.showToast(context, R.string.lt_list_click_zan_success)
                                    // Registered again after the model changes, so the new
                                    // listener takes the already-praised branch on its next tap.
                                    setPraiseClickListenner(context, lt_item_topic_list_zan_layout, lt_item_topic_list_zan_num_tv, lt_item_topic_list_zan_ictv, topicPublic)
                                    lt_item_topic_list_zan_num_tv?.setText(TopicNumberUtil().formatNumberToW(topicPublic.upNum))
                                    lt_item_topic_list_zan_num_tv?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                                    lt_item_topic_list_zan_ictv?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                                }

                                // After a failure the model is unchanged and the listener is
                                // restored, so the user can tap again.
                                override fun onFailure(praiseTopicResInfo: PraiseTopicResInfo?, throwable: Throwable) {
                                    ToastUtils.showToast(context, R.string.lt_list_click_zan_fail)
                                    setPraiseClickListenner(context, lt_item_topic_list_zan_layout, lt_item_topic_list_zan_num_tv, lt_item_topic_list_zan_ictv, topicPublic)
                                }

                                // The subscription is handed to the host view's disposable
                                // container, so the host can dispose of it.
                                override fun onSubscribe(disposable: Disposable) {
                                    iForumListRVView.getDisposables().add(disposable)
                                }
                            })
                        } else {
                            mTopicListModuleImp.getPraiseInfo(AccountManager.getUserId(), topicPublic.id, null, object : OnHttpResponseListenner2<PraiseTopicResInfo> {
                                override fun onSuccsess(praiseTopicResInfo: PraiseTopicResInfo?) {
                                    topicPublic.praise = TopicPublic.ALREADY_PRAISE
                                    praiseTopicResInfo?.let { topicPublic.upNum = praiseTopicResInfo.upNum }
                                    ToastUtils.showToast(context, R.string.lt_list_click_zan_success)
                                    setPraiseClickListenner(context, lt_item_topic_list_zan_layout, lt_item_topic_list_zan_num_tv, lt_item_topic_list_zan_ictv, topicPublic)
                                    lt_item_topic_list_zan_num_tv?.setText(TopicNumberUtil().formatNumberToW(topicPublic.upNum))
                                    lt_item_topic_list_zan_num_tv?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                                    lt_item_topic_list_zan_ictv?.setTextColor(mContext.getResources()?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                                }

                                override fun onFailure(praiseTopicResInfo: PraiseTopicResInfo?, throwable: Throwable) {
                                    ToastUtils.showToast(context, R.string.lt_list_click_zan_fail)
                                    setPraiseClickListenner(context, lt_item_topic_list_zan_layout, lt_item_topic_list_zan_num_tv, lt_item_topic_list_zan_ictv, topicPublic)
                                }

                                override fun onSubscribe(disposable: Disposable) {
                                    iForumListRVView.getDisposables().add(disposable)
                                }
                            })
                        }

                    } else {
                        // With no network, no request is made and the click listener stays in
                        // place.
                        ToastUtils.showToast(context, R.string.net_error)
                    }
                }

            }
        })
    }

    /**
     * 点击取消收藏
     */
    private fun clickCollectListCancelBt(iForumListRVView: IForumListRVView, adapterPosition: Int, topicId: Long, isSpecialTopic: Boolean) {
        // Shows a one-item action sheet. The list is changed only when that item is chosen.
        CustomPopWindow(iForumListRVView.mContext()).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("取消收藏", CustomPopWindow.SheetItemColor.Blue, object : CustomPopWindow.OnSheetItemClickListener {
            override fun onClick(position: Int) {
                // Without a network nothing is removed, so the row stays in the list.
                if (!NetworkUtils2.isNetworkConnected(mContext)) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.net_error))
                    return
                }
                //在ui上删除选中item
                remove(adapterPosition)
                //判断是否显示缺省页
                val data = data
                // When the last row is removed, the host shows its empty-list placeholder.
                if (data == null || data.size == 0) {
                    iForumListRVView.showNoDataPlaceholder(Throwable("data is null after removeing."))
                }
                val dtModule = TopicDetailModuleImpl()
                //取消收藏
                if ((isSpecialTopic)) {
                    // The request is sent after the row has already left the list, and null is
                    // passed for both trailing arguments. Special topics use reportTopic and
                    // general topics use unlikeTopic.
                    dtModule.reportTopic(AccountManager.getUserId(), topicId, null, null)
                } else {
                    dtModule.unlikeTopic(AccountManager.getUserId(), topicId, null, null)
                }
            }

        }).show()
    }

    //跳转小程序
    private fun launchMiniProgram(context: Context, miniPath: String) {
        // The app id comes from a string resource. Without WeChat installed, only a toast is shown
        // and no request is sent.
        val iwxapi = WXAPIFactory.createWXAPI(context, context.getString(R.string.diff_ali_wechat_appid))
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show()
            return
        }
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path = miniPath
        // The mini-program type is 0 when AppEnvironment.getAppType() equals 258546, and 2 for any
        // other value.
        val version= if (258546 == AppEnvironment.getAppType()) { //正式
            0
        } else { //预览
            2
        }
        req.miniprogramType = version
        iwxapi.sendReq(req)
    }

    /**
     * Fills the vote title and bar view from topicVote. A topic without topicVote, or without
     * voteOptions, leaves the VoteView without new data from this call.
     */
    fun setVoteViewData(viewHolder: BaseViewHolder , item: TopicPublic) {
        viewHolder.setText(R.id.vote_title, item.voteDescription)
        val voteView = viewHolder.getView<VoteView>(R.id.vote_view)
        val voteMap = LinkedHashMap<String, Int>()
        val topicVote = item.topicVote
        if (topicVote != null) {
            val voteOptions = topicVote.voteOptions
            var clickPosition = -1
            if (voteOptions != null) {
                for (i in voteOptions.indices) {
                    val option = voteOptions[i]
                    // Labels join the option and its value with "、". For example, option "A" with
                    // value "Yes" becomes "A、Yes". Because LinkedHashMap keeps insertion order,
                    // bars appear in option order, and identical labels collapse into one bar.
                    val key = option.option + "、" + option.value
                    voteMap[key] = option.percentage
                    // clickPosition ends at the last option marked selected, or stays -1 when none
                    // is.
                    if (option.selected == 1) {
                        clickPosition = i
                    }
                }
                voteView.setVoteData(voteMap)
                // If the user already voted, the result is drawn with no animation and the chosen
                // bar is selected. Otherwise a listener is attached so the user can vote.
                if (topicVote.userAlreadyVoted == 1) {
                    voteView.setAnimationRate(0)
                    voteView.selectItem(clickPosition)
                } else {
                    voteView.setVoteListener(object : VoteListener {
                        override fun onItemClick(view1: View, position: Int, flag: Boolean): Boolean {
                            var canVote = false
                            // Voting needs a signed-in user and an alreadyVoted value other than
                            // 1. A signed-out tap sends the login broadcast. The listener returns
                            // whatever updateVoteInfo gives, which is always false.
                            if (AccountManager.isLogin()) {
                                if (item.alreadyVoted != 1) {
                                    canVote = updateVoteInfo(view1, voteView, item, topicVote.voteOptions!![position])
                                }
                            } else {
                                LunTanBroadCastHelper().sendBroadOpenLoginActivity(mContext)
                            }
                            return canVote
                        }

                    })
                }
            }
        }
    }

    /**
     * Starts the vote request on the io scheduler and returns false at once, before the server
     * replies. The bar view is updated later, on the main thread, by updateVoteAfterVote.
     */
    fun updateVoteInfo(view: View, voteview: VoteView, item: TopicPublic, selected: TopicPublic.VoteOption): Boolean {
        ForumHttpServer.Companion.instance
                .userVote(AccountManager.getUserId(), item.id, selected.option).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<BaseModle<TopicPublic.VoteResult>> {
                    if (it != null) {
                        val voteResult = it.resInfo
                        if (voteResult != null) {
                            // A non-null resInfo marks the topic and its vote as voted, redraws
                            // the bars and stores the new options. A null response or a request
                            // error changes nothing.
                            item.alreadyVoted = 1
                            item.topicVote?.userAlreadyVoted = 1
                            updateVoteAfterVote(voteview, voteResult.voteOptions)
                            item.topicVote?.voteOptions = voteResult.voteOptions
                        }
                    }
                }
                , Consumer<Throwable> { it.printStackTrace() })

        return false
    }

    /**
     * Redraws the bars from the server's options and selects the user's choice, or -1 when no
     * option is marked selected.
     */
    fun updateVoteAfterVote(voteview: VoteView, data: List<TopicPublic.VoteOption>) {
        var clickPosition = -1
        val map = LinkedHashMap<String, Int>()
        for (i in data.indices) {
            val option = data[i]
            // After a vote, labels use ". " as the separator. For example, option "A" with value
            // "Yes" becomes "A. Yes".
            val str = option.option + ". " + option.value
            map[str] = option.percentage
            if (option.selected == 1) {
                clickPosition = i
            }
        }
        voteview.setVoteData(map)
        // The 600 animation rate is used only here. The bind path for an already voted topic uses
        // 0.
        voteview.setAnimationRate(600)
        voteview.selectItem(clickPosition)
    }

}
