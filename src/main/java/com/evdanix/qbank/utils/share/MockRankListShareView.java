/*
 * Builds an 818 by 1455 leaderboard share card. createShareView stores the ranking data, share URL
 * and type, then inflates the layout and binds everything, and finally forces the detached view to
 * that size. The entries at indexes 0 to 2 fill fixed slots with avatar, name, time, score and
 * level icon, plus a marker when the entry is the current user. The entries at indexes 3 to 5 go
 * to a RecyclerView adapter. The user's own ranking picks one of two bottom layouts, each with its
 * own QR code built from the share URL, SKU code and app type.
 */
package com.evdanix.qbank.utils.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evdanix.qbank.R;
import com.evdanix.qbank.adpater.report.QbankMockRankListShareAdapter;
import com.evdanix.qbank.api.AppInfo;
import com.evdanix.qbank.api.UserInfo;
import com.evdanix.qbank.bean.report.MockRankBean;
import com.evdanix.qbank.utils.PercentFormatUtils;
import com.evdanix.qbank.utils.QrCodeUtils;
import com.evdanix.qbank.utils.TimeFormatter;
import com.evdanix.qbank.utils.UrlHelper;
import com.google.zxing.WriterException;

import java.util.List;

public class MockRankListShareView {

    TextView appNameText;
    TextView skuNameText;
    TextView titleText;

    TextView rankText;
    ImageView headImage;
    TextView nicknameText;
    TextView timeText;
    TextView gradeText;
    ImageView rankHead1;
    ImageView rankHead2;
    ImageView rankHead3;
    TextView rankName1;
    TextView rankName2;
    TextView rankName3;
    ImageView rankVip1;
    ImageView rankVip2;
    ImageView rankVip3;
    TextView rankTime1;
    TextView rankTime2;
    TextView rankTime3;
    ImageView rankLocation1;
    ImageView rankLocation2;
    ImageView rankLocation3;

    ImageView vipTag;
    RecyclerView rankRecycler;
    ImageView qrImage;

    QbankMockRankListShareAdapter rankAdapter;
    RelativeLayout bottomLayout1;
    RelativeLayout bottomLayout2;
    ImageView qrImage2;

    private View shareView;
    private String shareUrl;
    private MockRankBean rankBean;

    Context context;
    /**
     * Here only 1 gives the mock contest title; any other value, such as 2, gives the estimate
     * title.
     */
    private int shareType = 1; //1为模考大赛，2为考试估分

    public MockRankListShareView(Context context) {
        this.context = context;
    }

    /**
     * Must run after rankBean, shareUrl and shareType are set, as createShareView does, because
     * bindViews and bindRankData dereference them during this call.
     */
    public void inflateView() {
        shareView = LayoutInflater.from(context).inflate(R.layout.nqbank_mock_rank_list_share_view, null);
        bindViews(shareView);
    }

    private void bindViews(View view) {

        RequestOptions.bitmapTransform(new CircleCrop());
        appNameText = view.findViewById(R.id.tv_app_name);
        skuNameText = view.findViewById(R.id.tv_sku_name);
        titleText = view.findViewById(R.id.tv_title_name);

        rankText = view.findViewById(R.id.tv_rank);
        headImage = view.findViewById(R.id.iv_head);
        nicknameText = view.findViewById(R.id.tv_nickname);
        timeText = view.findViewById(R.id.tv_time);
        gradeText = view.findViewById(R.id.tv_grade);
        rankHead1 = view.findViewById(R.id.iv_rank_head_1);
        rankHead2 = view.findViewById(R.id.iv_rank_head_2);
        rankHead3 = view.findViewById(R.id.iv_rank_head_3);
        rankName1 = view.findViewById(R.id.tv_nickname_1);
        rankName2 = view.findViewById(R.id.tv_nickname_2);
        rankName3 = view.findViewById(R.id.tv_nickname_3);
        rankVip1 = view.findViewById(R.id.tv_nickname_vip_1);
        rankVip2 = view.findViewById(R.id.tv_nickname_vip_2);
        rankVip3 = view.findViewById(R.id.tv_nickname_vip_3);
        rankTime1 = view.findViewById(R.id.tv_time_1);
        rankTime2 = view.findViewById(R.id.tv_time_2);
        rankTime3 = view.findViewById(R.id.tv_time_3);
        rankLocation1 = view.findViewById(R.id.iv_location_1);
        rankLocation2 = view.findViewById(R.id.iv_location_2);
        rankLocation3 = view.findViewById(R.id.iv_location_3);

        vipTag = view.findViewById(R.id.iv_vip_tag);
        bottomLayout1 = view.findViewById(R.id.rl_bottom_1);
        qrImage = view.findViewById(R.id.iv_qr);
        bottomLayout2 = view.findViewById(R.id.rl_bottom_2);
        qrImage2 = view.findViewById(R.id.iv_qr_2);

        // A LinearLayoutManager stacks the adapter rows vertically in the order of the sublist.
        rankRecycler = view.findViewById(R.id.rv_rank_list);
        rankRecycler.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new QbankMockRankListShareAdapter();
        rankRecycler.setAdapter(rankAdapter);

        appNameText.setText(com.blankj.utilcode.util.AppUtils.getAppName());
        skuNameText.setText(AppInfo.INSTANCE.getSkuName());
        titleText.setText(shareType == 1 ? "模考大赛" : "考试估分");

        // The ranking list needs at least 6 entries, otherwise subList throws
        // IndexOutOfBoundsException. With 10 entries, for example, indexes 3, 4 and 5 land here
        // and indexes 0 to 2 go to the fixed slots in bindRankData. subList returns a view backed
        // by the original list, and the cast to a raw List drops the element type for setNewData.
        List<MockRankBean.AllRankingBean> rankList = rankBean.getAllRanking().subList(3, 6);
        rankAdapter.setNewData((List) rankList);

        // A ranking of 6 or better hides the user's own row and shows bottomLayout2 with its own
        // QR code. Any worse ranking shows bottomLayout1 with the user's rank, avatar, time, score
        // and the other QR code.
        if (rankBean.getMyRanking().getRanking() <= 6) {
            bottomLayout1.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            // An encoding failure is only logged, which leaves qrImage2 without the bitmap, and
            // the rest of binding still runs.
            try {
                String shareLink = QrCodeUtils.buildShareQrUrl(shareUrl, AppInfo.INSTANCE.getSkuCode(), AppInfo.INSTANCE.getAppType());
                qrImage2.setImageBitmap(QrCodeUtils.createQrCode(shareLink, 171, 171));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else {
            bottomLayout1.setVisibility(View.VISIBLE);
            bottomLayout2.setVisibility(View.GONE);
            // Appending an empty string passes the rank as text; an int argument would be taken as
            // a string resource id.
            rankText.setText(rankBean.getMyRanking().getRanking() + "");
            // This avatar gets no CircleCrop transform, unlike the three top-ranked avatars, and
            // it also skips the disk cache.
            Glide.with(context).load(UrlHelper.buildUrl(rankBean.getMyRanking().getHeadUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).into(headImage);
            nicknameText.setText(rankBean.getMyRanking().getUserName());
            timeText.setText(TimeFormatter.formatMinuteSecond(rankBean.getMyRanking().getTotalTime()));
            // The score text is the formatted score followed by the 分 suffix.
            gradeText.setText(PercentFormatUtils.format(rankBean.getMyRanking().getScore()) + "分");

            String levelIconUrl = UrlHelper.buildUrl(rankBean.getMyRanking().getLevelIcon());
            // The level icon shows only for app type 1 and a non-null URL; in every other case
            // vipTag is hidden, so its visibility is always set here.
            if (AppInfo.INSTANCE.getAppType() == 1 && levelIconUrl != null) {
                Glide.with(context).load(levelIconUrl).into(vipTag);
                vipTag.setVisibility(View.VISIBLE);
            } else {
                vipTag.setVisibility(View.GONE);
            }

            try {
                String shareLink = QrCodeUtils.buildShareQrUrl(shareUrl, AppInfo.INSTANCE.getSkuCode(), AppInfo.INSTANCE.getAppType());
                qrImage.setImageBitmap(QrCodeUtils.createQrCode(shareLink, 171, 171));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        bindRankData();
    }

    /**
     * Fills three fixed slots from indexes 0, 1 and 2 of getAllRanking, with the same steps for
     * each. Because bindViews already took subList(3, 6) before this runs, these indexes are known
     * to exist.
     */
    private void bindRankData() {

        rankName1.setText(rankBean.getAllRanking().get(0).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(0).getHeadUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead1);
        // Time and score share one TextView, separated by four spaces, with the score suffixed by
        // 分.
        rankTime1.setText(TimeFormatter.formatMinuteSecond(rankBean.getAllRanking().get(0).getTotalTime()) + "    " + PercentFormatUtils.format(rankBean.getAllRanking().get(0).getScore()) + "分");
        String levelIconUrl = UrlHelper.buildUrl(rankBean.getAllRanking().get(0).getLevelIcon());
        // Each slot's icon is shown only for app type 1 with a non-null URL and is hidden
        // otherwise, so its visibility never depends on the layout default.
        if (AppInfo.INSTANCE.getAppType() == 1 && levelIconUrl != null) {
            Glide.with(context).load(levelIconUrl).into(rankVip1);
            rankVip1.setVisibility(View.VISIBLE);
        } else {
            rankVip1.setVisibility(View.GONE);
        }
        // The user id is turned into a string and parsed back to a long to compare it with the
        // entry's id, and a non-numeric id would throw NumberFormatException. A match shows the
        // location marker; otherwise the marker is hidden.
        if (Long.parseLong(UserInfo.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(0).getUserId()) {
            rankLocation1.setVisibility(View.VISIBLE);
        } else {
            rankLocation1.setVisibility(View.GONE);
        }

        rankName2.setText(rankBean.getAllRanking().get(1).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(1).getHeadUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead2);
        rankTime2.setText(TimeFormatter.formatMinuteSecond(rankBean.getAllRanking().get(1).getTotalTime()) + "    " + PercentFormatUtils.format(rankBean.getAllRanking().get(1).getScore()) + "分");
        // levelIconUrl is reused across slots and reassigned before each check, so one slot's URL
        // never reaches the next.
        levelIconUrl = UrlHelper.buildUrl(rankBean.getAllRanking().get(1).getLevelIcon());
        if (AppInfo.INSTANCE.getAppType() == 1 && levelIconUrl != null) {
            Glide.with(context).load(levelIconUrl).into(rankVip2);
            rankVip2.setVisibility(View.VISIBLE);
        } else {
            rankVip2.setVisibility(View.GONE);
        }
        if (Long.parseLong(UserInfo.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(1).getUserId()) {
            rankLocation2.setVisibility(View.VISIBLE);
        } else {
            rankLocation2.setVisibility(View.GONE);
        }

        rankName3.setText(rankBean.getAllRanking().get(2).getUserName());
        Glide.with(context).load(UrlHelper.buildUrl(rankBean.getAllRanking().get(2).getHeadUrl())).placeholder(R.drawable.nqbank_mock_share_def_head_pic).diskCacheStrategy(DiskCacheStrategy.NONE).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(rankHead3);
        rankTime3.setText(TimeFormatter.formatMinuteSecond(rankBean.getAllRanking().get(2).getTotalTime()) + "    " + PercentFormatUtils.format(rankBean.getAllRanking().get(2).getScore()) + "分");
        levelIconUrl = UrlHelper.buildUrl(rankBean.getAllRanking().get(2).getLevelIcon());
        if (AppInfo.INSTANCE.getAppType() == 1 && levelIconUrl != null) {
            Glide.with(context).load(levelIconUrl).into(rankVip3);
            rankVip3.setVisibility(View.VISIBLE);
        } else {
            rankVip3.setVisibility(View.GONE);
        }
        if (Long.parseLong(UserInfo.INSTANCE.getUserId() + "") == rankBean.getAllRanking().get(2).getUserId()) {
            rankLocation3.setVisibility(View.VISIBLE);
        } else {
            rankLocation3.setVisibility(View.GONE);
        }

    }

    /**
     * 根据数据获取View
     */
    public View createShareView(MockRankBean rankData, String shareUrl, int shareType) {
        this.rankBean = rankData;
        this.shareUrl = shareUrl;
        this.shareType = shareType;
        inflateView();
        layoutToSize(shareView, 818, 1455);
        return shareView;
    }

    /**
     * EXACTLY specs force the measured size to the requested width and height, and the final
     * layout places the view at the origin with that size.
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
