/*
 * Shows a dialog that displays the class's study QR image when one is set, and otherwise shows a
 * plain tap area that closes it. The close icon and the root layout both dismiss through onClick.
 * setClassInfo has to be called before the activity is created, because classInfo is only read in
 * onActivityCreated.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.helper.DraweeImageLoader;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class CourseStarKidsDialog extends BaseDialogHelper implements BaseUiListeners.ClickListener{


    /**
     * Cancel behavior and gravity come from the caller; position is passed straight to setGravity.
     */
    public static CourseStarKidsDialog newInstance(boolean isCancelBack, boolean isCancelTouchOutside, int position) {
        CourseStarKidsDialog instanc = new CourseStarKidsDialog();
        instanc.setCanceledBack(isCancelBack);
        instanc.setCanceledOnTouchOutside(isCancelTouchOutside);
        instanc.setGravity(position);
        return instanc;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.ai_dialog_star_kids, container, false);
    }



    /**
     * Set by setClassInfo; null falls through to the no-image layout.
     */
    ClassShortInfo classInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Nothing is wired if the view has not been created.
        if (view == null) {
            return;
        }
        ViewClickHelper.setClick(view.findViewById(R.id.iv_close), this);
        ViewClickHelper.setClick(view.findViewById(R.id.cl_root), this);
        ViewClickHelper.setClick(view.findViewById(R.id.ll_anim_root), null);
        View vClick = view.findViewById(R.id.v_click);
        SimpleDraweeView sdvBg =  view.findViewById(R.id.sdv_bg);
        // The image branch needs both a classInfo and a non-empty image string. In that branch the
        // tap area is hidden and its listener cleared.
        if (classInfo != null && StringUtils2.isNotEmpty(classInfo.getStudyQrImgs())){
            sdvBg.setVisibility(View.VISIBLE);
            vClick.setVisibility(View.GONE);

            ViewClickHelper.setClick(vClick, null);
            DraweeImageLoader.setImage(sdvBg, UrlUtils.getUrl(classInfo.getStudyQrImgs()));
        }else{
            sdvBg.setVisibility(View.GONE);
            vClick.setVisibility(View.VISIBLE);
            ViewClickHelper.setClick(vClick, new BaseUiListeners.ClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns this for chaining after newInstance.
     */
    public CourseStarKidsDialog setClassInfo(ClassShortInfo classInfo) {
        this.classInfo = classInfo;
        return this;
    }

    /**
     * Only the close icon and the root dismiss; any other view routed here is ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close ||i == R.id.cl_root) {
            dismiss();
        }
    }
}
