/*
 * Turns an HTML-like question string into styled text. editData strips every tag except img, turns
 * </p> and <br> into line breaks, and records each bold run as a "start,end" string. getSpannable
 * then puts an image span over each remaining img tag and a bold span over each recorded range.
 * The stored font size setting scales both text and images, and setTitleDes sends types 7, 8 and
 * -100 to setTianKongDes.
 */
package com.evdanix.qbank.view.richtext

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.evdanix.qbank.bean.answer.TitleEntity
import java.util.regex.Pattern

/**
 * 功能：根据接口返回的数据结构格式化成相应的样式，并显示图片
 */
class QbankRichTextView : QbankTianKongTextView {
    //是否禁止默认图片点击事件
    var isbanClick = false

    //记录加粗首尾index
    private var index = ""
    /**
     * Each entry holds "start,end" offsets into the text that editData returns; every editData
     * call rebuilds it, and getSpannable reads it.
     */
    private var indexList = arrayListOf<String>()

    //每次有<span……>或<b>加1 有</span>或</b>减1
    private var labelNum = 0

    //判断是否开始匹配
    private var isMatching = false

    /**
     * Font size level: 1 scales text and images by 0.8, 3 scales them by 1.2, and any other value
     * leaves them unchanged.
     */
    var size = 2

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        size = SPUtils.getInstance("qbank-setting").getInt("QBANK_FONT_SIZE", 2)
        // Only views tagged fontSizeVariable rescale their text, so a 40px size at level 3 becomes
        // 48px; images are scaled in every view.
        if ("fontSizeVariable" == tag) {
            var textSizeFloat = textSize
            when (size) {
                1 -> {
                    textSizeFloat *= 0.8f
                }
                3 -> {
                    textSizeFloat *= 1.2f
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFloat)
        }
    }

    /**
     *  题干及选项设置全部统一在此控制
     */
    fun setTitleDes(des: String, options: List<TitleEntity.OptionEntity>? = null, answers: List<String>? = null, userAnswers: List<String>? = null, typeModel: Int = 1, isJieXi: Boolean = false) {
        val str = getSpannable(des)
        when (typeModel) {
            7, 8, -100 -> {
                setTianKongDes(str, options, answers, userAnswers as MutableList<String>?, typeModel, isJieXi)
            }
            else -> text = str
        }
    }


    /**
     * This only affects text set after the call, since getSpannable never clears a movement method
     * that is already set.
     */
    fun banClick() {
        isbanClick = true
    }

    private fun getSpannable(des: String): SpannableString {
        val content = editData(des)
        // Without LinkMovementMethod the ClickableSpans below receive no taps; a highlight color
        // of 0 keeps a tapped span from being tinted.
        highlightColor = 0
        if (!isbanClick) {
            movementMethod = LinkMovementMethod.getInstance()
        }
        val str = SpannableString(content)
        val pattern = Pattern.compile("<img[\\s\\S]*?src=\"[\\s\\S]*?>")
        var m = pattern.matcher(content)
        while (m.find()) {
            val img = m.group()
            var allSrc: String
            try {
                // The address is the first run from "http" up to a quote, minus that quote; when
                // none is found, a fixed message string is used as the address.
                allSrc = RegexUtils.getMatches("http([\\s\\S]*?)\"", img)[0] as String
                allSrc = allSrc.substring(0, allSrc.length - 1)
            } catch (e: Exception) {
                allSrc = "地址获取失败"
            }
            var alt = ""
            if (img.contains("alt")) {
                try {
                    alt = RegexUtils.getMatches("(?<=alt=\")[\\s\\S]*?(?=\")", img)[0] as String
                } catch (e: Exception) {
                    alt = ""
                }
            }
            var width = 0
            if (img.contains("width")) {
                try {
                    // Takes the first digit run within five non-digit characters after "width".
                    // For example, width="300" gives 300, then 360 at size 3, and 720 if alt is
                    // "gs"; any failure leaves 0.
                    width = (RegexUtils.getMatches("(?<=width\\D{0,5})\\d+?(?=\\D)", img)[0] as String).toInt()
                    val newWidth = (when (size) {
                        1 -> width * 0.8f
                        3 -> width * 1.2f
                        else -> width * 1.0f
                    }).toInt()
                    width = if ("gs" == alt) {
                        newWidth * 2
                    } else {
                        newWidth
                    }
                } catch (e: Exception) {
                    width = 0
                }
            }
            var height = 0
            if (img.contains("height")) {
                try {
                    height = (RegexUtils.getMatches("(?<=height\\D{0,5})\\d+?(?=\\D)", img)[0] as String).toInt()
                    val newHeight = (when (size) {
                        1 -> height * 0.8f
                        3 -> height * 1.2f
                        else -> height * 1.0f
                    }).toInt()
                    height = if ("gs" == alt) {
                        newHeight * 2
                    } else {
                        newHeight
                    }
                } catch (e: Exception) {
                    height = 0
                }
            }
            // Caps images at 70% of the screen width while keeping the aspect ratio. On a 1080px
            // screen a 1000x500 image becomes 756x378; with a height of 0 the ratio is infinite
            // and the height stays 0.
            if (width > ScreenUtils.getScreenWidth() * 0.7) {
                val newScale = width.toFloat() / height
                width = (ScreenUtils.getScreenWidth() * 0.7).toInt()
                height = (width / newScale).toInt()
            }

            // "gs" images are tinted with the text color and get no tap span; other images open
            // MaxImageDialog on their address when tapped.
            val imageDrawable = if ("gs" == alt) {
                URLImageParser(this, context, width, height).getDrawable(allSrc, currentTextColor)
            } else {
                str.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        MaxImageDialog(context, allSrc).show()
                    }
                }, m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                URLImageParser(this, context, width, height).getDrawable(allSrc)
            }
            str.setSpan(AlignedImageSpan(imageDrawable, 0), m.start(), m.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The offsets line up because content is the same string that editData measured them in.
        for (it in indexList) {
            str.setSpan(StyleSpan(Typeface.BOLD), it.substring(0, it.indexOf(",")).toInt(), it.substring(it.indexOf(",") + 1, it.length).toInt(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return str
    }

    private fun editData(data: String): String {
        // The reset keeps bold tracking from a previous call from leaking into this one.
        indexList = arrayListOf()
        index = ""
        isMatching = false
        labelNum = 0
        var changeData = data
        // Rewrites these spellings so the img pattern in getSpannable matches them.
        if (changeData.contains("<image") || changeData.contains("url=")) {
            changeData = changeData.replace("<image", "<img").replace("url=", "src=")
        }
        changeData = changeData.replace("&nbsp;", " ").replace("&nbsp", " ")
        changeData = changeData.replace(Regex("(\\n)+"), "\n").trim()
        val p = Pattern.compile("<[^<]*?>")
        val m = p.matcher(changeData)
        // The matcher walks the original string while edits go to changeData, so each tag is found
        // again with indexOf in the edited copy; earlier tags are already gone, so that offset is
        // its position in the stripped text.
        while (m.find()) {
            val unit = m.group()
            if (unit.contains("img")) continue

            //记录加粗首尾部index
            if (unit.contains("bold") || unit.contains("<b>")) {
                if (!isMatching) {
                    index = changeData.indexOf(unit).toString()
                }
                isMatching = true
            }
            // Nested spans are counted so that only the closing tag matching the bold opener ends
            // the range: <span style="bold">a<span>b</span></span> counts 1, 2, 1, 0 and closes at
            // the last </span>.
            if (isMatching && (unit.contains("<span") || unit.contains("<b>"))) {
                labelNum++
            }
            if (isMatching && (unit.contains("/span>") || unit.contains("</b>"))) {
                labelNum--
                if (labelNum == 0) {
                    index += "," + changeData.indexOf(unit)
                    val indexPair = index.split(",")
                    // A range whose start equals its end is empty and is dropped.
                    if (indexPair[0] != indexPair[1]) {
                        indexList.add(index)
                    }
                    index = ""
                    isMatching = false
                }
            }
            // </p> and <br> become a line break, and every other tag is removed.
            changeData = if (unit.contains("</p>") || unit.contains("<br>")) {
                changeData.replaceRange(changeData.indexOf(unit), changeData.indexOf(unit) + unit.length, "\n")
            } else {
                changeData.removeRange(changeData.indexOf(unit), changeData.indexOf(unit) + unit.length)
            }
            val p2 = Pattern.compile("(\\n){2,}")
            val m2 = p2.matcher(changeData)
            // Collapses runs of line breaks that the replacement can create, such as a break
            // already in the text followed by the one a </p> just turned into.
            while (m2.find()) {
                val unit2 = m2.group()
                changeData = changeData.replaceRange(changeData.indexOf(unit2), changeData.indexOf(unit2) + unit2.length, "\n")
            }
        }
        if (changeData.contains("\n") && changeData.lastIndexOf("\n") == changeData.length - 1) {
            changeData = changeData.substring(0, changeData.length - 1)
            // A bold range that took in the dropped line break now ends with the text.
            indexList = indexList.mapTo(arrayListOf()) { it.substringBefore(",") + "," + minOf(it.substringAfter(",").toInt(), changeData.length) }
        }
        return changeData
    }
}
