/*
 * Callback pair through which ShareImgHelper reports a written image path or a failure.
 */
package com.evdanix.qbank.utils.share;

/**
 * 分享图生成的结果:成功时给出图片路径
 */
public interface ShareListener {
    void onSuccess(String imgPath);

    void onError();
}
