/*
 * A non-cancelable two-button dialog with a title and message, configured through chained setters
 * before it is shown. The setters only store values. onCreateView calls initViews, which inflates
 * the layout, copies non-empty stored texts onto the views, wires the buttons to the stored
 * listeners and sizes the window to full width, centered. Values set after the view exists are not
 * copied onto it. The right button dismisses the dialog after its listener runs; the left button
 * only calls its listener.
 */
package com.evdanix.ssx.app_ssx.ui.video;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evdanix.ssx.app_ssx.R;

public class NoticeDialog extends DialogFragment {
    View rootView;
    TextView titleView;
    TextView  contentView;
    TextView leftButton;
    TextView rightButton;
    /**
     * Null or empty texts leave the layout's own text in place, because initViews skips them.
     */
    String title=null;
    String content=null;
    String leftText=null;
    String rightText=null;
    /**
     * Both visibilities are applied to the buttons at the end of initViews.
     */
    int leftVisibility = View.VISIBLE;
    int rightVisibility = View.VISIBLE;
    View.OnClickListener leftClickListener;
    View.OnClickListener rightClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog object is built, to take effect.
        setStyle(STYLE_NO_TITLE, R.style.ssxMyDialog2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // requestFeature is only accepted before content is added, which is why it runs here,
            // ahead of initViews and the dialog's content setup.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        initViews();
        return rootView;
    }

    private void initViews(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.ssx_dialog_video,null);
        titleView = rootView.findViewById(R.id.tv_dialog_title);
        contentView = rootView.findViewById(R.id.tv_dialog_content);
        leftButton = rootView.findViewById(R.id.tv_dialog_left);
        rightButton = rootView.findViewById(R.id.tv_dialog_right);
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if(!TextUtils.isEmpty(leftText)){
            leftButton.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightButton.setText(rightText);
        }
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not dismiss the dialog; closing it is left to the supplied listener.
                leftClickListener.onClick(v);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClickListener.onClick(v);
                // Dismisses only after the listener returns, so the listener still sees the dialog
                // attached.
                NoticeDialog.this.dismiss();
            }
        });
        leftButton.setVisibility(leftVisibility);
        rightButton.setVisibility(rightVisibility);
        // Back presses and outside touches do not close the dialog, so the buttons are the only
        // way out.
        setCancelable(false);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置背景透明
        // Width matches the screen and height wraps the content; the transparent background lets
        // the layout's own shape show.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);//设置显示在父布局的中间
    }
    public NoticeDialog setTitle(String title){
        this.title = title;
        return this;
    }
    public NoticeDialog setContent(String content){
        this.content = content;
        return this;
    }
    public NoticeDialog setRightText(String rightText){
        this.rightText = rightText;
        return this;
    }
    public NoticeDialog setLeftClickListener(View.OnClickListener leftClickListener){
        this.leftClickListener = leftClickListener;
        return this;
    }
    public NoticeDialog setRightClickListener(View.OnClickListener rightClickListener){
        this.rightClickListener = rightClickListener;
        return this;
    }

}
