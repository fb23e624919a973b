/*
 * Frame layout that switches between its own children and generated loading, empty and error
 * overlays. Every switch goes through setState, which removes the previous overlay, makes the
 * remaining children visible only in the content state, and adds the new overlay filling the
 * frame. Empty and error overlays are built by stateView as a centred column of an optional image
 * and texts that forwards clicks to a listener. The current state is kept in an int, which
 * isContent, isEmpty and hideLoading read.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.tool_core.utils.StringUtils2;

/**
 * 内容、加载中、空、出错四态切换：非内容态时盖住并隐藏布局里的子 view
 */
public class ProgressFrameLayout extends FrameLayout {

    private static final int CONTENT = 0, LOADING = 1, EMPTY = 2, ERROR = 3;

    private int state = CONTENT;
    private View stateView;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setState(int state, View view) {
        this.state = state;
        // The old overlay must be removed before the loop; otherwise it would be hidden with the
        // content children and left stacked under the new one.
        if (stateView != null) removeView(stateView);
        stateView = view;
        // Runs before the new overlay is added, so only the layout's own children are toggled.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(state == CONTENT ? VISIBLE : GONE);
        }
        // A null view, as in the content state, adds nothing and leaves the children visible.
        if (view != null) addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private View stateView(int imageRes, String title, String desc, OnClickListener listener) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // An image id of 0 means no image.
        if (imageRes != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(imageRes);
            layout.addView(image);
        }
        for (String text : new String[]{title, desc}) {
            // Empty or null title and description are skipped, so an overlay without text holds
            // only the image.
            if (StringUtils2.isEmpty(text)) continue;
            TextView textView = new TextView(getContext());
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        // The whole overlay column is the click target.
        layout.setOnClickListener(listener);
        return layout;
    }

    public void showContent() {
        setState(CONTENT, null);
    }

    public void showLoading() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(getContext()));
        // Clickable, so touches on the loading overlay are consumed by it.
        layout.setClickable(true);
        setState(LOADING, layout);
    }

    public void hideLoading() {
        // Only leaves the loading state; an empty or error overlay stays in place.
        if (state == LOADING) showContent();
    }

    public void showEmpty(int imageRes, String title, String desc, OnClickListener listener) {
        setState(EMPTY, stateView(imageRes, title, desc, listener));
    }

    /** 空页带一个按钮文字（为空时不显示），点击时回调 listener */
    public void showEmpty(int imageRes, String title, String desc, String buttonText, OnClickListener listener) {
        LinearLayout view = (LinearLayout) stateView(imageRes, title, desc, listener);
        // The button is a plain TextView without its own listener, so taps on it reach the
        // overlay's listener.
        if (!StringUtils2.isEmpty(buttonText)) {
            TextView button = new TextView(getContext());
            button.setText(buttonText);
            view.addView(button);
        }
        setState(EMPTY, view);
    }

    /** 同 showEmpty */
    public void setEmptyState(int imageRes, String title, String desc, OnClickListener listener) {
        showEmpty(imageRes, title, desc, listener);
    }

    /** 出错页，点击时回调 listener（多为重新加载） */
    public void showError(int imageRes, String title, String desc, OnClickListener listener) {
        setState(ERROR, stateView(imageRes, title, desc, listener));
    }

    public void showError(OnClickListener listener) {
        // Default error text with no image and an empty description, so only the title line
        // appears.
        showError(0, "网络连接失败，点击重新加载", "", listener);
    }

    public void showError() {
        // A null listener gives an error overlay with no retry action.
        showError(null);
    }

    public boolean isContent() {
        return state == CONTENT;
    }

    public boolean isEmpty() {
        return state == EMPTY;
    }
}
