/*
 * Coupon pop-up showing a value and date passed in its arguments, with a background and button
 * label picked by an integer type. The window is made transparent and untitled while the view is
 * built, sized and made cancellable in onStart, and given its animation and click handlers in
 * onActivityCreated. The use button calls the caller-set useListener if present, otherwise opens
 * the book shop, and dismisses in both cases.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evdanix.frame.FrameHelper;
import com.evdanix.ssx.app_ssx.R;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

import pay.freelogin.WapJumpUtils;
import pay.webview.WebViewCallback;

public class FreeCouponDialog extends RxDialogFragment {

    FrameLayout container;
    ImageView closeButton;
    TextView valueText;
    TextView useButton;
    TextView dateText;

    /**
     * Set by the caller before the button is tapped; when it is null, the default book-shop jump
     * is used.
     */
    public WebViewCallback useListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();//用于改变弹窗的样式
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            // requestFeature has to run before the dialog's content is set, which is why it
            // happens here rather than in onStart.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View contentView = inflater.inflate(R.layout.ssx_dialog_free_coupon, container, false);

        this.container = contentView.findViewById(R.id.fl_ssx_free_coupon);
        closeButton = contentView.findViewById(R.id.ssx_tv_close);
        valueText = contentView.findViewById(R.id.ssx_symbol_value);
        useButton = contentView.findViewById(R.id.ssx_tv_coupon_use);
        dateText = contentView.findViewById(R.id.ssx_tv_coupon_date);

        Bundle bundle = getArguments();

        // Missing keys fall back to type 0 and empty strings.
        int type = bundle.getInt("extra_type", 0);
        valueText.setText(bundle.getString("extra_coupon_value", ""));
        dateText.setText(bundle.getString("extra_coupon_date", ""));

        // Type 0 shows the use background with an empty label, and type 1 the send background with
        // its label; any other type keeps the layout defaults.
        if (type == 0) {
            useButton.setText("");
            this.container.setBackgroundResource(R.mipmap.ssx_free_coupon_use);
        } else if (type == 1) {
            this.container.setBackgroundResource(R.mipmap.ssx_free_coupon_send);
            useButton.setText("已收下，点击使用");
        }

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));

        }
        // Converts 300 dp to pixels; at density 3.0 that is 900. The params object is edited in
        // place.
        p.width = (int) (getResources().getDisplayMetrics().density * 300); // 宽度设置为300dp
        setCancelable(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set in onActivityCreated, once the dialog window exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FreeCouponDialog.this.dismiss();
            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useListener != null) {
                    useListener.onCouponUse();
                } else {
                    // Without a listener, the current activity's frame id is passed as a string to
                    // the book shop with the "home" source.
                    FragmentActivity activity = FreeCouponDialog.this.getActivity();
                    long frameId = FrameHelper.getFrameId(activity);
                    WapJumpUtils.jumpToBookShop(activity, String.valueOf(frameId), "home");
                }
                // Dismiss runs after either path, so the pop-up closes once it is used.
                FreeCouponDialog.this.dismiss();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Same double-show guard: an added instance or an existing fragment with this tag skips
        // show.
        if (isAdded())
            return;
        if (manager.findFragmentByTag(tag) != null)
            return;
        super.show(manager, tag);
    }
}
