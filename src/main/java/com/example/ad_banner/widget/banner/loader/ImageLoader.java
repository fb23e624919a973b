package com.example.ad_banner.widget.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows a banner item in it.
 */
public interface ImageLoader<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
