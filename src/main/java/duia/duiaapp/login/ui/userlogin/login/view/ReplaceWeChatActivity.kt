/*
 * Shows a screen for moving a phone number's binding from one WeChat account to the current one.
 * initView reads the intent extras, fills the two account labels, and either shows the "already
 * bound" prompt or, when replaceStatus is true, calls clickReplace to animate the layout into its
 * success state. Choosing to rebind returns result code 10 to the caller and closes. Leaving from
 * the success state passes userInfo to LoginHelper.replaceWeChat before the screen finishes.
 */
package duia.duiaapp.login.ui.userlogin.login.view

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdanix.tool_core.base.args.MvpBaseArgs
import com.evdanix.tool_core.base.basemvp.MvpActivity
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2
import duia.duiaapp.login.R
import duia.duiaapp.login.core.model.UserInfoEntity
import duia.duiaapp.login.ui.userlogin.login.helper.LoginHelper
import duia.duiaapp.login.ui.userlogin.login.presenter.LoginPresenter2

/**
 * 换绑
 */
class ReplaceWeChatActivity:MvpActivity<LoginPresenter2>(), LoginViewContract.ReplaceWeChatView{
    /**
     * Read from the "userInfo" extra and handed to LoginHelper.replaceWeChat when the screen is
     * left in the success state.
     */
    var userInfo:UserInfoEntity?=null
    var nowNickName:String?=""
    var oldNickName:String?=""
    var unionId=""
    var openId=""
    var phone:String?=""
    /**
     * Set from the "replaceStatus" extra; it picks the initial layout in initView and decides
     * whether back presses and the close icon call replaceWeChat.
     */
    var replaceStatus=false
    private var cl1:ConstraintLayout?=null
    var cl2:ConstraintLayout?=null
    private var btnReplace:AppCompatTextView?=null
    private var btnNotReplace:AppCompatTextView?=null
    private var tvHint:AppCompatTextView?=null
    private var tvReplaceTv1:AppCompatTextView?=null
    private var tvReplaceTv2:AppCompatTextView?=null
    private var tvReplaceTv3:AppCompatTextView?=null
    private var btnReplaceWxBack:AppCompatTextView?=null
    private var tvReplaceNowState:AppCompatTextView?=null
    private var tvReplaceWxTitle:AppCompatTextView?=null
    private var ivReplaceWxBack:AppCompatImageView?=null
    private var tvReplaceNowAccount:AppCompatTextView?=null
    private var tvReplaceOldAccount:AppCompatTextView?=null
    override fun getCreateViewLayoutId(): Int =R.layout.activity_replace_wechat

    override fun createPresenter(args: MvpBaseArgs?): LoginPresenter2 {
        return LoginPresenter2(this)
    }

    override fun initDataBeforeView() {
    }

    /**
     * Fields stay nullable and later uses go through safe calls, except the position reads in
     * clickReplace.
     */
    override fun findView(inflateView: View?, savedInstanceState: Bundle?) {
        cl1=FBIA(R.id.cl_replace_wx) as ConstraintLayout?
        cl2=FBIA(R.id.cl_replace_wx2) as ConstraintLayout?
        btnReplace=FBIA(R.id.btn_replace_wx) as AppCompatTextView?
        btnNotReplace=FBIA(R.id.btn_no_replace_wx) as AppCompatTextView?
        tvHint=FBIA(R.id.tv_replace_wx_account) as AppCompatTextView?
        tvReplaceTv1=FBIA(R.id.tv_replace_tv1) as AppCompatTextView?
        tvReplaceTv3=FBIA(R.id.tv_replace_tv3) as AppCompatTextView?
        tvReplaceTv2=FBIA(R.id.tv_replace_tv2) as AppCompatTextView?
        btnReplaceWxBack=FBIA(R.id.btn_replace_wx_back) as AppCompatTextView?
        tvReplaceNowState=FBIA(R.id.tv_replace_now_state) as AppCompatTextView?
        tvReplaceWxTitle=FBIA(R.id.tv_replace_wx_title) as AppCompatTextView?
        ivReplaceWxBack=FBIA(R.id.iv_replace_wx_back) as AppCompatImageView?
        tvReplaceNowAccount=FBIA(R.id.tv_replace_now_account) as AppCompatTextView?
        tvReplaceOldAccount=FBIA(R.id.tv_replace_old_account) as AppCompatTextView?

    }
    /**
     * replaceWeChat runs after the default back handling, so it is called while this screen is
     * already finishing.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(replaceStatus) {
            LoginHelper.getInstance().replaceWeChat(this,userInfo)
        }
    }
    override fun initView(inflateView: View?, savedInstanceState: Bundle?) {
        // A missing string extra leaves the field null, and the label is then set to null as well.
        oldNickName=intent.getStringExtra("nickName")
        phone=intent.getStringExtra("phone")
        replaceStatus=intent.getBooleanExtra("replaceStatus",false)
        nowNickName=intent.getStringExtra("nowNickName")
        userInfo=intent.getSerializableExtra("userInfo")as UserInfoEntity?
        tvReplaceNowAccount?.text=nowNickName
        tvReplaceOldAccount?.text=oldNickName
        // In the success state the prompt text is replaced inside clickReplace, so the "already
        // bound" hint is only set here.
        if(replaceStatus){
            clickReplace()
        }else{
            tvHint?.text="你的手机号 $phone 已被下方账号绑定"
        }
    }

    override fun initListener() {
        ViewClickHelper.addClickListener(btnNotReplace,this)
        ViewClickHelper.addClickListener(btnReplace,this)
        ViewClickHelper.addClickListener(btnReplaceWxBack,this)
        ViewClickHelper.addClickListener(ivReplaceWxBack,this)
    }

    override fun initDataAfterView() {
    }
    /**
     * Only the rebind button sets a result; the other branches finish with the default result.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_replace_wx -> {
               // Code 10 tells the launching screen that the user agreed to rebind.
               setResult(10)
                finish()
            }
            R.id.iv_replace_wx_back -> {
                if(replaceStatus) {
                    LoginHelper.getInstance().replaceWeChat(this,userInfo)
                }
                finish()
            }
            R.id.btn_no_replace_wx -> {
                finish()
            }
            // This button is only made visible in clickReplace, so it calls replaceWeChat without
            // checking replaceStatus.
            R.id.btn_replace_wx_back -> {
                LoginHelper.getInstance().replaceWeChat(this,userInfo)
                finish()
            }
        }
    }
    private fun clickReplace(){
        // This is the offset that lifts cl2 to cl1's position. If cl1.y is 0 and cl2.y is 0, the
        // result is 0, so 174dp converted to pixels is used instead.
        var cl2Y=(cl1?.y)!!-(cl2?.y)!!
        if(cl2Y <=0){
            cl2Y=StringUtils2.dp2px(174f).toFloat()
        }
        //先把下面的view往上移动
        val animator2= ObjectAnimator.ofFloat(cl2, "translationY", 0f, -cl2Y).setDuration(200)
        animator2.start()
        // The fades last 500 ms and run alongside the 200 ms translation, because each animator is
        // started without waiting for the others.
        alphaAnim(cl1,1f,0f)
        alphaAnim(tvReplaceTv1,1f,0f)
        alphaAnim(tvReplaceTv3,1f,0f)
        alphaAnim(btnReplace,1f,0f)
        alphaAnim(btnNotReplace,1f,0f)
        // The back button is made visible first so that its fade from alpha 0 to 1 can be seen.
        btnReplaceWxBack?.visibility=View.VISIBLE
        alphaAnim(btnReplaceWxBack,0f,1f)
        tvHint?.text="你的手机号 $phone 已成功绑定至当前微信号"
        tvReplaceTv2?.text="换绑成功后自动解除之前账号绑定关系"
        tvReplaceWxTitle?.text="换绑成功"
        tvReplaceNowState?.text="当前微信"
        tvReplaceNowState?.background= resources.getDrawable(R.drawable.shape_green_line)
        tvReplaceNowState?.setTextColor(resources.getColor(R.color.cl_47c88a))
    }
    /**
     * This starts a 500 ms alpha animation on the view, and nothing keeps a reference to it or
     * waits for it to end.
     */
    private fun alphaAnim(v:View?,start:Float,end:Float){
        ObjectAnimator.ofFloat(v, "alpha", start,end).setDuration(500).start()
    }

    /**
     * The presenter callbacks are empty, so the screen itself does no work on a rebind success or
     * error.
     */
    override fun ReplaceSuccess() {
    }
    override fun ReplaceError() {
    }
}
