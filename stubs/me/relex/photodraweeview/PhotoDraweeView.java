/*
 * Stand-in for me.relex.photodraweeview.PhotoDraweeView (not served): a Fresco SimpleDraweeView
 * showing a photo; a tap reports to the view-tap and photo-tap listeners (no pinch zoom).
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a photo; any click reports a tap at the centre (photo 0.5, 0.5 and the view's midpoint),
 * unlike the library, which reports the touched point.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (photoTapListener != null) photoTapListener.onPhotoTap(v, 0.5f, 0.5f);
            if (viewTapListener != null) viewTapListener.onViewTap(v, getWidth() / 2f, getHeight() / 2f);
        });
    }

    public void setPhotoUri(Uri uri) {
        setImageURI(uri);
    }

    public void setZoomTransitionDuration(long duration) {
    }

    public float getScale() {
        return getScaleX();
    }

    public void setScale(float scale, boolean animate) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }
}
