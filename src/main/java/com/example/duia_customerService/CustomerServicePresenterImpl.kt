/*
 * Drives a scripted customer-service chat: it loads a chat script from a remote service, then
 * plays each dialogue step to the attached view as timed ChatInfo messages on the main thread.
 * showChat sets up a PublishSubject of ChatEvent behind a concatMap, so events pushed through
 * pubShowDialogue are shown one after another and never overlap. Each step is built by chaining
 * the small show* builders (user echo, replies, options, person-service cards, login prompts),
 * mostly spaced 1100 ms apart. Show types 24 and 25 branch to a WeChat assistant card or a
 * mini-program jump, both gated on login, and loginSuccess resumes the script after sign-in.
 */
package com.example.duia_customerService

import android.content.Intent
import android.util.Log
import com.evdanix.frame.AccountManager
import com.evdanix.frame.AppEnvironment
import com.evdanix.signature.MD5
import com.example.duia_customerService.base.BasicPresenter
import com.example.duia_customerService.base.addComposite
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.events.UploadCrmEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.model.Dialogue
import com.example.duia_customerService.model.KefuLoginText
import com.example.duia_customerService.model.PersonConfigs
import com.example.duia_customerService.model.WeChatCardBean
import com.example.duia_customerService.model.WeChatInfoBean
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import unnamed.CustomerServiceHelper
import unnamed.CustomerServiceHelperForGuide
import unnamed.CustomerServiceHelperForWeChatInfo

internal class CustomerServicePresenterImpl<V : CustomerServiceContract.View>(
    compositeDisposable: CompositeDisposable
) : BasicPresenter<V>(compositeDisposable), CustomerServiceContract.Presenter<V> {

    /**
     * Read from CustomerService once, when the presenter is built; later changes there are not
     * seen.
     */
    override var appId: Int = CustomerService.appId
    override var skuId: Int = CustomerService.skuId
    override var scene: String = ""
    override var position: String = ""
    override var entNumber: Int = 0
    override var teacherUrl: String? = ""
    override var chatId: Int = 0
    override var title = ""
    /**
     * With a null intent every field falls back to its default: entNumber 0, scene
     * "fakechat_index", position "" and the default title.
     */
    override fun analysisBundle(intent: Intent?) {
        entNumber = intent?.getIntExtra("entNumber", 0) ?: 0
        scene = intent?.getStringExtra("scene") ?: "fakechat_index"
        // When BuildConfig.jlt is set, a given position is prefixed, e.g. "home" becomes
        // "jlt_home"; a missing position stays "" with no prefix.
        position = intent?.getStringExtra("position")?.let {
            if (BuildConfig.jlt) "jlt_$it" else it
        } ?: ""
        title = intent?.getStringExtra("title") ?: "智能客服"
    }

    /**
     * Set only by showChat, so pubShowDialogue called before showChat throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var eventSubject: PublishSubject<ChatEvent>
    private var eventSubscriber: Disposable? = null
    var kefuLoginText: KefuLoginText? = null
    private var personConfigs: List<PersonConfigs> = ArrayList<PersonConfigs>()
    var weChatInfoBean: WeChatInfoBean? = null
    /**
     * Cleared once the first type-1 person-service card is shown, so that card appears at most
     * once per presenter.
     */
    private var isFirstShowPersonService = true
    /**
     * Passed as miniName to the mini-program jump and put into WeChat cards; getOriginalId
     * replaces it when the server returns data.
     */
    private var originalId = "YOUR_ORIGINAL_ID"

    override fun getOriginalId() {
        // The result is assigned on the io thread, since there is no observeOn; a null data field
        // keeps the current value, and errors are only logged.
        val disposable =
            CustomerServiceHelperForGuide.makeRequest().getOriginalId()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    it.data?.let { data ->
                        originalId = data
                    }
                }, {
                    Log.d("aaa", "error:${it.message}")
                })
        disposable.addComposite(compositeDisposable)
    }

    /**
     * 获取聊天列表相关
     */
    override fun getChat(number: Int) {
        // The "1.1" argument is sent as given. The success callback runs on the io thread, so
        // showChat and its first onNext start there. data, chat and chat.id must be present; if a
        // !! assertion throws inside the callback, the error goes to the empty error handler and
        // no chat is shown.
        val disposable =
            CustomerServiceHelper.makeRequest().getChat(appId, skuId, number, "1.1")
                .subscribeOn(Schedulers.io())
                .subscribe({
                    this.teacherUrl = it.data?.chat?.teacherImg
                    this.chatId = it.data!!.chat!!.id!!
                    this.kefuLoginText = it.data!!.kefuLoginText
                    // A null personConfigs keeps the previous list rather than clearing it.
                    it.data!!.personConfigs?.let { it1 -> this.personConfigs = it1 }
                    val dialogue = it.data!!.chat!!.dialogue
                    showChat(dialogue)
                }, {
                })
        disposable.addComposite(compositeDisposable)
    }

    override fun showChat(dialogue: Dialogue) {
        // A fresh subject is created only when there is no live subscriber; otherwise events keep
        // flowing into the existing subject.
        if (eventSubscriber == null || eventSubscriber!!.isDisposed) {
            eventSubject = PublishSubject.create<ChatEvent>()
        }
        // concatMap waits for each event's whole chain to complete before starting the next, which
        // keeps messages in order. retry resubscribes after an error so one failing step does not
        // end the script.
        eventSubscriber = eventSubject
            .concatMap { event ->
                when (event.dialogue.diaType == 2 && event.dialogue.showType == 24 || event.dialogue.showType == 25) {
                    true -> {
                        // Logged in: showType 24 loads the WeChat assistant and anything else (25)
                        // opens the mini program. Logged out: showFinallyChat runs, which shows
                        // the login prompt only for diaType 2; a showType 25 with another diaType
                        // shows nothing.
                        if (AccountManager.isLogin()) {
                            EventBus.getDefault().post(UploadCrmEvent())
                            when (event.dialogue.showType) {
                                24 -> showWeChatInfo(event)
                                else -> go2MiniProgram()
                            }
                        } else {
                            showFinallyChat(event)
                        }
                    }
                    false -> {
                        // The usual order for a step: echo the user's text, first reply, further
                        // replies, options, the first person-service card, then the diaType-2
                        // closing.
                        showUserInfo(event)
                            .concatMap { showReplyMsg(event) }
                            .concatMap { showReplyMsgNoIcon(event, 1) }
                            .concatMap { showOptions(event) }
                            .concatMap { showFirstPersonService(event) }
                            .concatMap { showFinallyChat(event) }
                    }
                }
            }
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
        // Seeds the script with the opening dialogue; userInfo is null, so no user echo is shown.
        eventSubject.onNext(ChatEvent(dialogue, null, -2))
    }

    /**
     * Setting the field to null makes the next showChat build a new subject.
     */
    override fun disposeObservableEvent() {
        eventSubscriber?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
            eventSubscriber = null
        }
    }

    /**
     * The view pushes ChatEvents here to move the script forward; requires showChat to have run.
     */
    override fun pubShowDialogue(): PublishSubject<ChatEvent> {
        return eventSubject
    }


    /**
     * 获取微信小助手信息相关
     */
    override fun getWeChatInfo(): WeChatInfoBean? {
        return weChatInfoBean
    }


    /**
     * A null event only posts UploadCrmEvent. The concat builders subscribe one at a time, so each
     * text finishes before the next starts. Every branch except 25 needs kefuLoginText.afterLogIn
     * to be loaded, which getChat does.
     */
    override fun loginSuccess(event: ChatEvent?) {
        EventBus.getDefault().post(UploadCrmEvent())
        event?.let {
            val chain = when (it.dialogue.showType) {
                24 -> {
                    Observable.concat(
                        showTextForLogin(kefuLoginText?.afterLogIn!!),
                        showEmpty(),
                        showWeChatInfo(it)
                    )
                }
                25 -> go2MiniProgram()
                // 22 shows only the after-login text and a blank message, with no person-service
                // card.
                22 -> {
                    Observable.concat(
                        showTextForLogin(kefuLoginText?.afterLogIn!!),
                        showEmpty()
                    )
                }
                else -> {
                    Observable.concat(
                        showTextForLogin(kefuLoginText?.afterLogIn!!),
                        showEmpty(),
                        showSecondPersonService(it)
                    )
                }
            }
            chain.subscribe({ }, { e -> Log.d("aaa", "error:${e.message}") }).addComposite(compositeDisposable)
        }
    }

    /**
     * Emits after 1100 ms and shows a ChatInfo of type -1 with empty text.
     */
    internal fun showEmpty(): Observable<String> {
        return Observable.just("")
            .delay(1100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                mAttachedView?.showData(ChatInfo(-1, false, ""))
            }
    }

    /**
     * Example with three lines: the first is shown as type 0 after 1.1 s, then the other two as
     * type 30, each 1.1 s apart, for 3.3 s in total. toList turns them into one emission that
     * arrives only after the last line is shown. An empty list emits "" at once and shows nothing.
     */
    internal fun showTextForLogin(list: List<String>): Observable<*> {
        return when {
            list.size > 1 -> {
                Observable.just(list[0]).delay(1100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mAttachedView?.showData(ChatInfo(0, false, it))
                    }
                    .flatMap { Observable.fromIterable(list.subList(1, list.size)) }
                    .concatMap { s -> Observable.just(s).delay(1100, TimeUnit.MILLISECONDS) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mAttachedView?.showData(ChatInfo(30, false, it))
                    }
                    .toList()
                    .toObservable()
            }
            list.size == 1 -> {
                Observable.just(list[0]).delay(1100, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mAttachedView?.showData(ChatInfo(0, false, it))
                    }
            }
            else -> {
                Observable.just("")
            }
        }
    }

    /**
     * Posts a JSON body built from skuId, position and scene. A failed request, or a null data
     * that makes !! throw, is replaced by a bean whose sales fields are null, which leads to the
     * mini-program jump below.
     */
    internal fun showWeChatInfo(event: ChatEvent): Observable<*> {
        return CustomerServiceHelperForWeChatInfo.makeRequest()
            .getWeChatInfo(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    CustomerServiceHelperForWeChatInfo.createCommonParam(skuId, position, scene)
                )
            )
            .subscribeOn(Schedulers.io())
            .map { r -> r.data!! }
            .onErrorResumeNext(Observable.just(WeChatInfoBean(1, null, null, null, null, null)))
            .concatMap {
                // If any of the five sales fields is missing, the mini program opens instead of
                // the card.
                if (it.salesChat == null || it.salesHeadImg == null || it.salesName == null || it.salesPhone == null || it.salesQRCode == null) {
                    go2MiniProgram()
                } else {
                    // Stored so that getWeChatInfo can hand it to the view.
                    this@CustomerServicePresenterImpl.weChatInfoBean = it
                    Observable.just(event)
                        .concatMap { showReplyMsg(event) }
                        .concatMap { showReplyMsgNoIcon(event, 1) }
                        .concatMap { showWeChatCard(event) }
                        .concatMap { showOptions(event) }
                        .concatMap { showSecondPersonService(event) }
                }
            }
    }

    /**
     * Nothing is opened when the view, its content or CustomerService.jumCallBack is null. Each
     * call builds a new query string, so serialNum differs from call to call.
     */
    internal fun go2MiniProgram(): Observable<String> {
        return Observable.just("pages/customerService/index?${this@CustomerServicePresenterImpl.addGo2MiniProgramParams()}")
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                mAttachedView?.content?.let { context ->
                    CustomerService.jumCallBack?.jumStudyMiniProgram(
                        context, it,
                        miniName = originalId
                    )
                }
            }
    }

    /**
     * The card text comes from the first option's csMsg, and it is shown as type 31 after 1.1 s.
     * Without options the event is passed on unchanged.
     */
    internal fun showWeChatCard(event: ChatEvent): Observable<*> {
        return if (event.dialogue.options != null) {
            Observable.just(event.dialogue.options!!)
                .map {
                    WeChatCardBean(
                        descContent = it[0].option.csMsg,
                        userName = "pages/customerService/index?${this@CustomerServicePresenterImpl.addGo2MiniProgramParams()}",
                        originalId = originalId
                    )
                }
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mAttachedView?.showData(ChatInfo(31, false, it))
                }
        } else {
            Observable.just(event)
        }
    }

    internal fun showSecondPersonService(event: ChatEvent): Observable<ChatEvent> {
        // Runs only for diaType 2 with person configs loaded and a showType other than 22. It
        // shows the first config of type 2 as a type 3 message at once, with no delay, and at most
        // one card.
        return if (2 == event.dialogue.diaType && personConfigs.isNotEmpty() && event.dialogue.showType != 22) {
            Observable.just(event).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    for (personConfigs in this@CustomerServicePresenterImpl.personConfigs) {
                        if (personConfigs.type == 2) {
                            mAttachedView?.showData(
                                ChatInfo(
                                    3,
                                    false,
                                    personConfigs
                                )
                            )
                            return@doOnNext
                        }
                    }
                }.map { it }
        } else {
            Observable.just(event)
        }
    }

    internal fun showFirstPersonService(event: ChatEvent): Observable<ChatEvent> {
        // Shows the first config of type 1 as a type 2 message. If no type-1 config exists, the
        // flag stays true and the check runs again on the next step.
        return if (isFirstShowPersonService && personConfigs.isNotEmpty()) {
            Observable.just(event).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    for (personConfigs in this@CustomerServicePresenterImpl.personConfigs) {
                        if (personConfigs.type == 1) {
                            mAttachedView?.showData(
                                ChatInfo(
                                    2,
                                    false,
                                    personConfigs
                                )
                            )
                            this@CustomerServicePresenterImpl.isFirstShowPersonService = false
                            return@doOnNext
                        }
                    }
                }.map { it }
        } else {
            Observable.just(event)
        }
    }

    internal fun showFinallyChat(event: ChatEvent): Observable<ChatEvent> {
        // Only diaType 2 steps have a closing; other steps pass the event through unchanged.
        return if (2 == event.dialogue.diaType) {
            Observable.just(event).flatMap {
                if (AccountManager.isLogin()) {
                    // Logged in: showType 111 gets only a blank message; any other showType gets
                    // the after-login text, a blank, and the second person-service card.
                    if (event.dialogue.showType != 111) {
                        EventBus.getDefault().post(UploadCrmEvent())
                        Observable.concat(
                            showTextForLogin(kefuLoginText?.afterLogIn!!),
                            showEmpty(),
                            showSecondPersonService(event)
                        )
                    } else {
                        showEmpty()
                    }
                } else {
                    // Logged out: shows the before-login text and a blank, then after 2 s a
                    // message typed by showType that carries the event. If the activity pauses
                    // first, bindUntilEvent ends this part without showing it. mAttachedView must
                    // be an RxAppCompatActivity, or the cast throws.
                    Observable.concat(
                        showTextForLogin(kefuLoginText?.beforeLogIn!!),
                        showEmpty(),
                        Observable.just(it).compose((mAttachedView as RxAppCompatActivity).bindUntilEvent(ActivityEvent.PAUSE))
                            .delay(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext {
                                mAttachedView?.showData(ChatInfo(event.dialogue.showType, false, it))
                            }
                    )
                }
            }
                .map { event }
        } else {
            Observable.just(event)
        }
    }

    /**
     * Options are shown after 1.1 s with the dialogue's showType as the message type; without
     * options the event passes straight on.
     */
    internal fun showOptions(event: ChatEvent): Observable<ChatEvent> {
        return event.dialogue.options?.let {
            Observable.just(it)
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mAttachedView?.showData(ChatInfo(event.dialogue.showType, false, it))
                }.map { event }
        } ?: kotlin.run {
            Observable.just(event)
        }
    }

    internal fun showReplyMsgNoIcon(
        event: ChatEvent,
        isCsMsg: Int
    ): Observable<ChatEvent> {
        // Skips the first reply, which showReplyMsg shows, and keeps only replies whose isCsMsg
        // equals the argument. Example: four replies where two of entries 1 to 3 match show two
        // type-30 messages 1.1 s apart, and the event is emitted only after both.
        return event.dialogue.replyMsgs?.let {
            if (it.size > 1) {
                Observable.fromIterable(it.subList(1, it.size))
                    .filter { it.isCsMsg == isCsMsg }
                    .concatMap { s ->
                        Observable.just(s).map { it.replyMsg }
                            .delay(1100, TimeUnit.MILLISECONDS)
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext {
                        mAttachedView?.showData(ChatInfo(30, false, it))
                    }
                    .toList()
                    .toObservable().map { event }
            } else {
                Observable.just(event)
            }
        } ?: kotlin.run {
            Observable.just(event)
        }
    }

    internal fun showReplyMsg(event: ChatEvent): Observable<ChatEvent> {
        // Shows the first reply as a type-0 message after 1.1 s; null replyMsgs passes the event
        // straight on.
        return event.dialogue.replyMsgs?.let { replyMsgs ->
            Observable.just(replyMsgs[0])
                .map { it.replyMsg }
                .delay(1100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { s ->
                    mAttachedView?.showData(ChatInfo(0, false, s))
                }
                .map { event }
        } ?: kotlin.run {
            Observable.just(event)
        }
    }

    internal fun showUserInfo(event: ChatEvent): Observable<ChatEvent> {
        // The user's text is shown at once as type 1, and the next step waits 80 ms per character,
        // e.g. 10 characters give 800 ms.
        return event.userInfo?.let { userInfo ->
            Observable.just(userInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    mAttachedView?.showData(ChatInfo(1, false, it))
                }
                .delay(userInfo.length * 80L, TimeUnit.MILLISECONDS)
                .map { event }
        } ?: kotlin.run {
            Observable.just(event)
        }
    }

    /**
     * 参数拼接，跳转小程序使用
     */
    private fun addGo2MiniProgramParams(): String {
        // serialNum is the MD5 of the device id joined with the current milliseconds, so every
        // call produces a new value; the remaining fields are taken from the presenter, the
        // account and the environment.
        val channel = AppEnvironment.channel()
        val serialNum =
            MD5.GetMD5Code(AppEnvironment.deviceId() + System.currentTimeMillis())
        val mobile = AccountManager.getMobile()
        val deviceId = AppEnvironment.deviceId()
        return "sku=$skuId&position=$position&channel=$channel&serialNum" +
                "=$serialNum&mobile=$mobile&scene=$scene&deviceId=$deviceId" +
                "&appType=$appId&platform=1&action=5&wx=-1&sceneC=1"
    }
}
