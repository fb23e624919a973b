/*
 * Stand-in for GuideView (com.blog.www.guideview, not served): shows the components' views over
 * the activity's content; a tap on them dismisses the guide.
 */
package com.blog.www.guideview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike GuideView, this never highlights the target. Anchor, fit position and offsets are never
 * read, so each component's view sits at the overlay's top-left.
 */
public class Guide {

    private final GuideBuilder builder;
    private FrameLayout overlay;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void setShouldCheckLocInWindow(boolean check) {
    }

    public void show(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x99000000);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            overlay.addView(component.getView(inflater));
        }
        overlay.setOnClickListener(v -> dismiss());
        content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }
}
