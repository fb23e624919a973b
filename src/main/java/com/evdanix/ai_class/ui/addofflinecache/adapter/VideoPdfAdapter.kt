/*
 * Shows a list of cached videos or handouts, with rows taken from one of two lists picked by
 * downType. Values 1 and 2 read courseList, 3 and 4 read msList, and 2 and 4 are the handout
 * modes. Each row gets a name, a download status label, and an icon that depends on the mode.
 * Course rows can also show a chapter header. Tapping a row passes its position to itemClick.
 */
package com.evdanix.ai_class.ui.addofflinecache.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evdanix.ai_class.R
import com.evdanix.ai_class.entity.CourseBean
import com.evdanix.downtool.duia.DownloadStatusHelper
import com.evdanix.module_frame.ai_class.TeacherDialogueBean
import com.evdanix.tool_core.helper.ViewClickHelper
import com.evdanix.tool_core.utils.StringUtils2

//视频和讲义的统一适配
class VideoPdfAdapter(private val mContext: Context, var courseList: java.util.ArrayList<CourseBean>?,
                      var msList: java.util.ArrayList<TeacherDialogueBean>?, var downType:Int, var itemClick:(pos:Int) ->Unit ) : RecyclerView.Adapter<VideoPdfAdapter.ViewHolder>() {

    /**
     * Set once when the adapter is built, so a later change to downType does not change the icon
     * shown.
     */
    var isPdf:Boolean = downType == 2 || downType == 4

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ai_item_video_pdf_cache, parent, false),viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        var tvstate = ""
        var chapter_name = ""
        var courseName = ""
        // The grey default applies to every status except the two labels checked below.
        var itemColor = ContextCompat.getColor(mContext,R.color.cl_666666)
        var flag = false
        when(downType){
            1,2 ->{
                // A chapter header is shown only on the first row of a run of rows with the same
                // chapterName. For chapters A, A, B, headers appear on rows 0 and 2.
                courseList!![position].let {
                      if(position> 0){
                          if(courseList!![position - 1].chapterName == it.chapterName){
                             flag = false
                          }else{
                              flag = true
                              chapter_name = it.chapterName
                          }
                      }else{
                          flag = true
                          chapter_name = it.chapterName
                      }
                    courseName = it.courseName

                    // Handout modes read the pdf state through the Retrofit status helper. Video
                    // modes read down_state through the plain status helper.
                    if(downType == 2){
                        tvstate =DownloadStatusHelper.getStatusRetrofitMsg(it.pdf_down_state)
                    }else{
                        tvstate =DownloadStatusHelper.getStatusMsg(it.down_state)
                    }

                }

            }
            3,4 ->{
                // msList rows never set flag, so no chapter header is shown in modes 3 and 4.
                msList!![position].let {
                     courseName = it.name
                    if(downType == 4){
                        tvstate = DownloadStatusHelper.getStatusRetrofitMsg(it.statePdf)
                    }else{
                        tvstate = DownloadStatusHelper.getStatusMsg(it.downState)
                    }

                }

            }

        }


       // The color is picked by comparing the status text with fixed labels: green for the caching
       // label and orange for the paused label.
       if(tvstate == "缓存中"){
           itemColor = ContextCompat.getColor(mContext,R.color.cl_19ae66)
       }else if(tvstate == "已暂停"){
           itemColor = ContextCompat.getColor(mContext,R.color.cl_ff8b1a)
       }


        if(flag){
            holder.tv_chapter_name.visibility = View.VISIBLE
            holder.tv_chapter_name.text = chapter_name
        }else{
            holder.tv_chapter_name.visibility = View.GONE
        }

        holder.tv_course_name.text = courseName

        if(StringUtils2.isNotEmpty(tvstate)){
            holder.tv_download_state.text = tvstate
            holder.tv_download_state.setTextColor(itemColor)
        }else{
            holder.tv_download_state.text = ""
        }

        if(isPdf){
            holder.iv_state.setImageResource(R.drawable.ai_v558_ic_pdf_cache)
        }else{
            holder.iv_state.setImageResource(R.drawable.ai_v3_0_cache_course)
        }


        // The position is captured when the row is bound and passed to itemClick as it stands.
        ViewClickHelper.setClickListener(holder.cl_cache_root) {
            itemClick(position)
        }

        // Only the last row shows the bottom spacer view.
        if(position == itemCount - 1){
            holder.v_bottom_replace.visibility = View.VISIBLE
        }else{
            holder.v_bottom_replace.visibility = View.GONE
        }
    }

    /**
     * Any downType other than 1 to 4 gives zero rows. The list for the chosen mode must be
     * non-null, or the !! throws.
     */
    override fun getItemCount(): Int {
        var count = 0
        when(downType){
            1,2 ->{
                count = courseList!!.size
            }
            3,4 ->{
                count = msList!!.size
            }

        }

        return count
    }

    /**
     * The id is the row position, so ids follow rows and not items when the list changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(var view: View, var viewType: Int) : RecyclerView.ViewHolder(view) {
        var tv_chapter_name:TextView = view.findViewById(R.id.tv_chapter_name)
        var iv_state:ImageView = view.findViewById(R.id.iv_state)
        var tv_course_name:TextView = view.findViewById(R.id.tv_course_name)
        var tv_download_state:TextView = view.findViewById(R.id.tv_download_state)
        var cl_cache_root:View = view.findViewById(R.id.cl_cache_root)
        var v_bottom_replace:View = view.findViewById(R.id.v_bottom_replace)

    }

}
