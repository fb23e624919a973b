/*
 * Loads common share content from the server and passes it to the host app as a local broadcast.
 * requestShare and requestShareWithPath run the same single request, deliver the result on the
 * main thread tied to the caller's lifecycle, and then either broadcast the share fields or show a
 * toast. The source string sets the broadcast type: the answer-page source produces a mini-program
 * share that carries the given path, and any other source produces a normal share.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.bean.QbankShareContentVo;
import com.evdanix.qbank.net.RetrofitUtil;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 分享工具
 * 获取分享内容后通过本地广播发送
 */
public class ShareHelper2 {

    private static ShareHelper2 instance;

    private ShareHelper2(){}

    public static ShareHelper2 getInstance(){
        if(instance == null){
            instance = new ShareHelper2();
        }
        return instance;
    }

    /**
     * 请求分享
     * @param lifecycleProvider activity
     * @param source 分享来源
     */
    public void requestShare(LifecycleProvider lifecycleProvider, String source){
        // The null path is read only for the answer-page source, which this entry point can still
        // receive.
        requestShareWithPath(lifecycleProvider, source, null);
    }

    /**
     * 请求分享
     * @param lifecycleProvider activity
     * @param source 分享来源
     * @param path 小程序地址
     */
    public void requestShareWithPath(LifecycleProvider lifecycleProvider, String source, String path){
        // bindToLifecycle ends the subscription when the provider's lifecycle ends, so a late
        // response produces neither a broadcast nor a toast.
        RetrofitUtil.INSTANCE.getKTService()
                .getCommonShareList(AppInfo.INSTANCE.getAppType(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycleProvider.bindToLifecycle())
                .subscribe(new Observer<QbankShareContentVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QbankShareContentVo qbankShareContentVo) {
                        handleShareContent(qbankShareContentVo);
                    }

                    private void handleShareContent(QbankShareContentVo data){
                        // Content is used only when state is 0, resInfo exists, and both txTitle
                        // and txContent are non-empty; anything else gives the same toast as a
                        // request error.
                        if(data.getState()==0 && data.getResInfo() !=null
                                && !TextUtils.isEmpty(data.getResInfo().getTxContent()) && !TextUtils.isEmpty(data.getResInfo().getTxTitle())
                                ){
                            QbankShareContentVo.ShareBean shareBean = data.getResInfo();
                            Intent intent = new Intent();
                            intent.setAction(AppContextHolder.getContext().getPackageName()+".QBANK_ACTION");
                            intent.putExtra("qbank_share_source", source);
                            // source must be non-null here because equals is called on it.
                            // SHARE_SOURCE_QBANK_ANSWER selects type 6 with an app id and the
                            // path, and every other source selects type 1 without the path.
                            if(source.equals("SHARE_SOURCE_QBANK_ANSWER")){
                                intent.putExtra("qbank_action_share_appid", "YOUR_MINIPROGRAM_ID");
                                intent.putExtra("qbank_action_share_path", path);
                                intent.putExtra("QBANK_ACTION_TYPE", 6);
                            }else {
                                intent.putExtra("QBANK_ACTION_TYPE", 1);
                            }
                            // Each TK in the title becomes the SKU name: the title TK practice
                            // with the SKU name Math becomes Math practice.
                            intent.putExtra("qbank_action_share_title", shareBean.getTxTitle().replace("TK", AppInfo.INSTANCE.getSkuName()));
                            intent.putExtra("qbank_action_share_content", shareBean.getTxContent());
                            // The Weibo fields, link and URL are copied without checks, so they
                            // may be null or empty.
                            intent.putExtra("qbank_action_share_weibo_content", shareBean.getWeiboContent());
                            intent.putExtra("qbank_action_share_link", shareBean.getTxLink());
                            intent.putExtra("qbank_action_share_weibo_link", shareBean.getWeiboLink());
                            intent.putExtra("qbank_action_share_url", shareBean.getTxUrl());

                            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).sendBroadcast(intent);
                        }else {
                            Toast.makeText(AppContextHolder.getContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure shows the same toast as unusable content.
                        Toast.makeText(AppContextHolder.getContext(), "该功能暂未开通", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
