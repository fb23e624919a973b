/*
 * Chat screen for one entNumber. onCreate sets up a transparent status bar, registers with
 * EventBus, attaches a presenter, lets it read the launch intent, then installs the adapter and
 * asks the presenter for the chat and title. The presenter feeds messages back through showData.
 * EventBus events drive the rest: ChatEvent collects chosen option ids and forwards the event to
 * the presenter, UploadCrmEvent sends those ids to CRM, ToOtherChatEvent switches to another
 * entNumber, and LoginSuccessEvent2 arms a replay of the pending ChatEvent in onResume. onDestroy
 * detaches the presenter and unregisters from EventBus.
 */
package com.example.duia_customerService

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.duia_customerService.adapter.CustomerServiceMainAdapter
import com.example.duia_customerService.base.BasicActivity
import com.example.duia_customerService.events.ChatEvent
import com.example.duia_customerService.events.ToOtherChatEvent
import com.example.duia_customerService.events.UploadCrmEvent
import com.example.duia_customerService.model.ChatInfo
import com.example.duia_customerService.network.crm.CrmStatService
import com.example.duia_customerService.utils.statusbar.Eyes

import com.jaeger.library.StatusBarUtil

import io.reactivex.disposables.CompositeDisposable

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CustomerServiceHelper

import duia.duiaapp.login.ui.userlogin.login.event.LoginSuccessEvent2

class CustomerServiceActivity : BasicActivity(), CustomerServiceContract.View {
    private lateinit var presenter: CustomerServiceContract.Presenter<CustomerServiceContract.View>
    /**
     * Option ids picked in the current conversation; they go into the login bundle and the CRM
     * upload, and are cleared after an upload or a chat switch.
     */
    private val listIds: MutableList<Int> = ArrayList()


    private var mainAdapter: CustomerServiceMainAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.customerservice_activity)
        StatusBarUtil.setTranslucent(this,0)
        StatusBarUtil.setTransparent(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val root = findViewById<ConstraintLayout>(R.id.root)
            // Pushes content below the now transparent status bar by its height.
            root.setPadding(0, Eyes.getStatusBarHeight(this), 0, 0)
        }
        EventBus.getDefault().register(this)
        val compositeDisposable = CompositeDisposable()
        presenter = CustomerServicePresenterImpl(compositeDisposable)
        presenter.onAttach(this)
        // Runs before the adapter is built and initData runs, since both read presenter.entNumber
        // and presenter.title.
        extractArguments()
       findViewById<RecyclerView>(R.id.main_recyclerview).setLayoutManager(LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        ))
       findViewById<RecyclerView>(R.id.main_recyclerview).setAdapter(
            CustomerServiceMainAdapter(
                this,
                presenter.entNumber
            ).also {
                // showData and the event handlers dereference mainAdapter with !!, relying on this
                // assignment.
                mainAdapter = it
            })
        initData()
        bindEvent()
    }

    private fun extractArguments() {
        // The whole Intent, not its extras Bundle, is handed to the presenter.
        val bundle = intent
        presenter.analysisBundle(bundle)
    }

    private fun bindEvent() {
        findViewById<ImageView>(R.id.close).setOnClickListener {

            finish()
        }
    }

    private fun initData() {
        findViewById<TextView>(R.id.tv_title).setText(presenter.title)
        presenter.getChat(presenter.entNumber)
        presenter.getOriginalId()
    }



    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
        presenter.disposeObservableEvent()
        CustomerServiceHelper.destroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set by LoginSuccessEvent2 and consumed once in onResume, so the ChatEvent saved by login is
     * replayed when the user comes back after logging in.
     */
    private var isShowInfoAfterLogin = false //是否登录后直接展示信息
    private var event: ChatEvent? = null
    override fun onResume() {
        super.onResume()
        if (isShowInfoAfterLogin) {
            // Passes null if login was never called.
            presenter.loginSuccess(event)
            isShowInfoAfterLogin = false
        }
    }


    override fun showData(data: ChatInfo<Any>) {
        // Items of type -1 are not added, but the scroll below still runs.
        if (data.getType() != -1) mainAdapter!!.addData(
            data, presenter.teacherUrl,
            presenter.getWeChatInfo()
        )
        // Posting defers the scroll until the RecyclerView has laid out the new item, so
        // FOCUS_DOWN reaches it.
        findViewById<RecyclerView>(R.id.main_recyclerview).post {
            findViewById<NestedScrollView>(R.id.scrollVieww).fullScroll(
                NestedScrollView.FOCUS_DOWN
            )
        }
    }

    override fun login(event: ChatEvent) {
        // Kept so onResume can replay it after a successful login.
        this.event = event
        val bundle = Bundle()
        bundle.putString("chatId", presenter.chatId.toString())
        // For listIds [3, 7] this is "3,7"; an empty list gives "".
        bundle.putString("optionIds", listIds.joinToString(","))
        bundle.putString(
            "scene",
            presenter.scene
        )
        bundle.putString(
            "position",
            presenter.position
        )
        // Does nothing if CustomerService.init was never called and the callback is null.
        CustomerService.jumCallBack?.login(bundle)
    }

    override val content: Context
        get() = this

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChatEvent) {
        // Ids of -1 and above are recorded, and -2 or lower are skipped.
        if (event.optionId > -2) listIds.add(event.optionId)
        if (event.type == 1) {
            // Type 1 redraws every row.
            if (mainAdapter != null) mainAdapter!!.notifyDataSetChanged()
        }
        presenter.pubShowDialogue().onNext(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UploadCrmEvent) {
        // Uploads only when at least one option was collected, and clearing afterwards keeps the
        // same ids from being sent again on the next UploadCrmEvent.
        if (listIds.size > 0) {
            CrmStatService.uploadChatInfoConsultation(
                presenter.skuId,
                presenter.scene,
                presenter.position,
                presenter.chatId.toString(),
                listIds
            )
            listIds.clear()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ToOtherChatEvent) {
        // Runs before the adapter is cleared and the new chat is requested.
        presenter.disposeObservableEvent()
        mainAdapter!!.entNumber = event.entNumber
        mainAdapter!!.clear()
        listIds.clear()
        presenter.getChat(event.entNumber)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSuccessEvent2) {
        // Only sets a flag; the replay itself happens in onResume.
        isShowInfoAfterLogin = true
        mainAdapter!!.notifyDataSetChanged()

    }

    companion object {

        @JvmStatic
        fun startMe(
            context: Context,
            entNumber: Int,
            position: String? = null,
            scene: String? = null,
            title: String? = null
        ) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            // Needed so a non-Activity Context can start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("entNumber", entNumber)
            intent.putExtra(
                "scene",
                scene
            )
            intent.putExtra(
                "position",
                position
            )
            intent.putExtra(
                "title",
                title
            )
            context.startActivity(intent)
        }
    }
}
