/*
 * Publishes a forum topic whose title, content, picture paths and optional audio arrive in the
 * launching intent, after the user picks a category for it. business() reads the draft, then has
 * SendTopicPrecenter load the categories. The presenter reports back through the SendTopicView2
 * callbacks: SuccessCate builds the list, FailGetCate shows a retry placeholder, and
 * SuccessSendTopic or FailSendTopic ends a send. The isSending flag is shared between the
 * push-button handler and these callbacks so that only one send runs at a time.
 */
package com.evdanix.duiba.luntan.sendtopic.ui.activity

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.duiabang_core.cache.CacheFileUtils
import com.evdanix.duiba.luntan.LunTanBroadCastHelper
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.sendtopic.entity.SelectPic
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.duiba.luntan.sendtopic.precenter.SendTopicPrecenter
import com.evdanix.duiba.luntan.sendtopic.ui.SendTopicView2
import com.evdanix.duiba.luntan.topiclist.adapter.TopicChooseAdapter
import com.evdanix.duiba.luntan.topiclist.entity.SendTopicNotify
import com.evdanix.frame.AccountManager
import com.evdanix.library.duia_utils.NetworkUtils2
import com.evdanix.library.duia_utils.ToastUtils
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.lt_actvity_choose.*

import org.greenrobot.eventbus.EventBus

class TopicTypeChooseActivity : BaseActivity(),SendTopicView2 {
    var adapter: TopicChooseAdapter?=null
    private var mCate: List<TopicCates> = ArrayList()
    var preccenter : SendTopicPrecenter?=null
    /**
     * Read from the adapter when push is pressed; a value of 0 is treated as no category chosen.
     */
    var cid : Int?=0
    var title : String?=null
    var content : String?=null
    var picList : SelectPic?=null
    var audio : String?=null
    var audioLenght : Long = 0
    var picListFile = ArrayList<File>()
    /**
     * Set true just before sendTopic; SuccessSendTopic, FailSendTopic, SuccessCate and FailGetCate
     * set it back to false.
     */
    var isSending = false//发送中时不再重复发送
    override fun setLayoutRes(): Int = R.layout.lt_actvity_choose

    override fun handleView() {
        // throttleFirst lets only the first click in each 1000 ms window through, so a double tap
        // calls finish() once.
        RxView.clicks(lt_sendtopic_back_view)
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onNext(o: Any) {
                        finish()
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    override fun business() {
        content = intent.getStringExtra("content")
        title = intent.getStringExtra("title")
        picList = intent.extras?.getSerializable("picList") as SelectPic?
        audioLenght = intent.getLongExtra("audioLenght",0)
        audio = intent.getStringExtra("audio")

        preccenter = SendTopicPrecenter(this@TopicTypeChooseActivity,this@TopicTypeChooseActivity)
        preccenter?.startLoad()
        // Checks run in order, and the first that matches wins: no network, then not logged in,
        // then a send already running, then the category check.
        RxView.clicks(lt_sendtopic_push_view)
                .throttleFirst(1000,TimeUnit.MILLISECONDS)
                .subscribe(object : Observer<Any> {
                    override fun onNext(o: Any) {
                        when {
                            !NetworkUtils2.isNetworkConnected(applicationContext) -> {
                                ToastUtils.showToast(currentContext, R.string.net_error)
                            }
                            // A user id of zero or less counts as logged out, so a broadcast asks
                            // for the login dialog instead of sending.
                            AccountManager.getUserId()<=0 -> {
                                val mlunTanBroadCastHelper = LunTanBroadCastHelper()
                                mlunTanBroadCastHelper.sendBroadShowLoginDialog(applicationContext)
                                ToastUtils.showToast(applicationContext,R.string.lt_substitute_nologin)
                            }
                            isSending ->{
                                ToastUtils.showToast(applicationContext,R.string.lt_topicsending)
                            }
                            else -> {
                                cid = adapter?.cid
                                if (cid != 0){
                                    // Clearing first means a retry after a failed send does not
                                    // add the same picture files twice.
                                    picListFile.clear()
                                    var picCount = picList?.list?.size?:0
                                    // With picCount 3 this loop visits indices 0..2; with picCount
                                    // 0 the range is 0..-1 and no files are added.
                                    for (i in 0..(picCount - 1)){
                                        picListFile.add(File(picList?.list?.get(i)))
                                    }
                                    isSending = true
                                    //直接调用网络请求进行发布
                                    if (audio != null){
                                        preccenter?.sendTopic(cid!!,title!!,content!!,audioLenght,picListFile,File(audio),0)
                                    }else{
                                        preccenter?.sendTopic(cid!!,title!!,content!!,audioLenght,picListFile,null,0)
                                    }
                                }else{
                                    ToastUtils.showToast(applicationContext,R.string.lt_topip_nochoose)
                                }

                            }
                        }
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}

                    override fun onSubscribe(d: Disposable) {}
                })
    }

    override fun SuccessCate(cate: List<TopicCates>) {
        lt_sendtopic_push_view.visibility = View.VISIBLE
        lt_sendtopic_push.visibility = View.VISIBLE
        isSending = false
        mCate = cate
        val layoutmanager = LinearLayoutManager(this@TopicTypeChooseActivity)
        layoutmanager.orientation = LinearLayoutManager.VERTICAL
        lt_RecyclerView_choosetype.layoutManager = layoutmanager
        // Only categories with type 0 are counted, and the count is handed to the adapter with the
        // full list.
        var dataCount = 0 //类型为0的分类数目
        cate.forEach {
            // Clears any selection flag from an earlier load so the list starts with nothing
            // chosen.
            it.isSelect = false
            if (it.type == 0){
                dataCount++
            }
        }
        // An empty category list shows the data-empty placeholder and hides both push views, so
        // nothing can be sent.
        when(mCate.size) {
            0 -> {
                showEmpty(BaseSubstituteEnum.dataEmpty)
                lt_sendtopic_push.visibility = View.GONE
                lt_sendtopic_push_view.visibility = View.GONE
            }
            else -> {
                dismissEmpty()
                adapter = TopicChooseAdapter(mCate.toMutableList(),dataCount)
                lt_RecyclerView_choosetype.adapter = adapter
            }
        }
    }

    override fun SuccessSendTopic() {
        // The event is posted through the view's handler after 100 ms, so it fires after finish()
        // below has already been called.
        lt_sendtopic_push_view.postDelayed({
            EventBus.getDefault().post(SendTopicNotify())
        },100)
        isSending = false
        // Removes the cached picture and audio directories once the topic has been sent, since the
        // draft files are no longer needed.
        deleteCache()
        finish()
    }

    /**
     * 删除缓存的图片以及音频
     */
    fun deleteCache(){
        //缓存目录
        var dirPicCache = CacheFileUtils.getCacheDir(currentContext,"sendtopic_pic")
        CacheFileUtils.deleteFile(dirPicCache)//删除图片
        var dirAudioCache = CacheFileUtils.getCacheDir(currentContext,"sendicAudio")
        CacheFileUtils.deleteFile(dirAudioCache)//删除音频
    }

    /**
     * Clears the flag so the user can press push again after a failed send.
     */
    override fun FailSendTopic() {
        isSending = false
    }

    override fun showLodding() {
        showEmpty(BaseSubstituteEnum.loading)
    }

    override fun dismissLodding() {
        hideProgress()
    }

    override fun FailGetCate() {
        isSending = false
        lt_sendtopic_push_view.visibility = View.GONE
        lt_sendtopic_push.visibility = View.GONE
        // The placeholder's retry action calls startLoad again, which leads back to SuccessCate or
        // FailGetCate.
        showEmpty(BaseSubstituteEnum.loadingFail) { preccenter?.startLoad() }
    }

    /**
     * Asserts non-null, so this throws if currentContext is null when the presenter asks for it.
     */
    override fun mContext(): Context = currentContext!!

    override fun click(view: View) {
    }

    override fun showCountDot(count: Int?) {
    }

    override fun showNoDataPlaceholder(throwable: Throwable) {
    }

    override fun showNoNetPlaceholder(throwable: Throwable) {
    }

    override fun showWrongStatePlaceholder(throwable: Throwable) {
    }
}
