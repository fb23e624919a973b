/*
 * Keyword search screen for forum topics. It restores up to five past keywords from one
 * comma-joined stored string and lists them. A search starts from the keyboard's search key, the
 * search button or a tapped history row, and opens the filtered result screen. The launch extras
 * choose the use-where code and whether the new-bang keyword type is sent. Whatever text is in the
 * input box when the screen is destroyed goes to the front of the history, and the whole list is
 * written back as one joined string.
 */
package com.evdanix.duiba.luntan.topicsearch

import android.app.Activity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.DelegatesExt
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.utils.ViewClickUtils
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity
import com.evdanix.duiba.luntan.topiclist.view.IForumListRVView
import com.evdanix.library.duia_utils.KeyboardUtils
import com.evdanix.library.duia_utils.ToastUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.lt_activity_search_topic.*
import org.jetbrains.anko.startActivity

class SearchTopicActivity : BaseActivity() {

    /**
     * Launch-context code passed unchanged to the result screen; business() overwrites it from the
     * intent extra and keeps this default when the extra is absent.
     */
    var mUseWhere = IForumListRVView.USE_WHERE_USER_JOIN_HUO_DONG

    /**
     * When true, searches send the new-bang keyword type instead of the plain keyword type.
     */
    var mIsNewBang = false

    companion object {

        private val INTENT_USE_WHERE = "useWhere"

        private val IS_NEW_BANG = "isNewBang"

        private val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD = "shareKeySearchKeyWordRecord"

        private val SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR = ","

        private val SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM = 5

        fun getIntentUseWhereKey() = INTENT_USE_WHERE

        fun getIsNewBangKey() = IS_NEW_BANG

        /**
         * Launches without the new-bang extra, so mIsNewBang stays false on the opened screen.
         */
        fun startActivity(activity: Activity, useWhere: Int) {
            activity.startActivity<SearchTopicActivity>(
                getIntentUseWhereKey() to useWhere
            )
        }

        fun startActivityWithNewBang(activity: Activity, useWhere: Int, isNewBang: Boolean) {
            activity.startActivity<SearchTopicActivity>(
                getIntentUseWhereKey() to useWhere, getIsNewBangKey() to isNewBang
            )
        }
    }

    override fun setLayoutRes() = R.layout.lt_activity_search_topic

    var mSearchTopicKeyWordList: MutableList<String> = mutableListOf()

    /**
     * History kept as one string with keywords joined by the separator; for example,
     * ["java","kotlin"] is kept as "java,kotlin".
     */
    var mShareKeySearchKeyWordRecord: String by DelegatesExt
        .preference(ApplicationHelper.mAppContext, SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD, "")

    // 从本地记录中恢复搜索关键词列表
    init {
        // Runs at construction, before any view exists; the emptiness check stops an empty record
        // from splitting into a list holding one empty keyword.
        if (!TextUtils.isEmpty(mShareKeySearchKeyWordRecord)) {
            mSearchTopicKeyWordList = mShareKeySearchKeyWordRecord
                .split(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR)
                .toMutableList()
        }
    }

    override fun handleView() {

        // Returning true consumes the search action; other IME actions return false so default
        // handling continues.
        lt_sq_fragment_forum_search_view_et.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    openSearchResultActivity(lt_sq_fragment_forum_search_view_et.text.toString())
                    true
                }
                else -> false
            }
        }
    }

    // 延迟 500ms 后弹出软键盘
    override fun business() {
        // The delayed value is emitted off the main thread, so observeOn is needed before touching
        // the view; the empty error consumer ignores failures.
        Observable.just(1)
            .delay(500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                KeyboardUtils.openKeyboard(lt_sq_fragment_forum_search_view_et)
            }, Consumer<Throwable> { })

        mUseWhere = intent.getIntExtra(
            getIntentUseWhereKey(),
            IForumListRVView.USE_WHERE_USER_JOIN_HUO_DONG
        )

        mIsNewBang = intent.getBooleanExtra(getIsNewBangKey(), false)

        lt_activity_search_topic_itv.setOnClickListener {
            finish()
        }

        // The history heading shows only while at least one keyword exists.
        if (mSearchTopicKeyWordList.size > 0) {
            lt_activity_search_topic_record_tv.visibility = View.VISIBLE
        } else {
            lt_activity_search_topic_record_tv.visibility = View.GONE
        }

        val searchRecordAdapter = SearchRecordAdapter(mSearchTopicKeyWordList)

        lt_activity_search_topic_record_rv.apply {

            adapter = searchRecordAdapter

            layoutManager = LinearLayoutManager(ApplicationHelper.mAppContext, LinearLayoutManager.VERTICAL, false)

            itemAnimator = DefaultItemAnimator()
        }

        // Only the delete icon inside a row removes an entry; the heading hides once
        // mSearchTopicKeyWordList reads empty.
        searchRecordAdapter.setOnItemChildClickListener { adapter, view, position ->

            if (view.id == R.id.lt_item_search_record_delete_itv) {

                adapter.remove(position)

                if (mSearchTopicKeyWordList.size == 0) {
                    lt_activity_search_topic_record_tv.visibility = View.GONE
                }
            }
        }

        // Searches the stored keyword; the history is updated later in onDestroy from the input
        // box text, not from this keyword.
        searchRecordAdapter.setOnItemClickListener { adapter, _, position ->

            val keyWord = adapter.data[position] as String

            Log.d("SearchTopicActivity", "OnItemClick keyWord = $keyWord")

            openSearchResultActivity(keyWord)
        }

        // Routes search button taps to click(view) below.
        ViewClickUtils.clicks(lt_sq_fragment_forum_search_view_sbt_itv, this)
    }

    override fun onDestroy() {

        // Runs on every exit, including the finish() after a search, so non-blank typed text is
        // recorded each time the screen closes.
        val currentInputSearchContent =
            lt_sq_fragment_forum_search_view_et.text.toString()

        val trimedCurrentInputSearchContent = currentInputSearchContent.trim()

        if (!TextUtils.isEmpty(trimedCurrentInputSearchContent)) {

            // When the history is at or above the limit of 5, the oldest (last) entries are dropped
            // first, so inserting at the front keeps the size at 5. Repeated keywords are not
            // merged; they are stored again.
            while (mSearchTopicKeyWordList.size >= SAVE_SEARCH_TOPIC_KEY_WORD_RECORD_MAX_NUM) {
                mSearchTopicKeyWordList.removeAt(mSearchTopicKeyWordList.size - 1)
            }

            mSearchTopicKeyWordList.add(0, trimedCurrentInputSearchContent)
        }

        val stringBuilder = StringBuilder()

        // Joins without a trailing separator, so ["a","b","c"] becomes "a,b,c"; an empty list
        // stores an empty string, which init treats as no history.
        mSearchTopicKeyWordList.forEachIndexed { index, s ->

            stringBuilder.append(s)

            if (index != mSearchTopicKeyWordList.size - 1) {
                stringBuilder.append(SHARE_KEY_SEARCH_TOPIC_KEY_WORD_RECORD_SEPARATEOR)
            }
        }

        // Assigning through the delegate writes the same key that init reads when the next
        // instance is built.
        mShareKeySearchKeyWordRecord = stringBuilder.toString()

        super.onDestroy()
    }

    // 根据参数打开搜索结果页面
    private fun openSearchResultActivity(currentInputSearchContent: String) {

        val trimedCurrentInputSearchContent = currentInputSearchContent.trim()

        // Blank or whitespace-only input shows a toast and keeps this screen open.
        if (TextUtils.isEmpty(trimedCurrentInputSearchContent)) {
            ToastUtils.showToast(applicationContext, getString(R.string.lt_search_content_cant_empty))
            return
        }

        // The trimmed text fills both trailing arguments; only the type constant differs between
        // the branches.
        if (mIsNewBang) {
            FiltrateSearchResultActivity.startWithSearch(this, mUseWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG, trimedCurrentInputSearchContent, trimedCurrentInputSearchContent)
        } else {
            FiltrateSearchResultActivity.startWithSearch(this, mUseWhere, LabelLunTanHomeSearch.TYPE_KEY_WORD, trimedCurrentInputSearchContent, trimedCurrentInputSearchContent)
        }

        // Finishing leads to onDestroy, which saves the input box text to the history.
        finish()
    }

    // 点击事件
    override fun click(view: View) {

        // Only the search button is handled; any other view passed here does nothing.
        when (view) {
            lt_sq_fragment_forum_search_view_sbt_itv -> {
                openSearchResultActivity(lt_sq_fragment_forum_search_view_et.text.toString())
            }
        }
    }
}
