/*
 * Consignee form for a physical prize: name, mobile, province, city, area and address. It reads
 * the gift id, title, description and use state from the intent, hands saving and loading to its
 * presenter, and implements the view callbacks. These toggle the save button, lock or unlock the
 * fields, switch loading states and fill the fields. Subscriptions handed over through
 * startVisitRemoteService are disposed in onDestroy, and start launches the screen for a result.
 */
package com.evdanix.clockin.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.evdanix.clockin.R
import com.evdanix.clockin.presenter.ConvertEntityGoodsActivityPresenterImpl
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 实体物品兑换：填写收货人、电话、地区与详细地址；已兑换时只显示已填的地址
 */
class ConvertEntityGoodsActivity : ConvertActivityParent(), ConvertCourseView {
    private val mPresenter = ConvertEntityGoodsActivityPresenterImpl(this)
    private val mDisposables = CompositeDisposable()
    private var mGiftId = -1L
    private lateinit var mNameEt: EditText
    private lateinit var mMobileEt: EditText
    private lateinit var mAreaEts: List<EditText>
    private lateinit var mAddressEt: EditText
    private lateinit var mSaveBtn: TextView
    private lateinit var mLoadingLayout: LoaddingLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.clock_activity_convert_entity_goods)
        // A missing gift id stays -1 and is still passed to the presenter.
        mGiftId = intent.getLongExtra(ConvertRewardActivity.GIFT_ID, -1)
        findViewById<TextView>(R.id.clock_action_bar_title_tv).text = intent.getStringExtra(GIFT_NAME)
        findViewById<View>(R.id.clock_action_bar_back_btn_layout).setOnClickListener { finish() }
        findViewById<TextView>(R.id.explain_tv).text = intent.getStringExtra(ConvertRewardActivity.GIFT_DESC)
        mNameEt = findViewById(R.id.consignee_name_et)
        mMobileEt = findViewById(R.id.consignee_mobile_et)
        // Fixed order of province, city, area: both the save call and setConsigneeArea index this
        // list by position.
        mAreaEts = listOf(findViewById(R.id.consignee_province_et), findViewById(R.id.consignee_city_et), findViewById(R.id.consignee_area_et))
        mAddressEt = findViewById(R.id.consignee_address_et)
        mSaveBtn = findViewById(R.id.save_btn)
        mLoadingLayout = findViewById(R.id.loading_layout)
        mSaveBtn.setOnClickListener {
            mPresenter.saveConsigneeInfo(mGiftId, mNameEt.text.toString(), mMobileEt.text.toString(),
                    mAreaEts[0].text.toString(), mAreaEts[1].text.toString(), mAreaEts[2].text.toString(), mAddressEt.text.toString())
        }
        // State 1 means already redeemed: the fields are locked, save is hidden and the saved
        // address is loaded. Any other value, including a missing extra read as -1, leaves an
        // empty editable form.
        if (intent.getIntExtra(ConvertRewardActivity.STATE_OF_USE, -1) == 1) {
            //已兑换，显示收货信息
            closeAllViewFoucusable()
            mSaveBtn.visibility = View.GONE
            mPresenter.loadConsigneeInfo(mGiftId)
        } else {
            // A new form has nothing to load, so the loading layer is removed at once.
            hideLoading()
        }
    }

    override fun onDestroy() {
        // Disposing here stops pending requests from calling back into a destroyed activity.
        mDisposables.dispose()
        super.onDestroy()
    }

    override fun showToast(toastInfo: String?) {
        Toast.makeText(this, toastInfo, Toast.LENGTH_SHORT).show()
    }

    override fun showToast(stringId: Int) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show()
    }

    override fun hideSaveProgress() {
        mSaveBtn.isEnabled = true
    }

    override fun showSaveProgress() {
        mSaveBtn.isEnabled = false
    }

    /**
     * Covers all six inputs: the three area fields plus name, mobile and address.
     */
    override fun closeAllViewFoucusable() {
        (mAreaEts + mNameEt + mMobileEt + mAddressEt).forEach { it.isEnabled = false }
    }

    override fun resumeAllViewFoucusable() {
        (mAreaEts + mNameEt + mMobileEt + mAddressEt).forEach { it.isEnabled = true }
    }

    override fun startVisitRemoteService(disposable: Disposable) {
        mDisposables.add(disposable)
    }

    override fun convertSuccess() {
        // Returns the gift id with the entity-goods success code, so the caller can tell which
        // award was redeemed.
        setResult(AcquiredAwardLIstActivity.RESULT_CODE_ENTITY_GOODS_CONVERT_SUCCESS,
                Intent().putExtra(ConvertRewardActivity.RESULT_INTENT_KEY_GIFT_ID, mGiftId))
        finish()
    }

    override fun convertFailure() {
        // After a failed save the fields are unlocked so the user can correct them and submit
        // again.
        resumeAllViewFoucusable()
    }

    override fun showLoadingException() {
        mLoadingLayout.showError()
        // Tapping the error layer retries the same consignee load; showNoNet sets the same retry.
        mLoadingLayout.setOnClickListener { mPresenter.loadConsigneeInfo(mGiftId) }
    }

    override fun showNoNet() {
        mLoadingLayout.showNoNet()
        mLoadingLayout.setOnClickListener { mPresenter.loadConsigneeInfo(mGiftId) }
    }

    override fun hideLoading() = mLoadingLayout.showContent()

    override fun showLoading() = mLoadingLayout.showLoading()

    override fun setConsigneeName(consigneeName: String) = mNameEt.setText(consigneeName)

    override fun setConsigneeMobile(consigneeMobile: String) = mMobileEt.setText(consigneeMobile)

    override fun setConsigneeArea(consigneeAreaArr: Array<String?>) {
        // Each entry fills the area field at its index; an array longer than three throws
        // IndexOutOfBoundsException.
        consigneeAreaArr.forEachIndexed { i, area -> mAreaEts[i].setText(area) }
    }

    override fun setConsigneeAddressDetail(consigneeAddressDetail: String) = mAddressEt.setText(consigneeAddressDetail)

    override fun getAppContext(): Context? = applicationContext

    companion object {
        const val GIFT_NAME = "gift_name"

        /**
         * Uses startActivityForResult with the award-list request code, so the result reaches the
         * given activity's onActivityResult.
         */
        fun start(activity: Activity, giftId: Long, giftName: String?, giftDesc: String?, stateOfUse: Int) {
            val intent = Intent(activity, ConvertEntityGoodsActivity::class.java)
                    .putExtra(ConvertRewardActivity.GIFT_ID, giftId)
                    .putExtra(GIFT_NAME, giftName)
                    .putExtra(ConvertRewardActivity.GIFT_DESC, giftDesc)
                    .putExtra(ConvertRewardActivity.STATE_OF_USE, stateOfUse)
            activity.startActivityForResult(intent, AcquiredAwardLIstActivity.REQUEST_CODE_COVERT_ARWARD)
        }
    }
}
