/*
 * A dialog fragment whose whole content is one ImageView built in code, showing the bitmap set
 * before it opens. A tap runs the caller's click listener, if one was set, and then closes the
 * dialog. Both setters have to run before onCreateView, because the view reads the two fields only
 * there.
 */
package com.evdanix.ssx.app_ssx.ui.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The home page's mock-exam pop-up: the picture the server gives; a tap on it starts the exam
 * (the listener) and closes the pop-up.
 */
public class MockTipsDialog extends DialogFragment {

    private Bitmap image;
    private View.OnClickListener onImageClickListener;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setOnImageClickListener(View.OnClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // Lets the view's bounds follow the bitmap's aspect ratio, so a scaled picture leaves no
        // blank margin.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onClick(v);
            }
            // Closes the dialog without throwing if the host has already saved its state.
            dismissAllowingStateLoss();
        });
        return imageView;
    }
}
