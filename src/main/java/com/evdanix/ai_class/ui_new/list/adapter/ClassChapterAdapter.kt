/*
 * Binds chapter rows and expands only the chapter whose chapterId equals currentChapterId into a
 * nested list of its courses. The nested list uses the inner ClassCourseAdapter with the same row
 * layout. Taps on a nested course row and on its export checkbox are relayed to the
 * RvClickListener and CourseExportClickListener set from outside. Both adapters read the export
 * flag only while binding, so rows already on screen change only after they are bound again.
 */
package com.evdanix.ai_class.ui_new.list.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.ClassChapterBeam

class ClassChapterAdapter : BaseQuickAdapter<ClassChapterBeam, BaseViewHolder>(R.layout.ai_class_chapter_item)
{

    /**
     * Id of the expanded chapter; the default -1 leaves every row collapsed unless some chapter
     * has that id.
     */
    var currentChapterId = -1

    /**
     * Layout position spared from the last-row trimming in convert: when the final row sits at
     * this position, its bottom line and second vertical bar stay visible.
     */
    var currentIndex = -1

    /**
     * Shared with ClassCourseAdapter, which as an inner class reads this same field.
     */
    private var isExport = false

    fun setExport(isExport: Boolean)
    {
        this.isExport = isExport
    }

    override fun convert(helper: BaseViewHolder, item: ClassChapterBeam?)
    {
        // Chapter rows hide the count, textview1 and the right arrow, which the same layout shows
        // for course rows.
        helper.setText(R.id.class_qbank_list_chapter_name, item?.chapterName)
                .setVisible(R.id.class_qbank_list_chapter_num, false)
                .setGone(R.id.textview1, false)
                .setGone(R.id.class_qbank_list_right_img, false)


        if (isExport)
        {
            // Registering the checkbox as a child click sends its taps to this adapter's
            // OnItemChildClickListener.
            helper.addOnClickListener(R.id.class_qbank_list_exported_select_iv)
                    .setGone(R.id.class_qbank_list_exported_select_iv, true)
            // Export mode requires a non-null item; the icon follows its isCheck flag.
            if (item!!.isCheck)
            {
                helper.setImageResource(R.id.class_qbank_list_exported_select_iv, R.drawable.class_qbank_list_check)
            } else
            {
                helper.setImageResource(R.id.class_qbank_list_exported_select_iv, R.drawable.class_qbank_list_nocheck)
            }
        } else
        {
            helper.setGone(R.id.class_qbank_list_exported_select_iv, false)
        }


        if (item != null && currentChapterId == item.chapterId)
        {
            helper.setVisible(R.id.class_qbank_list_chapter_course, true)
                    .setVisible(R.id.class_qbank_list_chapter_vertical2, true)
                    .setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.class_qbank_list_minus)
                    .setVisible(R.id.class_qbank_list_chapter_line, true)
                    .setVisible(R.id.class_qbank_list_chapter_vertical2, true)

            // A new layout manager and ClassCourseAdapter are built on every bind of the expanded
            // row, so the nested list is rebuilt rather than reused.
            val courseRv: RecyclerView = helper.getView(R.id.class_qbank_list_chapter_course)
            courseRv.layoutManager = LinearLayoutManager(mContext)
            val courseAdapter = ClassCourseAdapter()
            courseRv.adapter = courseAdapter

            // Course row taps are passed on with the nested adapter cast to its course type;
            // nothing happens while no RvClickListener is set.
            courseAdapter.setOnItemClickListener { adapter, view, position ->
                mOnRvClickListener?.onRvClick(adapter as BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>, view, position)
            }
            // Only the export checkbox is registered as a child view in ClassCourseAdapter, and
            // only its id is forwarded here.
            courseAdapter.setOnItemChildClickListener { adapter, view, position ->
                if (view.id == R.id.class_qbank_list_exported_select_iv)
                {
                    mOnCourseExportClickListener?.onCourseExportClick(adapter as BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>, view, position)
                }
            }
            courseAdapter.setNewData(item.courseList)

        } else
        {
            // Collapsed chapters drop the nested list entirely and show the plus icon.
            helper.setGone(R.id.class_qbank_list_chapter_course, false)
                    .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
                    .setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.class_qbank_list_add)
                    .setVisible(R.id.class_qbank_list_chapter_line, true)
        }


        // With 5 chapters the row at position 4 is last; unless currentIndex is 4, its line and
        // second bar are hidden so the connector ends with the list.
        if (data.size == helper.layoutPosition + 1 && currentIndex != helper.layoutPosition)
        {
            helper.setVisible(R.id.class_qbank_list_chapter_line, false)
                            .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
        }

    }

    interface RvClickListener
    {
        fun onRvClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int)
    }

    private var mOnRvClickListener: RvClickListener? = null

    fun setOnRvClickListener(onRvClickListener: RvClickListener?)
    {
        this.mOnRvClickListener = onRvClickListener
    }


    private var mOnCourseExportClickListener: CourseExportClickListener? = null

    interface CourseExportClickListener
    {
        fun onCourseExportClick(adapter: BaseQuickAdapter<ClassChapterBeam.CourseListBean, *>?, view: View?, position: Int)
    }

    fun setOnCourseExportClickListener(onCourseExportClickListener: CourseExportClickListener?)
    {
        this.mOnCourseExportClickListener = onCourseExportClickListener
    }


    /**
     * Draws one course row and reuses the outer export flag and checkbox handling.
     */
    inner class ClassCourseAdapter
        : BaseQuickAdapter<ClassChapterBeam.CourseListBean, BaseViewHolder>(R.layout.ai_class_chapter_item)
    {

        override fun convert(helper: BaseViewHolder, item: ClassChapterBeam.CourseListBean?)
        {
            // Course rows show a dot icon, the name, workNumber as the count and the first
            // vertical bar.
            helper.setImageResource(R.id.class_qbank_list_chapter_icon, R.drawable.ai_shape_course_dot)
                    .setText(R.id.class_qbank_list_chapter_name, item?.courseName)
                    .setText(R.id.class_qbank_list_chapter_num, item?.workNumber.toString())
                    .setVisible(R.id.class_qbank_list_chapter_vertical1, true)


            if (isExport)
            {
                helper.addOnClickListener(R.id.class_qbank_list_exported_select_iv)
                        .setGone(R.id.class_qbank_list_exported_select_iv, true)
                if (item!!.isCheck)
                {
                    helper.setImageResource(R.id.class_qbank_list_exported_select_iv, R.drawable.class_qbank_list_check)
                } else
                {
                    helper.setImageResource(R.id.class_qbank_list_exported_select_iv, R.drawable.class_qbank_list_nocheck)
                }
            } else
            {
                helper.setGone(R.id.class_qbank_list_exported_select_iv, false)
            }


            helper.setImageResource(R.id.class_qbank_list_right_img, R.drawable.class_qbank_list_more)

            // The last course row always drops its line and second bar; unlike the outer list, no
            // position is spared.
            if (data.size == helper.layoutPosition + 1)
            {
                helper.setVisible(R.id.class_qbank_list_chapter_line, false)
                        .setVisible(R.id.class_qbank_list_chapter_vertical2, false)
            }
        }
    }


}
