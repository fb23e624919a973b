/*
 * Screen where the user builds a practice paper for the current AppInfo.subjectId. It loads
 * training data through QbankTopicTrainingViewModel, then lets the user pick question types in a
 * locked right-hand drawer, set a question count on a seek bar, choose in three filter groups and
 * name the paper. Data moves in two steps. The training-data LiveData fills the drawer grid and
 * shows the form; a tap on the exercise or exam button packs the choices into the shared params
 * map and asks the view model for a paper. The paper LiveData then adds userPaperId to that same
 * map and opens the answer screen through QbankSkipApi, first showing a dialog when the paper
 * holds fewer questions than requested.
 */
package com.evdanix.qbank.ui.training

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.evdanix.qbank.R
import com.evdanix.qbank.adpater.training.QbankTopicTrainingGvAdapter
import com.evdanix.qbank.api.AppInfo
import com.evdanix.qbank.api.QbankSkipApi
import com.evdanix.qbank.base.QbankBaseActivity
import com.evdanix.qbank.base.QbankBaseViewModel
import com.evdanix.qbank.bean.answer.PaperEntity
import com.evdanix.qbank.bean.training.QbankTopicTrainingEntity
import com.evdanix.qbank.ui.training.viewmodel.QbankTopicTrainingViewModel
import com.evdanix.qbank.view.QbankCommonDialog
import kotlin.math.abs

class QbankTopicTrainingActivity : QbankBaseActivity() {
    /**
     * Request arguments shared by initParams, which fills them before each paper request, and
     * requestTitlesLivaData, which adds userPaperId and hands the whole map to QbankSkipApi. The
     * same instance is reused across requests, so later requests overwrite keys instead of
     * starting from an empty map.
     */
    var params: HashMap<String, Any> = HashMap()

    override fun getLayoutId(): Int {
        return  R.layout.nqbank_activity_topic_training
    }

    override fun initBeforeView(savedInstanceState: Bundle?) {

    }

    override fun getEmptyDataLayout(): Int {
        return R.layout.nqbank_fragment_not_title
    }

    override fun setKeyBroadResize(): Boolean {
        return false
    }

    override fun onRetry() {
        super.onRetry()
        // Repeats the first-load request for a retry; the result comes back through
        // requestDataLivaData as it does on first load.
        qbankTopicTrainingViewModel.getTrainingData(AppInfo.subjectId)
    }

    lateinit var qbankTopicTrainingViewModel: QbankTopicTrainingViewModel
    override fun initViewModel(): QbankBaseViewModel {
        qbankTopicTrainingViewModel = ViewModelProviders.of(this).get(QbankTopicTrainingViewModel::class.java)
        // Both observers are bound to this activity's lifecycle, so they only run while it is at
        // least started and are removed when it is destroyed.
        qbankTopicTrainingViewModel.requestDataLivaData.observe(this, requestDataLivaData)
        qbankTopicTrainingViewModel.requestTitleLivaData.observe(this,requestTitlesLivaData)
        // First load of the drawer data for the current subject, sent after both observers are
        // attached.
        qbankTopicTrainingViewModel.getTrainingData(AppInfo.subjectId)
        return qbankTopicTrainingViewModel
    }

    /**
     * Shows the form and bottom bar when data arrives and hides both when the result is null. Each
     * non-null emission builds a new adapter, replacing any drawer selection. The name hint
     * becomes a fixed prefix, a dash and doCount, and initParams uses that hint as the paper name
     * when the field is left blank.
     */
    private var requestDataLivaData = Observer<QbankTopicTrainingEntity?> { qbankTopicTrainingEntity ->
        if (qbankTopicTrainingEntity != null) {
            layout.visibility = View.VISIBLE
            bottomLl.visibility = View.VISIBLE
            editText1.hint = "智能组卷练习-" + qbankTopicTrainingEntity.doCount
            adapter = QbankTopicTrainingGvAdapter(qbankTopicTrainingEntity)
            gv.adapter = adapter
        } else {
            layout.visibility = View.GONE
            bottomLl.visibility = View.GONE
        }
    }

    /**
     * Handles the view model's answer to getTitleTypeData. A non-null paper stores its userPaperId
     * in params, replacing the empty value initParams wrote. If the paper holds fewer questions
     * than the seek bar asks for (for example totalCount 8 with progress 10), the user must
     * confirm in showHint1Dialog before leaving. Otherwise, including when the paper is null, the
     * answer screen opens at once.
     */
    private var requestTitlesLivaData = Observer<PaperEntity?> { paperEntity ->
       if (paperEntity != null){
           params["userPaperId"] = paperEntity.userPaperId
       }

        if (paperEntity != null&&paperEntity.totalCount < seekBar.progress) {
            showHint1Dialog(paperEntity.userPaperId)
        } else {
            // Opens the answer screen with the current params and finishes this activity, so going
            // back from the answer screen does not land here.
            QbankSkipApi(this, 20, -1).setTxjxMap(params).goToAnswer()
            finish()
        }

    }

    /**
     * Views bound in initView; as lateinit fields they throw if read before initView has run.
     */
    lateinit var layout: ConstraintLayout
    lateinit var bottomLl: LinearLayout
    lateinit var gv: RecyclerView
    lateinit var seekText: TextView
    lateinit var clearIv: ImageView
    lateinit var seekBar: SeekBar
    lateinit var seekLL: LinearLayout

    lateinit var seekDot2: View
    lateinit var seekDot3: View
    lateinit var editText1: EditText
    lateinit var editText2: EditText
    lateinit var drawerLayout: DrawerLayout
    lateinit var ll1tv1: TextView
    lateinit var ll1tv2: TextView
    lateinit var ll1tv3: TextView
    lateinit var ll1tv4: TextView
    lateinit var ll2tv1: TextView
    lateinit var ll2tv2: TextView
    lateinit var ll2tv3: TextView
    lateinit var ll2tv4: TextView
    lateinit var ll2tv5: TextView
    lateinit var ll3tv1: TextView
    lateinit var ll3tv2: TextView
    lateinit var ll3tv3: TextView
    lateinit var ll3tv4: TextView
    /**
     * Assigned only in requestDataLivaData once non-null data arrives; the drawer clear and save
     * branches of trainingClick read it.
     */
    lateinit var adapter: QbankTopicTrainingGvAdapter
    override fun initView(rootView: View?) {
        layout = this.findViewById(R.id.qbank_training_layout)
        gv = this.findViewById(R.id.qbank_training_drawer_rv)
        bottomLl = this.findViewById(R.id.qbank_training_bottom_ll)
        seekText = this.findViewById(R.id.qbank_training_seekBar_seek_text)
        clearIv = this.findViewById(R.id.qbank_training_edit_clear)
        seekBar = this.findViewById(R.id.qbank_training_seekBar)
        seekLL = this.findViewById(R.id.qbank_training_seekBar_ll)
        seekDot2 = this.findViewById(R.id.qbank_training_seek_dot2)
        seekDot3 = this.findViewById(R.id.qbank_training_seek_dot3)
        editText1 = this.findViewById(R.id.qbank_training_topic_edit1)
        editText2 = this.findViewById(R.id.qbank_training_topic_edit2)
        drawerLayout = this.findViewById(R.id.qbank_training_drawer)
        ll1tv1 = this.findViewById(R.id.qbank_training_topic_ll1_tv1)
        ll1tv2 = this.findViewById(R.id.qbank_training_topic_ll1_tv2)
        ll1tv3 = this.findViewById(R.id.qbank_training_topic_ll1_tv3)
        ll1tv4 = this.findViewById(R.id.qbank_training_topic_ll1_tv4)
        ll2tv1 = this.findViewById(R.id.qbank_training_topic_ll2_tv1)
        ll2tv2 = this.findViewById(R.id.qbank_training_topic_ll2_tv2)
        ll2tv3 = this.findViewById(R.id.qbank_training_topic_ll2_tv3)
        ll2tv4 = this.findViewById(R.id.qbank_training_topic_ll2_tv4)
        ll2tv5 = this.findViewById(R.id.qbank_training_topic_ll2_tv5)
        ll3tv1 = this.findViewById(R.id.qbank_training_topic_ll3_tv1)
        ll3tv2 = this.findViewById(R.id.qbank_training_topic_ll3_tv2)
        ll3tv3 = this.findViewById(R.id.qbank_training_topic_ll3_tv3)
        ll3tv4 = this.findViewById(R.id.qbank_training_topic_ll3_tv4)
        // Three-column vertical staggered grid for the question-type items in the drawer.
        gv.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // The thumb is rebuilt as a 60dp square bitmap; the label offset in onProgressChanged uses
        // a 15dp inset at each end of the track.
        seekBar.thumb = getNewDrawable(this, R.drawable.nqbank_topic_training_seek_bar_dot, SizeUtils.dp2px(60f), SizeUtils.dp2px(60f))
        // Locked closed so a swipe cannot open the drawer. The editText2 branch of trainingClick
        // opens it with openDrawer, which this lock mode does not block.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * Filter values sent by initParams. -2 is both the start value and what the first option of
     * each group maps to, so an untouched group sends the same value as choosing its first option.
     */
    var forPractice = -2
    var frequence = -2
    var difficulty = -2
    override fun initListener() {
        // All four callbacks are empty, so drawer movement triggers no action here.
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
           override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

            }

            override fun onDrawerOpened(drawerView: View) {

            }

            override fun onDrawerClosed(drawerView: View) {

            }

            override fun onDrawerStateChanged(newState: Int) {

            }

        })

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                // Hides the track dots the thumb has passed. Above 28 both are hidden, from 14 to
                // 28 only seekDot2 is hidden, and below 14 both show. For example, progress 20
                // hides seekDot2 and shows seekDot3.
                if (seekBar.progress > 28) {
                    seekDot2.visibility = View.GONE
                    seekDot3.visibility = View.GONE
                } else if (seekBar.progress >= 14) {
                    seekDot2.visibility = View.GONE
                    seekDot3.visibility = View.VISIBLE
                } else {
                    seekDot2.visibility = View.VISIBLE
                    seekDot3.visibility = View.VISIBLE
                }

                // Clamps to the minimum stored on drawer save. Setting progress fires this
                // callback again with the new value, so the label is updated on that nested call
                // and this call returns early.
                if (seekBar.progress < seekImpose) {
                    seekBar.progress = seekImpose
                    return
                }

                seekText.text = progress.toString()
                // Move the value label so it stays centred above the thumb
                val slllength_1 = seekLL.width
                val slllength_2 = seekBar.left.toFloat()
                val slllength_3 = abs(seekBar.max).toFloat()
                val slllength_4 = SizeUtils.dp2px(15f)
                val slllength_5 = (seekBar.width - slllength_4 * 2) / slllength_3
                // Half the label width. Before seekLL is laid out its width is 0, so the label's
                // left edge, not its centre, lands over the thumb.
                val slllength = slllength_1 / 2
                // Places the label's centre over the thumb. The track is inset by SizeUtils.dp2px(15f) at each
                // end and split into max steps. Example: if SizeUtils.dp2px(15f) is 15, with a bar width of
                // 330 and max 50, each step is (330 - 30) / 50 = 6. With progress 10, bar left 20
                // and label width 60, x = 20 - 30 + 15 + 60 = 65.
                val slllength_6 = slllength_2 - slllength + slllength_4 + slllength_5 * progress.toFloat()
                seekLL.x = slllength_6.toFloat()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        // Limits the paper name to 15 characters.
        editText1.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
        editText1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Toggles the clear icon before each edit. An insertion (after > 0) shows it, and
                // a deletion starting at index 0 hides it: removing all of "ab" gives start 0,
                // count 2, after 0 and hides the icon. Deletions further along the text leave it
                // as it is.
                if (after > 0) {
                    if (clearIv.visibility == View.GONE) {
                        clearIv.visibility = View.VISIBLE
                    }
                } else if (start <= 0) {
                    clearIv.visibility = View.GONE
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun initAfterView() {}

    /**
     * Back first closes an open right drawer; only when the drawer is closed does the default
     * handling run and leave the screen.
     */
    override fun onBackPressed() {

        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawers()

            } else {
                super.onBackPressed()
            }
        }
    }


    /**
     * Shown when the returned paper has fewer questions than requested. Its button opens the
     * answer screen with params, which requestTitlesLivaData has already given this paperId under
     * userPaperId, and then finishes this activity.
     */
    fun showHint1Dialog(paperId:String) {
        QbankCommonDialog(this).setContent("系统为您补足本题型的其他习题!")
                .setBottomType(0).onCancelable(false)
                .showClose(true).setBottomText("继续做题")
                .onClickListener(object : QbankCommonDialog.SingleClickListener {
                    override fun onClick() {
                        QbankSkipApi(this@QbankTopicTrainingActivity, 20, -1).setTxjxMap(params).goToAnswer()
                        finish()
                    }
                }).show()
    }

    /**
     * Shown by the exercise and exam buttons when editText2 is empty, meaning no question type has
     * been saved from the drawer; its button only acknowledges.
     */
    fun showHint2Dialog() {

        QbankCommonDialog(this).setContent("您尚未选择题型!")
                .setBottomType(0).onCancelable(false)
                .showClose(true).setBottomText("我知道了")
                .onClickListener(HintAcknowledgeListener())
                .show()
    }

    /**
     * Click handler with an empty onClick, used by the acknowledge-only dialog; whatever happens
     * to the dialog on that click is left to QbankCommonDialog.
     */
    private class HintAcknowledgeListener : QbankCommonDialog.SingleClickListener {

        override fun onClick() {

        }
    }

    /**
     * Fills the shared params with the current form state and returns that same map. paperName is
     * the trimmed name, or the hint when the trimmed name is empty; a name of only spaces
     * therefore sends the hint text. userPaperId is reset to empty here and filled in later by
     * requestTitlesLivaData. titleIds must already be set by a drawer save, because reading an
     * unset lateinit throws.
     */
    fun initParams(type:Int):HashMap<String, Any>{

        params["difficulty"] = difficulty
        params["forPractice"] = forPractice
        params["frequence"] = frequence
        params["getTitleCount"] = seekBar.progress
        // 2 when called from the exercise button, 1 from the exam button.
        params["modelType"] = type
        params["paperName"] = (if(editText1.text.trim().toString()==""){editText1.hint}else{editText1.text.trim()}).toString()
        params["subId"] = AppInfo.subjectId
        params["titleTypes"] = titleIds
        params["type"] = 20
        params["userPaperId"] = ""

        return params
    }

    /**
     * Selected topic ids from adapter.getTopicIds() with the last character removed; set only by
     * the drawer save branch.
     */
    lateinit var titleIds: String
    /**
     * Single click entry point for this screen's views, dispatching on the view id.
     */
    fun trainingClick(view: View) {
        when (view.id) {

            R.id.qbank_training_exercise_btn -> {
                // No request is sent until a drawer save has written a question type into
                // editText2.
                if (editText2.text.toString().isEmpty()) {
                    showHint2Dialog()
                }else{

                    qbankTopicTrainingViewModel.getTitleTypeData(initParams(2))
                }

            }
            R.id.qbank_training_exam_btn -> {

                if (editText2.text.toString().isEmpty()) {
                    showHint2Dialog()
                }

                else{
                    qbankTopicTrainingViewModel.getTitleTypeData(initParams(1))
                }
            }
            R.id.qbank_training_edit_clear -> {
                clearIv.visibility = View.GONE
                editText1.setText("")
            }
            R.id.qbank_training_topic_edit2 -> {
                // editText2 works as a button: a tap hides the keyboard and opens the
                // question-type drawer.
                KeyboardUtils.hideSoftInput(this)
                drawerLayout.openDrawer(Gravity.RIGHT)
            }
            R.id.qbank_training_back_iv -> {
                this.finish()
            }
            R.id.qbank_training_drawer_clear -> {
                adapter?.clearAll()
            }
            R.id.qbank_training_drawer_save -> {
                // Any substring or number-parse failure, such as a type string with no dash or an
                // empty id string, is caught. Steps finished before the failure keep their effect,
                // and the drawer still closes.
                try {
                    // getTopicType() is read as a number, a dash, then a label. The text after the
                    // last dash goes into editText2, and the number before it becomes seekImpose.
                    // For example, "12-abc" gives the label "abc" and a minimum of 12, which
                    // raises a progress of 5 to 12.
                    val selType = adapter.getTopicType().substring(adapter.getTopicType().lastIndexOf("-") + 1)
                    seekImpose = Integer.parseInt(adapter.getTopicType().substring(0, adapter.getTopicType().lastIndexOf("-")))
                    if (seekBar.progress < seekImpose) {
                        seekBar.progress = seekImpose
                    }
                    editText2.setText(selType)
                    // Drops the last character of the id string. An empty id string throws here,
                    // leaving titleIds as it was.
                    titleIds = adapter.getTopicIds().substring(0, adapter.getTopicIds().length - 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                drawerLayout.closeDrawers()
            }

            R.id.qbank_training_topic_ll1_tv1 -> {

                selStatus1(1)
            }
            R.id.qbank_training_topic_ll1_tv2 -> {
                selStatus1(2)

            }
            R.id.qbank_training_topic_ll1_tv3 -> {
                selStatus1(3)

            }
            R.id.qbank_training_topic_ll1_tv4 -> {
                selStatus1(4)

            }

            R.id.qbank_training_topic_ll2_tv1 -> {
                selStatus2(1)

            }
            R.id.qbank_training_topic_ll2_tv2 -> {
                selStatus2(2)

            }
            R.id.qbank_training_topic_ll2_tv3 -> {
                selStatus2(3)

            }
            R.id.qbank_training_topic_ll2_tv4 -> {
                selStatus2(4)

            }
            R.id.qbank_training_topic_ll2_tv5 -> {
                selStatus2(5)

            }
            R.id.qbank_training_topic_ll3_tv1 -> {
                selStatus3(1)

            }
            R.id.qbank_training_topic_ll3_tv2 -> {
                selStatus3(2)

            }
            R.id.qbank_training_topic_ll3_tv3 -> {
                selStatus3(3)

            }
            R.id.qbank_training_topic_ll3_tv4 -> {
                selStatus3(4)

            }
        }
    }

    /**
     * Maps the first group's option index to forPractice (1→-2, 2→-1, 3→0, 4→1). The chosen option
     * gets the main colour and the selected background; the others get the grey colour and the
     * normal background.
     */
    private fun selStatus1(index: Int) {

        forPractice = when (index) {
            1 -> -2
            2 -> -1
            3 -> 0
            4 -> 1
            else -> -2
        }

        ll1tv1.setTextColor(if (index == 1) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll1tv1.background = if (index == 1) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll1tv2.setTextColor(if (index == 2) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll1tv2.background = if (index == 2) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll1tv3.setTextColor(if (index == 3) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll1tv3.background = if (index == 3) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll1tv4.setTextColor(if (index == 4) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll1tv4.background = if (index == 4) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * Second group: option 1 sends -2 and options 2 to 5 send frequence 1 to 4. Options 1 and 2
     * switch between the selected and normal backgrounds, while options 3 to 5 get
     * nqbank_training_bg_cor only when chosen and no background otherwise.
     */
    private fun selStatus2(index: Int) {

        frequence = when (index) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            else -> -2
        }
        ll2tv1.setTextColor(if (index == 1) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll2tv1.background = if (index == 1) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll2tv2.setTextColor(if (index == 2) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll2tv2.background = if (index == 2) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)

        ll2tv3.setTextColor(if (index == 3) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll2tv3.background = if (index == 3) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
        ll2tv4.setTextColor(if (index == 4) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll2tv4.background = if (index == 4) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
        ll2tv5.setTextColor(if (index == 5) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll2tv5.background = if (index == 5) resources.getDrawable(R.drawable.nqbank_training_bg_cor) else null
    }

    /**
     * Third group: option 1 sends -2 and options 2 to 4 send difficulty 1 to 3, styled the same
     * way as the first group.
     */
    private fun selStatus3(index: Int) {

        difficulty = when (index) {
            1 -> -2
            2 -> 1
            3 -> 2
            4 -> 3
            else -> -2
        }
        ll3tv1.setTextColor(if (index == 1) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll3tv1.background = if (index == 1) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll3tv2.setTextColor(if (index == 2) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll3tv2.background = if (index == 2) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll3tv3.setTextColor(if (index == 3) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll3tv3.background = if (index == 3) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
        ll3tv4.setTextColor(if (index == 4) resources.getColor(R.color.qbank_color_main) else resources.getColor(R.color.qbank_c_909399))
        ll3tv4.background = if (index == 4) resources.getDrawable(R.drawable.nqbank_training_bg_cor_sel) else resources.getDrawable(R.drawable.nqbank_training_bg_cor_nor)
    }

    /**
     * Lowest progress the seek bar accepts, taken from the drawer save; it stays 0 until then, so
     * every position is allowed.
     */
    var seekImpose: Int = 0
    /**
     * Scales the resource to exactly dstWidth by dstHeight pixels with filtering. The drawable is
     * created with the display's resources, so it is sized for the display.
     */
    fun getNewDrawable(context: Activity, restId: Int, dstWidth: Int, dstHeight: Int): BitmapDrawable {
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, restId), dstWidth, dstHeight, true)
        val drawable = BitmapDrawable(context.resources, bitmap)
        // Target density is set only when the scaled bitmap reports no density of its own.
        if (drawable.bitmap.density == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(context.resources.displayMetrics)
        }
        return drawable
    }

}
