/*
 * Shows a non-cancelable dialog explaining why pending runtime permissions are needed, before the
 * system prompt appears. The constructor fills a table from permission or group names to
 * explanation string resources. onCreate checks the inputs, wires the two buttons and builds the
 * text from those resources for permissions not yet granted and still requestable, then sizes the
 * dialog and its scroll area. Confirming re-issues the request through PermissionProxy with a
 * marker on the first permission so the proxy skips the dialog, and counts each request in shared
 * preferences; refusing reports every permission as denied to the top activity.
 */
package com.evdanix.permission_pop.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 授权说明Dialog
 */
public class PermissionExplainDialog extends Dialog {

    private String[] permissions = null;
    private int requestCode = -1;
    private View rootView = null;
    private TextView explainView = null;
    /**
     * Several permissions and their group name map to the same resource, which buildExplainText
     * relies on to show one paragraph per resource.
     */
    private Map<String, Integer> explainMap = new HashMap<>();


    public PermissionExplainDialog(@NonNull Context context, String[] permissions, int requestCode) {

        super(context, R.style.Duia_Apply_Permission_Dialog_Style);
        this.permissions = permissions;
        this.requestCode = requestCode;
        this.initExplainMap();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.p_pop_dialog_apply_permission_explain, null);
        setContentView(rootView);
        // Back key and outside taps are ignored, so the dialog closes only through one of the two
        // buttons or a failed input check.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // With a null or empty permission list or a negative code the dialog closes before any
        // view is bound.
        if (!this.checkInputParams()) {
            Log.d("requestPermissionsProxy", "dialog.checkInputParams 非法");
            this.dismiss();
            return;
        }

        this.placeholder();
        this.bindClickListeners();
        this.bindExplainText();
        Log.d("requestPermissionsProxy", "dialog.onCreated");
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    private void bindClickListeners() {


        rootView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity topActivity = ActivityUtils.getTopActivity();
                // Runtime permission calls exist only from API 23; below that the button just
                // closes the dialog.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The marker makes PermissionProxy.requestPermissionsWithExplain go straight
                    // to the system request instead of opening this dialog again; the proxy strips
                    // it from permissions[0] in place, so the counting loop below stores counts
                    // under the plain names.
                    permissions[0] += "_PERMISSION_IGNORE_EXPLAIN_DIALOG";
                    PermissionProxy.requestPermissionsWithExplain(topActivity, permissions, requestCode);

                    //每个权限请求并且弹窗后,更新相应的请求次数
                    for (int i = 0; i < permissions.length; i++) {
                        String storeKey = permissions[i];
                        // Counts start at 0 per permission name; for example a stored 2 becomes 3
                        // after this tap.
                        int count = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(storeKey, 0);
                        SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").put(storeKey, count + 1);
                    }
                }
                PermissionExplainDialog.this.dismiss();
            }
        });

        rootView.findViewById(R.id.no_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Activity topActivity = ActivityUtils.getTopActivity();
                if (Build.VERSION.SDK_INT >= 23) {
                    // One DENIED entry per permission, in the same order, so the activity's result
                    // handler sees the same shape as a system refusal for this request code.
                    int[] grantResults = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        grantResults[i] = PackageManager.PERMISSION_DENIED;
                    }
                    topActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                PermissionExplainDialog.this.dismiss();
            }
        });
    }

    private void bindExplainText() {

        // Width has to be set first because adjustScrollHeight derives the available text width
        // from the root layout width.
        adjustDialogWidth();
        explainView = (TextView)rootView.findViewById(R.id.explain_tv);
        CharSequence text = this.buildExplainText(permissions);
        explainView.setText(text);
        adjustScrollHeight(text);
    }

    private void adjustDialogWidth() {

        ConstraintLayout rootLayout = (ConstraintLayout)rootView.findViewById(R.id.root_layout);
        if (DeviceUtils.isTablet()) {//平板
            // Both widths are dp converted to pixels, so the arithmetic in adjustScrollHeight is
            // all in pixels.
            rootLayout.getLayoutParams().width = SizeUtils.dp2px(420.0F);
        } else {
            rootLayout.getLayoutParams().width = SizeUtils.dp2px(300.0F);
        }
    }

    private void adjustScrollHeight(CharSequence text) {

        ScrollView svContent =  (ScrollView)rootView.findViewById(R.id.content_sv);
        ConstraintLayout rootLayout = (ConstraintLayout)rootView.findViewById(R.id.root_layout);
        ViewGroup.MarginLayoutParams textViewLayoutParams = (ViewGroup.MarginLayoutParams)explainView.getLayoutParams();
        // Available text width is the dialog width less the text view's side margins; for example
        // 300dp at 3x density is 900px, and margins of 48px each leave 804px.
        int measuredTextViewWidth = rootLayout.getLayoutParams().width - (
                        textViewLayoutParams.leftMargin +
                        textViewLayoutParams.rightMargin);
        int measuredTextViewHeight = TextHeightMeasurer.measureTextHeight(explainView, text, measuredTextViewWidth);
        int svMaxHeight = (int)(ScreenUtils.getAppScreenHeight() * 0.5f);//屏幕高度50%
        Log.d("requestPermissionsProxy", "ApplyPermissionExplainDialog setMaxHeight measuredTextViewHeight = "
                + measuredTextViewHeight + ", svMaxHeight = " + svMaxHeight);
        // The scroll area is only capped, never grown: on a 2000px screen the cap is 1000px, so
        // text measuring 1200px gets a 1000px scroll view while 800px text keeps the layout's own
        // height.
        if (measuredTextViewHeight > svMaxHeight) {
            ViewGroup.LayoutParams svContentLayoutParams = svContent.getLayoutParams();
            svContentLayoutParams.height = svMaxHeight;
            svContent.setLayoutParams(svContentLayoutParams);
        }
    }

    private boolean checkInputParams() {

        // Valid input is at least one permission and a non-negative request code.
        if (this.permissions == null || this.permissions.length == 0) {
            return false;
        }
        if (requestCode < 0) {
            return false;
        }
        return true;
    }

    private void placeholder() {

        return;
    }

    private void initExplainMap() {

        // Keys are exact permission or group strings, so any name not listed here has no
        // explanation and is reported in buildExplainText.
        this.explainMap.put("android.permission.READ_EXTERNAL_STORAGE", R.string.p_pop_external_storage_explain);
        this.explainMap.put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.p_pop_external_storage_explain);
        this.explainMap.put("android.permission-group.STORAGE", R.string.p_pop_external_storage_explain);

        this.explainMap.put("android.permission.ACCESS_COARSE_LOCATION", R.string.p_pop_access_location_explain);
        this.explainMap.put("android.permission.ACCESS_FINE_LOCATION", R.string.p_pop_access_location_explain);
        this.explainMap.put("android.permission-group.LOCATION", R.string.p_pop_access_location_explain);

        this.explainMap.put("android.permission.CAMERA", R.string.p_pop_camera_explain);
        this.explainMap.put("android.permission-group.CAMERA", R.string.p_pop_camera_explain);

        this.explainMap.put("android.permission.RECORD_AUDIO", R.string.p_pop_record_audio_explain);
        this.explainMap.put("android.permission-group.MICROPHONE", R.string.p_pop_record_audio_explain);

        this.explainMap.put("android.permission.WRITE_CALENDAR", R.string.p_pop_calendar_explain);
        this.explainMap.put("android.permission.READ_CALENDAR", R.string.p_pop_calendar_explain);
        this.explainMap.put("android.permission-group.CALENDAR", R.string.p_pop_calendar_explain);

        this.explainMap.put("android.permission.READ_PHONE_STATE", R.string.p_pop_read_phone_state_explain);

        this.explainMap.put("android.permission.READ_SMS", R.string.p_pop_read_sms_explain);
        this.explainMap.put("android.permission.RECEIVE_SMS", R.string.p_pop_read_sms_explain);
        this.explainMap.put("android.permission.BROADCAST_SMS", R.string.p_pop_read_sms_explain);
        this.explainMap.put("android.permission-group.SMS", R.string.p_pop_read_sms_explain);
    }

    private CharSequence buildExplainText(String[] permissions) {

        Activity topActivity = ActivityUtils.getTopActivity();
        Set<Integer> descList = new HashSet<>();//用于去重, 当用户申请多个权限时可能有重复文案描述
        for (String permission : permissions) {
            // Below API 23 both flags stay true, so every permission is skipped and the text ends
            // up empty.
            boolean isGranted = true;
            boolean canRequestPermission = true;
            if (Build.VERSION.SDK_INT >= 23) {
                isGranted = (topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
                if (!isGranted) {
                    canRequestPermission = this.canRequestPermission(topActivity, permission);
                }
            }
            // Only permissions still missing and still allowed to be asked get an explanation.
            if (isGranted || !canRequestPermission) {
                continue;
            }

            // Unmapped names are shown as a toast in debug builds and logged as a warning
            // otherwise, then left out of the text.
            if (!this.explainMap.containsKey(permission)) {
                if (AppUtils.isAppDebug()) {
                    Toast.makeText(getContext(), permission + "暂不兼容，请联系开发者张三",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.w("PermissionExplain", permission + "暂不兼容，请联系开发者张三");
                }
                continue;
            }
            Integer resId = this.explainMap.get(permission);
            // The set keeps one entry per resource, so asking for both READ and WRITE external
            // storage yields one paragraph; HashSet iteration order means paragraph order need not
            // follow the request order.
            if (!descList.contains(resId)) {
                descList.add(resId);
            }
        }
        if (descList.size() > 0) {
            SpannableStringBuilder finalExplainText = new SpannableStringBuilder();
            for (Integer resId : descList) {
                String source = this.getContext().getString(resId);
                SpannableString spannableString = new SpannableString(source);
                // The part before the full-width colon becomes bold; without a colon the span runs
                // from 0 to 0 and nothing is bold.
                int colonIndex =  source.indexOf("：");//“：”
                if (colonIndex == -1) {
                    colonIndex = 0;
                }
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, colonIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//加粗
                finalExplainText.append(spannableString).append("\n");
            }
            // Each paragraph is followed by a newline and only the last one is cut, so paragraphs
            // A and B give "A\nB".
            return finalExplainText.subSequence(0, finalExplainText.length() - 1);//去除最后一个"\n"
        } else {
            // Empty when nothing qualified, which leaves the explanation view blank.
            return "";
        }
    }

    /**
     * 判断是否可以给用户弹窗来引导申请。
     * shouldShowRequestPermissionRationale 返回 true 时可以请求；
     * 返回 false 时，通过本地持久化的“拒绝且不再询问”标记判断。
     */
    private boolean canRequestPermission(Activity activity, String permission) {

        boolean shouldShowRequestPermissionRationale =
                activity.shouldShowRequestPermissionRationale(permission);
        Log.d("requestPermissionsProxy", "canRequestPermission shouldShowRequestPermissionRationale = " + shouldShowRequestPermissionRationale);
        if (shouldShowRequestPermissionRationale) {//由于第一次和授权拒绝且不再提醒都是false,从而通过本地持久化数据过滤第一次
            return true;
        }
        // A missing flag reads as false, so a permission never asked before counts as requestable.
        boolean denyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
        Log.d("requestPermissionsProxy", "canRequestPermission denyAndDontAskAgain = " + denyAndDontAskAgain);
        return !denyAndDontAskAgain;//未被拒绝且不再询问时允许请求
    }

}
