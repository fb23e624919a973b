/*
 * Shows question text that mixes plain text and img tags in an editable field that can scroll
 * inside a scrolling parent. setEditDes passes the raw string to editData, which strips the markup
 * down to text, newlines and img tags. getSpannable then finds each img tag in that cleaned text,
 * works out a display size from its width, height and alt attributes, and covers the tag with an
 * image span whose drawable comes from URLEditImageParser. The view is its own touch listener, so
 * while a finger is down the parent does not take the scroll gesture.
 */
package com.evdanix.qbank.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.view.richtext.AlignedImageSpan
import com.evdanix.qbank.view.richtext.URLEditImageParser
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 *    desc   : 可在滑动布局中滚动、支持网络图片的富文本编辑框
 */
@SuppressLint("AppCompatCustomView")
class QbankRichEditTextForScrollView : AppCompatEditText,View.OnTouchListener {

    /**
     * Read inside getSpannable: when true, no LinkMovementMethod is installed. It only takes
     * effect if set before setEditDes.
     */
    var isbanClick = false

    /**
     * Every constructor registers this view as its own touch listener. A later outside
     * setOnTouchListener call replaces it, and the parent-interception handling then stops.
     */
    constructor(context: Context) : super(context){
        setOnTouchListener(this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        setOnTouchListener(this)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context,attrs,defStyleAttr){
        setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        //按住EditText，通知父控件不要拦截Touch事件，使EditText可以滑动
        v.parent.requestDisallowInterceptTouchEvent(true)
        //当手指抬起，通知父控制可以拦截Touch事件
        if (event.action == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event unconsumed, so the EditText still handles it as usual
        // (cursor, selection, scrolling).
        return false
    }

    fun setEditDes(des:String){
        setText(getSpannable(des))
    }

    /**
     * Builds the spannable from the cleaned text. Matcher positions index straight into it because
     * both use the same realDes string.
     */
    private fun getSpannable(des:String): SpannableString {
        val realDes = editData(des)
        highlightColor = Color.TRANSPARENT
        if (!isbanClick) { movementMethod = LinkMovementMethod.getInstance() }
        val html: SpannableString = SpannableString(realDes)

        //把网络图片和文字混合的html字符串解析成带图片的富文本
        val p = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>")
        val m = p.matcher(realDes)
        // Each matched tag, from "<img" through the first ">" after src=", becomes one image span
        // covering exactly the tag's characters, so the raw tag text is not shown.
        while (m.find()) { // 遍历所有image节点
            var width:Int
            var height:Int
            val gss = m.group()
            var alt = ""
            var item: String

            val t1 = RegexUtils.getMatches("http([\\s\\S]*?)\"",gss)
            item = t1.get(0) as String
            val imagepath = item.substring(0,item.length-1)

            // Takes the first number after "width", e.g. width:300px or width="300" gives 300. If
            // "width" appears with no later number, get(0) throws.
            if(gss.contains("width")){
                val t2 = RegexUtils.getMatches("width[^0-9]*[0-9]+",gss)
                item = t2.get(0) as String
                width = RegexUtils.getMatches("[0-9]+", item).get(0).toInt()
            }else{
                // A missing width or height attribute defaults that side to half the app screen
                // width.
                width =(ScreenUtils.getAppScreenWidth()*0.5).toInt()
            }
            if(gss.contains("height")){
                val  t3 = RegexUtils.getMatches("height[^0-9]*[0-9]+",gss)
                item = t3.get(0) as String
                height = RegexUtils.getMatches("[0-9]+", item).get(0).toInt()
            }else{
                height =(ScreenUtils.getAppScreenWidth()*0.5).toInt()
            }
            // Keeps aspect ratio when capping width: if ScreenUtils.getAppScreenWidth() returns 1000 the cap is 700, and a
            // 1400x700 tag gives rate 2.0 and 700x350.
            if(width>(ScreenUtils.getAppScreenWidth()*0.7)){
                val newWidth = (ScreenUtils.getAppScreenWidth()*0.7).toInt()
                val rate = (width.toFloat()/height.toFloat())
                height = (newWidth/rate).toInt()
                width = newWidth
            }
            if(gss.contains("alt")){
                val  t4 = RegexUtils.getMatches("alt=\"[\\s\\S]*?\"",gss)
                // The look-around pattern pulls out the text between the quotes, e.g. alt="gs"
                // yields gs.
                val t5 = RegexUtils.getMatches("(?<=\")[\\s\\S]*?(?=\")",t4.get(0) as String)
                alt = t5.get(0) as String
            }
            // alt为gs时按文字颜色获取图片
            val drawable = if(alt=="gs"){
                // For alt "gs" the parser also receives the current text color; any other alt uses
                // the plain call.
                URLEditImageParser(this, context,width,height).getDrawable(imagepath,currentTextColor)
            }else{
                URLEditImageParser(this, context,width,height).getDrawable(imagepath)
            }
            //设置图片展示的位置
            html.setSpan(
                AlignedImageSpan(drawable, 0), m.start(), m.end(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return html
    }

    /**
     * Keeps img tags, turns </p> and <br> into newlines, drops every other tag and turns &nbsp
     * into spaces.
     */
    private fun editData(des:String):String{
        var des = des

        /**
         * 把<image> 和 url  换成<img>  src
         */
        if(des.contains("<image")||des.contains("url=")){
            des = des.replace("<image","<img").replace("url=","src=")
        }

        /**
         * 除<img>外，</p>和<br>换成换行，其他标签去掉
         */
        var pattern: Pattern = Pattern.compile("<[\\s\\S]*?>")
        // The matcher scans the string as it was at this point. Each found tag is then located in
        // the edited string by indexOf, which hits the first remaining copy of that tag.
        var matcher: Matcher = pattern.matcher(des)
        eachTag@while (matcher.find()){
            val temp = matcher.group()
            if(temp.contains("img")){
                continue@eachTag
            }else if(temp.contains("</p>")||temp.contains("<br>")){
                // e.g. "a</p><p>b" becomes "a\n<p>b" here, and then "a\nb" once the <p> is
                // removed.
                des = des.replaceRange(des.indexOf(temp),des.indexOf(temp)+temp.length,"\n")
            }else{
                des = des.removeRange(des.indexOf(temp),des.indexOf(temp)+temp.length)
            }
        }
        des = des.replace("<p>","")
        des =des.replace("&nbsp;"," ")
        // Runs after the "&nbsp;" replacement so the semicolon form leaves no stray ";".
        des =des.replace("&nbsp"," ")
        // Collapses runs of newlines, e.g. "a\n\n\nb" becomes "a\nb", then trims surrounding
        // whitespace.
        des =des.replace(Regex("(\\n)+"),"\n").trim()
        if(des.contains("\n")&&des.lastIndexOf("\n")==(des.length-1)){
            des =des.substring(0,des.length-1)
        }
        des = des.trim()
        return des
    }
}
