/*
 * Shows the class downloads still in progress and lets the user start or pause all of them, select
 * items and delete them. The presenter fetches the list and passes it back through
 * showDownloadList, which rebuilds the header and the adapter on the main thread. That refresh is
 * triggered by the download-manager callback registered after the view is built, by onResume and
 * by the end of a delete. Event-bus messages from the video-downloading source drive edit mode and
 * selection. The manager callback is removed under the same key in onDestroy.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.adapter.DownloadingAdapter;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.CacheEventQf;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.DownloadingEventBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.presenter.DowningPresenter;
import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.library.duia_utils.NetworkUtils2;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.helper.ViewClickHelper;
import com.evdanix.tool_core.utils.StringUtils2;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingFragment extends DFragment implements DowningView {
    private TextView controlText;
    private ImageView controlIcon;
    private ListView listView;
    private DownloadingAdapter adapter;
    private ProgressFrameLayout stateLayout;
    private View topView;
    private RelativeLayout controlLayout;
    private DowningPresenter presenter;
    /**
     * Read from the arguments before the presenter is created. It is passed unchanged to every
     * refresh, start-all and pause-all call, so one fragment instance works on only one kind of
     * download.
     */
    private boolean isTeacherPdf = false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_offline_downloading;
    }

    @Override
    public void initDataBeforeView() {
        if (getArguments() != null) {
            isTeacherPdf = getArguments().getBoolean("isTeacherPdf");
        }
        presenter = new DowningPresenter(this);
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = FBIF(R.id.lv_downloading);
        stateLayout = FBIF(R.id.state_layout);

    }

    @Override
    public void initView(View view, Bundle bundle) {
        // Inflated against the list so it gets list layout params, but not attached; addHeaderView
        // attaches it. bindTopViews has to run here, before controlLayout is used below and before
        // initListener wires its click.
        topView = LayoutInflater.from(getActivity()).inflate(R.layout.offline_item_downloading_top_layout, listView, false);
        bindTopViews(topView);
        adapter = new DownloadingAdapter(activity);
        listView.addHeaderView(topView);
        listView.setAdapter(adapter);
        // The control bar stays hidden until showDownloadList receives a non-empty list.
        controlLayout.setVisibility(View.GONE);
    }

    @Override
    public void initDataAfterView() {
        // Registered with the class name as key so onDestroy can remove the same entry. Each
        // manager callback queries the list again through the presenter.
        DuiaDownManager.getInstance().addCallback(DownloadingFragment.class.getName(), new DownCallback() {
            @Override
            public void callback() {
                presenter.refreshDowning(isTeacherPdf);
            }
        });
    }

    private void bindTopViews(View topView) {
        controlLayout = topView.findViewById(R.id.rl_download_control_layout);
        controlIcon = topView.findViewById(R.id.iv_download_control);
        controlText = topView.findViewById(R.id.tv_download_control);
    }

    @Override
    public void initListener() {
        ViewClickHelper.setOnClickListener(controlLayout, this);
        adapter.setOnDownloadClickListener(itemListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes each time the fragment becomes visible, not only when it is created.
        presenter.refreshDowning(isTeacherPdf);

    }

    @Override
    public void onClick(View view) {
        // The control label holds the state. When it reads start-all, a click starts everything,
        // but only with a network. Any other label pauses everything. While the adapter is in edit
        // mode the click only shows a toast.
        if (view.getId() == R.id.rl_download_control_layout) {
            boolean isRefreshing = adapter.isEditMode();
            if (!isRefreshing) {
                if (StringUtils2.getResString(R.string.offline_cache_start_all).equals(controlText.getText().toString())) {
                    if (NetworkUtils2.hasNetwork(activity)) {
                        //全部开始
                        startAll();
                    } else {
                        ToastHelper.showToast("暂时无网络连接");
                    }
                } else {
                    //全部暂停
                    pauseAll();
                }
            } else {
               ToastHelper.showToast(StringUtils2.getResString(R.string.offline_cache_change_all));
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void receiveEvent(DownloadingEventBean model) {
        // Only events from the video-downloading source are handled. The state code picks the
        // action: 1 leaves edit mode, 2 enters it (both clear the selection), 3 selects all, 11
        // clears the selection and 4 deletes the selected items.
        if (model.getSource() != CacheEventQf.VIDEODOWNING) {
            return;
        }

        switch (model.getState()) {
            case 1:
                pauseItems();
                break;
            case 2:
                resumeItems();
                break;
            case 3:
                refreshList();
                break;
            case 11:
                refreshAndClear();
                break;
            case 4:
                deleteSelected();
                break;
            default:
                break;
        }
    }
    @Override
    public void showDownloadList(List<ClassDowningBean> classDowningBeans) {
        // Posted to the main looper so the header, the state layout and the adapter are only
        // touched on the UI thread, whichever thread the presenter calls from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (classDowningBeans != null && !classDowningBeans.isEmpty()) {
                    // an empty list took the header (start/pause all) out; put it back
                    if (listView.getHeaderViewsCount() == 0) {
                        listView.addHeaderView(topView);
                    }
                    controlLayout.setVisibility(View.VISIBLE);
                    stateLayout.showContent();
                } else {
                    // With no items the header is removed, so the empty state shows without a
                    // start/pause bar.
                    listView.removeHeaderView(topView);
                    stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "", "", null);
                }
                boolean hasDowning = false;
                // 100 and 200 are the statuses of items still being downloaded or queued
                for (ClassDowningBean bean : classDowningBeans) {
                    if (bean.getStatus() == 100 || bean.getStatus() == 200) {
                        hasDowning = true;
                        break;
                    }
                }
                // The label follows the data. Any active item gives pause-all, otherwise
                // start-all. For example, one item with status 200 among paused ones still gives
                // pause-all.
                updateControlState(hasDowning);
                adapter.setData(classDowningBeans);
                adapter.notifyDataSetChanged();


            }
        });
    }

    /**
     * The label switches before the manager call, so a quick second click already reads pause-all
     * and takes the pause branch in onClick.
     */
    public void startAll() {
        updateControlState(true);
        DuiaDownManager.getInstance().startClassAll(getActivity(),isTeacherPdf);
    }

    public void pauseAll() {
        updateControlState(false);
        DuiaDownManager.pauseClassAll(isTeacherPdf);
    }

    /**
     * true means something is downloading, so the button offers pause-all; false offers start-all.
     * onClick compares against the start-all text to choose its branch, so the two strings must
     * stay distinct.
     */
    private void updateControlState(boolean isPlaying) {
        //全部开始 or 全部暂停
        if (isPlaying) {
            controlText.setText(StringUtils2.getResString(R.string.offline_cache_pause_all));
            controlIcon.setImageResource(R.drawable.offline_cache_play_pause);
        } else {
            controlText.setText(StringUtils2.getResString(R.string.offline_cache_start_all));
            controlIcon.setImageResource(R.drawable.offline_cache_playing);
        }
    }

    /**
     * An item click hands that item's file name to the download manager. A null model is ignored.
     */
    private DownloadingAdapter.OnDownloadClickListener itemListener = new DownloadingAdapter.OnDownloadClickListener() {
        @Override
        public void onDownloadClick(View view, ClassDowningBean model) {

            if (model != null)
                DuiaDownManager.getInstance().clickAction(getActivity(), model.getFileName());
        }
    };

    /**
     * Despite the local name, this list holds the adapter's selected items. Each is deleted by
     * file name on an IO thread. When all are done, one refresh is posted back to the main thread
     * so the list reloads with what remains. A null or empty selection only shows a toast.
     */
    public void deleteSelected() {
        final List<ClassDowningBean> unSelectedList = adapter.getSelectedList();

        if (unSelectedList!=null&&!unSelectedList.isEmpty()) {
            Observable.fromIterable(unSelectedList).observeOn(Schedulers.io()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            presenter.refreshDowning(isTeacherPdf);
                        }
                    });
                }
            }).subscribe(new Consumer<ClassDowningBean>() {

                @Override
                public void accept(ClassDowningBean classDowningBean) throws Exception {
                    deleteBean(classDowningBean);
                }

                public void deleteBean(ClassDowningBean model) throws Exception {
                    DuiaDownManager.getInstance().delete(model.getFileName());
                }


            });
        } else {
            ToastHelper.showToast("请选择需要删除的内容！");
        }
    }

    /**
     * Event code 3: marks every adapter item as selected and redraws.
     */
    public void refreshList() {
        adapter.selectAll();
        adapter.notifyDataSetChanged();
    }

    public void refreshAndClear() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Event code 2: enters adapter edit mode with nothing selected. While in edit mode the
     * start/pause control only shows a toast.
     */
    public void resumeItems() {
        adapter.clearSelection();
        adapter.setEditMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Event code 1: leaves edit mode and drops the selection, which gives the control its
     * start/pause role back.
     */
    public void pauseItems() {
        adapter.clearSelection();
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Removes the manager callback before teardown so manager callbacks no longer refresh
        // through this fragment's presenter.
        DuiaDownManager.getInstance().removeCallback(DownloadingFragment.class.getName());
        super.onDestroy();
    }
}
