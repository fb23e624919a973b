/*
 * Handles video-page broadcasts keyed by the integer "broadcastMeun" extra: 1 starts login, 15
 * opens the consult page and 3 shares. Sharing takes one of two routes. With a "sharePic", it
 * hands that image to ShareTypeManager on the top activity; otherwise it builds a ShareSDK
 * OnekeyShare card from the title, text, link and icon. Both routes map shareType 1 to 4 onto
 * WeChat, Moments, QQ and QZone, and any other value onto WeChat. A missing type reads as 0 and
 * does nothing.
 */
package com.evdanix.ssx.app_ssx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.utils.ExamNavigator;
import com.evdanix.ssx.lib_common.ssx.ConsultPageConstants;
import com.evdanix.ssx.lib_common.ssx.SsxLoginHelper;
import com.evdanix.ssx.lib_common.utils.AppUtils;
import com.evdanix.ssx.lib_common.utils.LogUtils;
import com.evdanix.ssx.lib_common.utils.share.ShareTypeManager;
import com.evdanix.tool_core.helper.ActivityMonitor;
import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 视频传值接受广播
 */
public class VideoReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtils.print(intent.getAction()+" VideoReceiver");
        int type = intent.getIntExtra("broadcastMeun", 0);
        intent.getStringExtra("adbannerUrl");
        intent.getStringExtra("position");

        if (type == 1) { //登录跳转
            SsxLoginHelper.toLogin(context, AppUtils.getSkuId(context), "video_index", "r_video");
        } else if(type == 15){ //咨询跳转
            ExamNavigator.openPage(context, ConsultPageConstants.VIDEO_PAGE_TAB, "c_video_data", "video_index");
        }else if(type == 3){
            final int shareType = intent.getIntExtra("shareType", 1);//1-微信 2-朋友圈 3-QQ 4-QQ空间
            String title = intent.getStringExtra("shareTitle");
            String sharePic = intent.getStringExtra("sharePic");
            intent.getLongExtra("courseId", 0);
            // A null or empty sharePic selects the link-card route below.
            if(sharePic!=null&&sharePic.length()>0){
                // ShareTypeManager is given the topmost FragmentActivity from ActivityMonitor
                // rather than the receiver's context.
                FragmentActivity fragmentActivity = ActivityMonitor.getInstance().getTopActivity();
                ShareTypeManager shareTypeManager=null;

                // For example, shareType 3 picks QQ.NAME, while 0 or 7 fall back to Wechat.NAME,
                // the same as 1.
                if(shareType==1){
                    shareTypeManager =  new ShareTypeManager(fragmentActivity, Wechat.NAME, null);
                }else if(shareType==2){
                    shareTypeManager =  new ShareTypeManager(fragmentActivity, WechatMoments.NAME, null);
                }else if(shareType==3){
                    shareTypeManager =  new ShareTypeManager(fragmentActivity, QQ.NAME, null);
                }else if(shareType==4){
                    shareTypeManager =  new ShareTypeManager(fragmentActivity, QZone.NAME, null);
                }else{
                    shareTypeManager =  new ShareTypeManager(fragmentActivity, Wechat.NAME, null);
                }
                shareTypeManager.shareImage(fragmentActivity,sharePic);

            }else {
                String description = intent.getStringExtra("shareContent");
                String picture = intent.getStringExtra("shareIcon");
                String platform;
                if(shareType==1){
                    platform = Wechat.NAME;
                }else if(shareType==2){
                    platform = WechatMoments.NAME;
                }else if(shareType==3){
                    platform = QQ.NAME;
                }else if(shareType==4){
                    platform = QZone.NAME;
                }else{
                    platform = Wechat.NAME;
                }

                String url = intent.getStringExtra("otherUrl");
                OnekeyShare oks = new OnekeyShare();
                oks.disableSSOWhenAuthorize();
                oks.setTitle(title);
                // The same otherUrl serves as both the title link and the share link.
                oks.setTitleUrl(url);
                oks.setText(description);

                if (!TextUtils.isEmpty(picture)) {
                    oks.setImageUrl(picture);
                } else {
                    // Without an icon URL, a fallback PNG of the launcher icon is kept in the
                    // app's files directory. It is written only when missing, so later shares
                    // reuse the stored file.
                    String filePath = context.getFilesDir().getAbsolutePath()
                            + File.separator + "duia_util_share_icon.png";
                    File file = new File(filePath);
                    if (!file.exists()) {
                        Bitmap icon = BitmapFactory.decodeResource(
                                context.getResources(), R.mipmap.ssx_ic_launcher);
                        try {
                            file.createNewFile();
                            FileOutputStream fos = new FileOutputStream(file);
                            // The quality value of 100 is ignored for PNG, which is lossless.
                            icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The bitmap is recycled right after writing, since only the file is used
                        // from here on.
                        if (icon != null && !icon.isRecycled()) {
                            icon.recycle();
                        }
                    }
                    oks.setImagePath(filePath);
                }

                oks.setPlatform(platform);
                oks.setUrl(url);
                // The share panel is shown with MobSDK's context rather than the receiver's.
                oks.show(MobSDK.getContext());
            }


        }
    }


}
