/*
 * Sends forum requests for an RxAppCompatActivity: one loads topic categories and the other
 * publishes a topic. Every request is taken from ForumHttpServer, subscribed on a new thread and
 * observed on the Android main thread. It is also bound to the activity lifecycle, so the caller's
 * ApiObserver gets no further events once that lifecycle ends. publishTopic picks one of four
 * upload endpoints depending on whether an audio file, pictures, both or neither are supplied. The
 * class keeps no state, so calls can be made in any order.
 */
package com.evdanix.duiba.luntan.sendtopic.module

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.ApiObserver
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.duiabang_core.utils.ImageUploadUtils
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.sendtopic.entity.TopicCates
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.frame.FrameHelper
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.RequestBody

import java.io.File

class TopicPublisher {
    fun loadTopicCates(context: RxAppCompatActivity,
                       observer: ApiObserver<BaseModle<List<TopicCates>>>) {
        val params = HashMap<String,String>().apply {
            put("a",SkuHelper.SKU_ID_CURRENT.toString())
            put("b","0")
            put("c","1")
        }
        // The category request sends only the group id read from the application context.
        ForumHttpServer.getForumApi()
                .getTopicCates(
                        FrameHelper.getGroupId(ApplicationHelper.mAppContext))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(context.bindToLifecycle())
                .subscribe(observer)
    }

    fun publishTopic(context: RxAppCompatActivity,
                     observer: ApiObserver<BaseModle<String>>,
                     categoryId: Int,
                     title: String,
                     content: String,
                     audioDuration:Long,
                     picList:ArrayList<File>,
                     audioFile: File?,
                     type:Int,
                     isSpecial:Boolean) {
        // These form fields are sent by the three attachment branches; the no-attachment branch
        // passes the same values as separate typed arguments instead.
        val params = HashMap<String,String>().apply {
            put("uid",AccountManager.getUserId().toString())
            // For example, isSpecial true sends gid "5" whatever the current group is, and false
            // sends the application's group id as text.
            put("gid",if(isSpecial) "5" else FrameHelper.getGroupId(ApplicationHelper.mAppContext).toString())
            put("t",type.toString())
            put("cid",categoryId.toString())
            put("tl", title)
            put("ct", content)
            put("s",2.toString())
            put("at", AppEnvironment.getAppType().toString())
            // The Long duration goes out as its decimal text, so no narrowing happens on this
            // path.
            put("aus", audioDuration.toString())
        }

        // Parts are built from picList before the branch is chosen, but only the picture branches
        // send them.
        val imageUtils = ImageUploadUtils()
        val part = imageUtils.createImageParts(picList)
        // Audio with at least one picture uses the combined endpoint. For example, an audio file
        // plus 3 pictures lands here, while an audio file with an empty list falls to the next
        // branch.
        if(audioFile != null && picList.size > 0) {
            // The audio body's media type is derived from the file name's extension by
            // ImageUploadUtils, not from the file contents.
            val body = RequestBody.create(MediaType.parse(imageUtils.getMimeType(audioFile.name)),
                    audioFile)
            ForumHttpServer.getUploadApi()
                    .publishTopicWithAudio(params,part,body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle())
                    .subscribe(observer)

        } else if(audioFile != null) {
            // Audio only: the empty picture parts are not sent.
            val body = RequestBody.create(MediaType.parse(imageUtils.getMimeType(audioFile.name)),
                    audioFile)
            ForumHttpServer.getUploadApi()
                    .publishTopicAudio(params,body)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle())
                    .subscribe(observer)

        }else if(picList.size > 0){
            // Pictures only, with no audio body.
            ForumHttpServer.getUploadApi()
                    .publishTopicMultipart(params,part)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle())
                    .subscribe(observer)
        } else {
            // No attachments, so a plain request is sent with the user id, group, type, category,
            // title and content as arguments.
            ForumHttpServer.getUploadApi()
                    .publishTopic(
                            AccountManager.getUserId(),
                            if (isSpecial)  5 else FrameHelper.getGroupId(ApplicationHelper.mAppContext)
                            ,type,
                            categoryId,
                            title,
                            content,2,
                            AppEnvironment.getAppType(),audioDuration.toInt())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(context.bindToLifecycle())
                    .subscribe(observer)
        }
    }
}
