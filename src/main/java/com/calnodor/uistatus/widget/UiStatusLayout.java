/*
 * Wraps a content view in a frame that shows one status view at a time. The constructor puts the
 * frame where the content view was. showStatus hides the outgoing status view and shows the new
 * one. getStatusView inflates each status view from its stub once and caches it.
 * setUiStatusProvider must run before showStatus, which reads the provider on every call.
 */
package com.calnodor.uistatus.widget;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.calnodor.uistatus.R;
import com.calnodor.uistatus.StatusConfig;
import com.calnodor.uistatus.StatusViewStubs;
import com.calnodor.uistatus.UiStatus;
import com.calnodor.uistatus.callback.StatusBinder;
import com.calnodor.uistatus.callback.StatusSwitchListener;

/**
 * Takes the place of the content view and shows one status at a time: 1-5 (loading, network
 * error, load error, empty, not found) replace the content, 6 is the content itself, 7-10
 * (network error widget, hint, bottom floor, float) lie above it. A status view is inflated from
 * its stub with the configured layoutRes the first time it shows; a status with no layoutRes
 * shows no view.
 */
public class UiStatusLayout extends FrameLayout {

    private final View contentView;
    /**
     * Passed unchanged to the binder, renderer and switch listener.
     */
    private final Object target;
    private final SparseArray<View> statusViews = new SparseArray<>();
    private UiStatus provider;
    /**
     * Starts at 0, so the first showStatus call with any nonzero status goes through.
     */
    private int currentStatus;

    public UiStatusLayout(View contentView, Object target) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.target = target;
        // The frame takes the content view's slot in its parent, with the same index and layout
        // params; with no parent the frame is left detached for the caller to place.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            parent.removeView(contentView);
            parent.addView(this, index, params);
        }
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflated after the content view is added, so the stubs stack above the content.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_status_controller_layout, this, true);
    }

    public void setUiStatusProvider(UiStatus provider) {
        this.provider = provider;
    }

    public void showStatus(int status) {
        if (!provider.isEnabled() || status == currentStatus) {
            return;
        }
        // the builder's default: switches are animated
        boolean animated = true;
        StatusSwitchListener listener = provider.getSwitchListener();
        View shown = statusViews.get(currentStatus);
        if (shown != null) {
            shown.setVisibility(GONE);
            if (listener != null) {
                listener.onHide(target, shown, currentStatus, animated);
            }
        }
        currentStatus = status;
        // Example: status 3 hides the content behind its view, while status 8 keeps the content
        // visible under its view.
        contentView.setVisibility(status >= 1 && status <= 5 ? GONE : VISIBLE);
        View view = getStatusView(status);
        // A status without a view still becomes current, so repeating it is ignored and the next
        // switch finds nothing to hide.
        if (view == null) {
            return;
        }
        view.setVisibility(VISIBLE);
        StatusConfig config = provider.getConfig(status);
        if (config.renderer != null) {
            config.renderer.render(target, provider, view);
        }
        if (listener != null) {
            listener.onShow(target, view, status, animated);
        }
    }

    private View getStatusView(int status) {
        View view = statusViews.get(status);
        int stubId = StatusViewStubs.viewStubs.get(status);
        StatusConfig config = provider.getConfig(status);
        // Returns the cached view. Returns null when the status has no stub or no layoutRes, since
        // inflating a stub without a layout resource throws.
        if (view != null || stubId == 0 || config.layoutRes == 0) {
            return view;
        }
        ViewStub stub = findViewById(stubId);
        stub.setLayoutResource(config.layoutRes);
        // Gravity goes on the stub's params before inflating because the inflated view takes over
        // the stub's layout params.
        if (config.gravity != 0) {
            ((LayoutParams) stub.getLayoutParams()).gravity = config.gravity;
        }
        view = stub.inflate();
        view.setTranslationX(config.offsetX);
        view.setTranslationY(config.offsetY);
        // The binder runs once per view, at inflation, while the renderer in showStatus runs on
        // every show.
        StatusBinder binder = provider.getBinder();
        if (binder != null) {
            binder.bind(status, target, provider, view);
        }
        statusViews.put(status, view);
        return view;
    }
}
