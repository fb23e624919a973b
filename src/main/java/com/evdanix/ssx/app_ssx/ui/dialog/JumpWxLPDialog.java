/*
 * Image pop-up that opens a WeChat mini program when tapped. The caller supplies the image, target
 * path, origin id and poster position through setData before the dialog is shown. onCreateView
 * builds the untitled transparent window, and onActivityCreated loads the image and wires the
 * close and image taps. A tap records a poster statistic, appends version, app type and user id to
 * the path, launches the mini program and dismisses.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.evdanix.posters.utils.PosterManager;
import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.GlideLoader;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.wxapi.WxMiniProgramUtils;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;

public class JumpWxLPDialog extends RxDialogFragment {

    ImageView contentImage;
    ImageView closeImage;

    Drawable image;
    String imageUrl;
    String jumpUrl;
    private CourseApi requestHelper;
    private String originId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();//用于改变弹窗的样式
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        View contentView = inflater.inflate(R.layout.ssx_dialog_jumpwxlp, container, false);
        contentImage = contentView.findViewById(R.id.iv_pt_image_content_wxlp);
        closeImage = contentView.findViewById(R.id.iv_pt_close_wxlp);
        requestHelper = new CourseApi();
        return contentView;
    }

    private int posterPosition;

    /**
     * Must run before onActivityCreated, which reads every field set here.
     */
    public void setData(Drawable image, String imageUrl, String orginId, String jumpUrl, int posterPosition) {
        this.image = image;
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.originId = orginId;
        this.posterPosition = posterPosition;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogBottomLeftScaleWithAlphaAnimation;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpWxLPDialog.this.dismiss();
            }
        });

        // A ready drawable wins; otherwise the URL is loaded with Glide, and only while the
        // fragment still has a context.
        if (image != null) {
            contentImage.setImageDrawable(image);
        } else {
            if (getContext() != null) {
                GlideLoader.with(getContext())
                        .load(ImageUrlUtils.formatUrl(imageUrl))
                        .centerCrop()
                        .dontAnimate()
                        .into(contentImage);
            }

        }
        contentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap for this poster position before the mini program launches.
                PosterManager.INSTANCE.posterPositionStatistics(JumpWxLPDialog.this.requireContext(), posterPosition, 2);
                // The parameters are appended to the stored jumpUrl field itself. Example: jumpUrl
                // "p?v=" with version V, app type A and user U becomes "p?v=V&appType=A&userId=U".
                jumpUrl += "" + AppUtils.getVersionName(getContext());
                jumpUrl += "&appType=" + AppConfig.getInstance().getAppType();
                jumpUrl += "&userId=" + SsxLoginHelper.getUserId();
                WxMiniProgramUtils.launchMiniProgram(getContext(), originId, jumpUrl);
                JumpWxLPDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips show when this instance is already added or a fragment with the same tag exists.
        if (isAdded())
            return;
        if (manager.findFragmentByTag(tag) != null)
            return;
        super.show(manager, tag);
    }
}
