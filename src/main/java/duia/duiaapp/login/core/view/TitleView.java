/*
 * Narrows the base title bar's setters to return this TitleView so calls chain, and adds alias
 * setters plus listener types for the left icon. setBackgroundColorRes and setMiddleText only
 * forward to setBgColor and setTitle, and title text ends in the base setMiddleTv; left-click
 * listeners are adapted into method references for the base setLeftImageView.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 登录页标题栏
 */
public class TitleView extends com.evdanix.tool_core.view.TitleView {

    public interface LeftClickListener {
        void onClick(View v);
    }

    public interface OnLeftClickListener extends OnTitleClickListener {
    }

    public interface OnBackClickListener {
        void onBackClick(View v);
    }

    public TitleView(Context context) {
        super(context);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TitleView setBgColor(int colorRes) {
        super.setBgColor(colorRes);
        return this;
    }

    public TitleView setTitle(String title, int colorRes) {
        setMiddleTv(title, colorRes);
        return this;
    }

    public TitleView setBackgroundColorRes(int colorRes) {
        return setBgColor(colorRes);
    }

    public TitleView setMiddleText(String title, int colorRes) {
        return setTitle(title, colorRes);
    }

    /**
     * The listener must not be null: the bound method reference is built at once and throws
     * NullPointerException on a null receiver.
     */
    public TitleView setLeftIcon(int drawableRes, final OnBackClickListener listener) {
        setLeftImageView(drawableRes, listener::onBackClick);
        return this;
    }

    public TitleView setLeftButton(int drawableRes, final LeftClickListener listener) {
        setLeftImageView(drawableRes, listener::onClick);
        return this;
    }
}
