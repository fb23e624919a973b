/*
 * Builds a fixed 818 by 1455 share card for a mock contest or a score estimate. createShareView
 * stores the data, share URL and type, then inflates the layout and binds views and data, and
 * finally measures and lays out the detached view. The QR code encodes a link built from the share
 * URL plus the SKU code and app type. The avatar, nickname and SKU name come from the UserInfo and
 * AppInfo singletons. Binding reads the stored fields directly, so they must be set before
 * inflation.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdanix.frame.FrameHelper;
import com.evdanix.qbank.R;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.api.UserInfo;
import com.evdanix.qbank.bean.report.MockBigDataVo;
import com.evdanix.qbank.utils.PercentFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.qbank.utils.UrlHelper;
import com.google.zxing.WriterException;

public class MockBigShareView {
    ImageView headImage;
    TextView appNameText;
    TextView mockNameText;
    TextView userNumText;
    TextView avgTimeText;
    TextView avgScoreText;
    TextView maxScoreText;
    ImageView qrImage;
    TextView nicknameText;
    ImageView vipImage;
    TextView skuNameText;
    TextView titleText;
    ImageView describeIcon;
    ImageView qrLeftIcon;
    private View shareView;

    Context context;

    private String shareUrl;
    private MockBigDataVo shareData;
    /**
     * Only 2 selects the estimate title and icons in bindData; any other value, including the
     * default 1, gives the mock contest variant.
     */
    private int shareType = 1; //1为模考大赛，2为考试估分

    public MockBigShareView(Context context) {
        this.context = context;
    }

    /**
     * Binding reads shareUrl and shareData, so this must run after they are set, as
     * createShareView does; with shareData still null, bindData throws a NullPointerException.
     */
    public void inflateView() {
        shareView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_big_share_view, null);
        bindViews(shareView);
    }

    private void bindViews(View view) {
        headImage = view.findViewById(R.id.iv_head);
        appNameText = view.findViewById(R.id.tv_app_name);
        mockNameText = view.findViewById(R.id.tv_moke_name);
        userNumText = view.findViewById(R.id.tv_all_people);
        avgTimeText = view.findViewById(R.id.tv_dev_time);
        avgScoreText = view.findViewById(R.id.tv_dev_grade);
        maxScoreText = view.findViewById(R.id.tv_max_grade);
        qrImage = view.findViewById(R.id.iv_qr);
        nicknameText = view.findViewById(R.id.tv_nickname);
        vipImage = view.findViewById(R.id.tv_nickname_vip);
        skuNameText = view.findViewById(R.id.tv_sku_name);
        titleText = view.findViewById(R.id.tv_title_name);
        describeIcon = view.findViewById(R.id.iv_describe_icon);
        qrLeftIcon = view.findViewById(R.id.iv_qr_left_icon);
        // A WriterException is only logged, which leaves qrImage without the generated bitmap, and
        // binding still continues.
        try {
            String shareLink = QrCodeUtils.buildShareQrUrl(shareUrl, AppInfo.INSTANCE.getSkuCode(), AppInfo.INSTANCE.getAppType());
            qrImage.setImageBitmap(QrCodeUtils.createQrCode(shareLink, 171, 171));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        bindData();
    }

    private void bindData() {

        // Glide loads asynchronously, so the circle-cropped avatar may arrive after
        // createShareView returns; the placeholder shows until then, and NONE keeps it out of the
        // disk cache.
        Glide.with(context).load(UrlHelper.buildUrl(UserInfo.INSTANCE.getUserHead())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImage);
        String vipIconUrl = UrlHelper.buildUrl(FrameHelper.getVipIcon(context));
        // The icon is shown only for app type 1 with a non-null URL; otherwise its visibility
        // stays as the layout defines it.
        if (AppInfo.INSTANCE.getAppType() == 1 && vipIconUrl != null) {
            vipImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(vipIconUrl).into(vipImage);
        }
        nicknameText.setText(UserInfo.INSTANCE.getUserName());
        // Appending an empty string turns the count into text, because TextView.setText with an
        // int treats it as a string resource id.
        userNumText.setText(shareData.getUserNum() + "");
        avgTimeText.setText(TimeFormatter.formatMinuteSecond(shareData.getAvgTime()));
        avgScoreText.setText(PercentFormatUtils.format(shareData.getAvgScore()));
        maxScoreText.setText(PercentFormatUtils.format(shareData.getMaxScore()));
        mockNameText.setText(shareData.getMockName());
        appNameText.setText(com.blankj.utilcode.util.AppUtils.getAppName());
        skuNameText.setText(AppInfo.INSTANCE.getSkuName());
        if (shareType == 2) {
            titleText.setText("考试估分");
            describeIcon.setImageResource(R.drawable.nqbank_mock_share_f1_d2x_estimate);
            qrLeftIcon.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_estimate);
        } else {
            titleText.setText("模考大赛");
            describeIcon.setImageResource(R.drawable.nqbank_mock_share_f1_d2x);
            qrLeftIcon.setImageResource(R.drawable.nqbank_mock_share_f1_ts2x_mock);
        }
    }

    public View createShareView(MockBigDataVo data, String shareUrl, int shareType) {
        this.shareData = data;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
        inflateView();
        // View.layout works in pixels, so the card is 818 by 1455 pixels whatever the screen
        // density.
        layoutToSize(shareView, 818, 1455);
        return shareView;
    }


    /**
     * Forces a parentless view to an exact size. Both MeasureSpecs are EXACTLY, so the measure
     * pass gives the children the full 818 by 1455. The last layout then places the view at the
     * origin with that measured size.
     */
    private static void layoutToSize(View view, int width, int height) {
        view.layout(0, 0, width, height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
    }
}
