/*
 * ClickableSpan base that draws link text in the cl_00C693 color without underline; subclasses
 * supply onClick.
 */
package duia.duiaapp.login.core.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.evdanix.tool_core.helper.AppContextHelper;

import duia.duiaapp.login.R;

/**
 * 协议链接文字：主题色、无下划线，点击由子类处理
 */
public abstract class LinkClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color is looked up from the application context's resources each time the span is
        // drawn.
        ds.setColor(AppContextHelper.getContext().getResources().getColor(R.color.cl_00C693));
        ds.setUnderlineText(false);
    }

}
