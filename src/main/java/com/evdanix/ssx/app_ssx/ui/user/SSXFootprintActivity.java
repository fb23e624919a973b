/*
 * Shows the user's browsing footprints as a list grouped by day under sticky date headers, and
 * switches the content area between the list and separate empty and network-error views. initView
 * sets up the refresh layout and the state manager. The adapter and RecyclerView are built in the
 * onDefault state callback. observeFootprints then watches the view model's LiveData. Each update
 * feeds both the adapter and this activity's own list, and then picks showContent or showError. A
 * retry from either state view calls the view model's reload, which feeds the same observer.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.viewmodel.FootPrintVM;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.ui.state.StateViewManager;
import com.evdanix.ssx.lib_common.ui.state.ViewProvider;
import com.evdanix.ssx.lib_common.ui.state.LayoutViewProvider;
import com.evdanix.tool_core.utils.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SSXFootprintActivity extends BaseActivity implements View.OnClickListener, ViewProvider.RetryListener, StateViewManager.StateListener {

    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private TextView titleView;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    private SSXFootprintAdapter adapter;
    private FootPrintVM viewModel;
    /**
     * onChanged keeps this identical to the adapter's list. The sticky decoration looks up group
     * ids and names by adapter position in this list, so the two must match.
     */
    private List<CommodityInnerVo> footprints = new ArrayList<>();
    private StateViewManager stateView;
    /**
     * onRetry sets this to true. After that, a failed load while state 1 or 2 is already shown
     * reports a network error instead of doing nothing.
     */
    private boolean refreshRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.ssx_activity_footprint;
    }

    @Override
    public void initView() {
        initImmersionBar(R.color.ssx_white);
        findViewById(R.id.ssx_bar_back).setOnClickListener(this);
        titleView = findViewById(R.id.ss_bar_title);
        titleView.setText("我的足迹");

        refreshLayout = findViewById(R.id.ssx_foot_print);
        // The footer never pages: automatic load-more is off and the footer always shows its
        // no-more-data look.
        refreshLayout.setEnableAutoLoadMore(false);
        footer = findViewById(R.id.ssx_footer);
        footer.setNoMoreData(true);
        footer.setDrawableSize(10.0F);
        contentLayout = findViewById(R.id.ssx_fl_content);
        stateView = new StateViewManager(contentLayout, R.id.ssx_rv_footprint);
        // Both state providers take this activity as their RetryListener, so retries from the
        // error view and the empty view both arrive at onRetry.
        stateView.setErrorProvider(new LayoutViewProvider(LayoutInflater.from(this).inflate(R.layout.ssx_load_net_error_view, null, false), R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        View view = LayoutInflater.from(this).inflate(R.layout.ssx_load_nothing_view, null, false);
        ImageView nonImg = view.findViewById(R.id.ssx_nothing_img);
        TextView nonMsg = view.findViewById(R.id.ssx_nothing_msg);
        nonImg.setImageResource(R.drawable.ssx_ic_footprint_empty_big);
        nonMsg.setText("暂无足迹");
        stateView.setEmptyProvider(new LayoutViewProvider(view, R.id.ssx_nothing_msg, R.id.ssx_nothing_img, this));
        // The listener is registered before the first showState(0), so no state change happens
        // without it in place.
        stateView.setStateListener(this);
        stateView.showState(0);

        // This must come after the state setup. The observer calls adapter.setData, and the
        // adapter only exists once onDefault has run.
        observeFootprints();
    }

    private void observeFootprints() {
        viewModel = ViewModelProviders.of(this).get(FootPrintVM.class);
        viewModel.getFootprints().observe(this, new Observer<List<CommodityInnerVo>>() {
            @Override
            public void onChanged(List<CommodityInnerVo> list) {
                // A null list is stored as well; the adapter then reports zero items.
                footprints = list;
                adapter.setData(list);
                // A null list marks a failed load. An empty list counts as success and ends in
                // state 1 through showContent.
                if (list == null) {
                    showError();
                } else {
                    showContent();
                }
            }
        });
    }

    /**
     * Ends the refresh and returns to state 0, then drops to state 1 when the adapter holds no
     * items, for example after a successful load of an empty list.
     */
    private void showContent() {
        refreshLayout.finishRefresh();
        if (stateView.getState() != 0) {
            stateView.showState(0);
        }
        if (adapter.getItemCount() == 0) {
            stateView.showState(1);
        }
    }

    private void showError() {
        refreshLayout.finishRefresh();
        // Outside states 1 and 2: if items are already shown, keep them and show a toast. If not,
        // show state 1 when the network is available and state 2 when it is not.
        if (!(2 == stateView.getState() || 1 == stateView.getState())) {
            if (adapter.getItemCount() > 0) {
                Toast.makeText(this, "数据刷新失败", Toast.LENGTH_SHORT).show();
            } else {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    stateView.showState(1);
                } else {
                    stateView.showState(2);
                }
            }
        } else {
            // While state 1 or 2 is already shown, a failure is reported only after a user retry.
            if (refreshRequested) {
                NetworkUtils.notifyNetworkError(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.ssx_bar_back == view.getId()) {
            onBackPressed();
        }
    }

    @Override
    public void onDefault() {
        // onDefault can be reached again on a later return to state 0. The guard keeps a single
        // adapter and stops item decorations from stacking up.
        if (adapter != null) {
            return;
        }
        recyclerView = findViewById(R.id.ssx_rv_footprint);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new SSXFootprintAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyDecoration(this, new StickyDecoration.GroupCallback() {
            @Override
            public long getGroupId(int position) {
                // dayTime doubles as the group id, so adjacent items with the same dayTime value
                // share one sticky header.
                return footprints.get(position).dayTime;
            }

            @Override
            public String getGroupName(int position) {
                // The year of dayTime, formatted as epoch milliseconds, is compared with the
                // current year. Entries from the current year show only month and day; entries
                // from any other year also show the year.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                int dayYear = Integer.parseInt(yearFormat.format(footprints.get(position).dayTime));
                String formatPattern = "MM月dd日";
                if (currentYear != dayYear) {
                    formatPattern = "yyyy年MM月dd日";
                }
                SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
                return sdf.format(footprints.get(position).dayTime);
            }
        }));
        adapter.setOnItemActionListener(new SSXFootprintAdapter.OnItemActionListener() {
            @Override
            public void onCartClick(int position, int comId) {
                // Only the commodity id is passed on; the view model performs the add-to-cart
                // using this activity as context.
                viewModel.addToCart(comId, SSXFootprintActivity.this);
            }
        });
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onRetry(int viewId) {
        // Marks that the user asked for data, so a later failure while in state 1 or 2 calls
        // notifyNetworkError.
        refreshRequested = true;
        refreshLayout.finishRefresh();
        viewModel.reload();
    }

    @Override
    public void onError() {
    }

    @Override
    public void onEmpty() {
    }
}
