/*
 * Shows one view at a time inside a container, chosen by an integer state: 0 default, 1 empty, 2
 * error, and other keys taken from the same sparse array. showState records the state, looks up
 * the view for that key, replaces the container's children with it at full size, and then notifies
 * the optional listener. Providers register empty and error views under their fixed keys.
 */
package com.evdanix.ssx.lib_common.ui.state;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * @描述   状态控制器
 */

public class StateViewManager {

    /**
     * Called by showState only after a view for the requested state has been shown.
     */
    public interface StateListener{
        void onDefault();
        void onLoading();
        void onError();
        void onEmpty();

    }
    private Activity activity;
    private boolean isContainerMode = false;//Activity模式，或者ContentView模式
    private ViewGroup container;//ContentView模式

    /**
     * Stays -1 until the first showState call. After that it holds the last requested state, even
     * when no view exists for it.
     */
    private int state = -1;

    /**
     * Keyed by state. It is public, so other keys can be put in directly and shown through the
     * default branch.
     */
    public SparseArray<View> views;

    public SparseArray<ViewProvider> viewProviders;

   private StateListener stateListener;

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * The default view is found inside the container. Showing another state removes it, and
     * showing state 0 adds it back.
     */
    public StateViewManager(ViewGroup container, int viewId) {
        this.container = container;
        this.isContainerMode = true;

        views = new SparseArray<View>();
        viewProviders = new SparseArray<ViewProvider>();

        View defaultView = container.findViewById(viewId);
        setDefaultView(defaultView);
    }

    public void setDefaultView(View view){
        // When the key already exists, append replaces the entry.
        views.append(0, view);
    }

    public void setEmptyProvider(ViewProvider provider){
        // A provider without a view is ignored, so any earlier empty view stays registered.
        if(provider == null || provider.getView() == null)
            return;

        views.append(1, provider.getView());
        viewProviders.append(1, provider);
    }

    public void setErrorProvider(ViewProvider provider){
        if(provider==null||provider.getView()==null){
            return;
        }
        views.append(2, provider.getView());
        viewProviders.append(2, provider);
    }

    public int getState(){
        return state;
    }

    //0 默认视图，1 空视图，2 错误视图
    public void showState(int state ){
        this.state = state;
        switch (state){
            case 0:
                View defaultView = views.get(state);
                if(defaultView != null){
                    showView(defaultView);
                    if (stateListener!=null){
                        stateListener.onDefault();
                    }
                }
                break;
            case 1:
                View emptyView = views.get(state);
                if (emptyView!=null){
                    showView(emptyView);
                    if (stateListener!=null){
                        stateListener.onEmpty();
                    }
                }
                break;
            case 2:
                View errorView = views.get(state);
                if (errorView!=null){
                    showView(errorView);
                    if (stateListener!=null){
                        stateListener.onError();
                    }
                }

                break;
            case 3:
                View loadingView = views.get(state);
                if (loadingView!=null){
                    showView(loadingView);
                    if (stateListener!=null){
                        stateListener.onEmpty();
                    }
                }

                break;
            // Handles any other key, for example one put directly into views. It shows that view
            // and calls onLoading; unknown keys change only the stored state.
            default:
                View defaultView1 = views.get(state);
                if(defaultView1 == null){
                    return;
                }
                showView(defaultView1);
                if (stateListener!=null){
                    stateListener.onLoading();
                }
                break;
        }
    }


    //显示
    private void showView(View view){
        if(isContainerMode){
            if (container != null) {
                // Removing all children first keeps exactly one state view visible, which is added
                // at MATCH_PARENT in both directions.
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        else{//Activity模式
            activity.setContentView(view);
        }
    }
}
