package com.example.ad_banner.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.ad_banner.widget.banner.loader.ImageLoader;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

/**
 * Ad banner: pages made and filled by an ImageLoader; paging, looping and the indicator are done by
 * the served com.youth.banner.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Banner extends com.youth.banner.Banner {

    /** Style with a row of dots. */
    public static final int CIRCLE_INDICATOR = 1;

    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setStyle(int style) {
        if (style == CIRCLE_INDICATOR) {
            setIndicator(new CircleIndicator(getContext()));
        }
        return this;
    }

    /** The listener gets the index of the tapped item in the data (set before or after the data). */
    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
        setOnBannerListener((data, position) -> listener.onBannerClick(position));
        return this;
    }

    public Banner setData(List<?> data) {
        setAdapter(new LoaderAdapter((List<Object>) data));
        if (clickListener != null) {
            setOnBannerClickListener(clickListener);
        }
        return this;
    }

    public Banner startAutoPlay() {
        start();
        return this;
    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    /** Each page is a frame filling the pager (which it requires) around the loader's view. */
    private class LoaderAdapter extends BannerAdapter<Object, RecyclerView.ViewHolder> {

        LoaderAdapter(List<Object> data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            FrameLayout page = new FrameLayout(parent.getContext());
            page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            page.addView(imageLoader.createImageView(parent.getContext()));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindView(RecyclerView.ViewHolder holder, Object data, int position, int size) {
            View imageView = ((FrameLayout) holder.itemView).getChildAt(0);
            imageLoader.displayImage(holder.itemView.getContext(), data, imageView);
            // The loader sizes its view with plain layout params; the frame measures frame ones.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(imageView.getLayoutParams()));
        }
    }
}
