/*
 * Produces share QR content and renders it: one method draws a QR code bitmap from a string, and
 * the other picks the address to encode based on the server setting. That address comes from a
 * string resource when the resource is non-empty; otherwise it is assembled from query parameters
 * and account details.
 */
package com.evdanix.qbank.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.evdanix.frame.AccountManager;
import com.evdanix.frame.AppEnvironment;
import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.AppInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;
import java.util.Map;

public class QrCodeUtils {

    /**
     * Set modules become opaque black and all other pixels stay 0, which is transparent in
     * ARGB_8888. The array is row-major, so (x 3, y 2) at width 200 sits at index 403.
     */
    public static Bitmap createQrCode(String url, int qrHigh, int qrWidth) throws WriterException {
        Map<EncodeHintType, Object> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, qrWidth, qrHigh);
        int[] pixels = new int[qrWidth * qrHigh];
        for (int y = 0; y < qrHigh; y++) {
            for (int x = 0; x < qrWidth; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * qrWidth + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHigh, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHigh);
        return bitmap;
    }

    public static String buildShareQrUrl(String classifyId, int papersId, int consultationId) {
        String host = "";
        if (AppInfo.INSTANCE.getNetServer() == "test") {
            host = AppContextHolder.getContext().getString(R.string.qbank_mock_share_qr_url_test);
        } else if (AppInfo.INSTANCE.getNetServer() == "rdtest") {
            host = AppContextHolder.getContext().getString(R.string.qbank_mock_share_qr_url_rd);
        } else {
            host = AppContextHolder.getContext().getString(R.string.qbank_mock_share_qr_url);
        }
        // A non-empty resource string is returned unchanged, and the arguments are not used.
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        StringBuffer builder = new StringBuffer();
        String suffix = "&skuId=" + FrameHelper.getSkuId(AppContextHolder.getContext())
                + "&appType=" + AppEnvironment.getAppType() + "&platform=1"
                + "&shareUserId=" + AccountManager.getUserId();

        // The query carries classifyId, papersId as sku_id and consultationId as app, followed by
        // the sku, app type, platform 1 and the sharing user's id.
        String params = "classify_id=" + classifyId + "&sku_id=" + papersId + "&app=" + consultationId + suffix;
        String encodedParams = params;
        builder.append("https://mp.api.site.example/code?").append(encodedParams);

        // The test branch replaces the base address with the test one and keeps the same query;
        // the other branches keep the default base.
        if (AppInfo.INSTANCE.getNetServer() == "test") {
            builder = new StringBuffer();
            builder.append("https://mp.api.test.site.example/code?").append(encodedParams);
        } else if (AppInfo.INSTANCE.getNetServer() == "rdtest") {

        } else {

        }
        return builder.toString();
    }
}
