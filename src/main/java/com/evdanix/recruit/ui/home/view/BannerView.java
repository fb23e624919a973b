package com.evdanix.recruit.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evdanix.recruit.view.BaseBanner;

/**
 * 招聘首页的图片轮播；screenState 0 为手机，1 为折叠屏展开（图更扁）
 */
public class BannerView extends BaseBanner {
    private final ImageView imageView;
    private int screenState;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void reSetScreenState(int screenState) {
        this.screenState = screenState;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = screenState == 1 ? width / 5 : width * 2 / 5;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onShow(String item) {
        Glide.with(getContext()).load(item).into(imageView);
    }
}
