/*
 * One tab of the class list. Classes arrive either from AiClassFrameHelper once the view is ready
 * or through ClassListDataNewEvent, and each time they pass through
 * ClassListFiltHelper.filterByTab for this tab's index before reaching the adapter. Clicks are not
 * handled here but reposted as ClassListClickEvent. A long press opens a shared pin popup that
 * toggles the pin through ClassListModelImpl, and a successful toggle posts ClassesTopEvent.
 */
package com.evdanix.ai_class.ui.home;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.hepler.ClassListFiltHelper;
import com.evdanix.ai_class.ui.home.adapter.ClassListNewAdapter;
import com.evdanix.ai_class.ui.home.event.ClassListClickEvent;
import com.evdanix.ai_class.ui.home.event.ClassListDataNewEvent;
import com.evdanix.ai_class.ui.home.event.ClassesTopEvent;
import com.evdanix.ai_class.ui.home.event.DelPastClassEvent;
import com.evdanix.ai_class.ui.home.model.ClassListModelImpl;
import com.evdanix.ai_class.ui.home.view.ClassTopHelper;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemClickListener;
import com.evdanix.ai_class.ui.mycertificate.bean.OnItemLongClickListener;
import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.base.BaseUiListeners;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.EventBusHelper;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 我的班级的一个分页（ClassListFiltHelper.filterByTab 的班级）。点击班级交给 ClassListNewFragment
 * （ClassListClickEvent：整行进入班级，删除键为过期班级的处理）；长按可置顶或取消置顶；
 * 删除的班级（DelPastClassEvent）随即去掉
 */
public class ClassListTabFragment extends DFragment implements OnItemClickListener<Object>,
        OnItemLongClickListener<ClassListBean> {

    /** ClassListNewFragment 中进入班级的操作 */
    static final int TYPE_OPEN_CLASS = 16715793;
    /** ClassListNewFragment 中过期班级的操作（可延期的问延期，否则提示删除） */
    static final int TYPE_PAST_CLASS = 16711957;

    /**
     * Read from the newInstance arguments in initDataBeforeView: 0 all, 1 system classes, 2 free
     * courses, 3 added courses, as filterByTab defines them.
     */
    private int tabIndex;
    private RecyclerView listView;
    private View emptyView;
    private ClassListNewAdapter adapter;
    /**
     * Created on the first long press and reused afterwards, with its content rebound for each
     * class.
     */
    private PopupWindow topPop;

    public static ClassListTabFragment newInstance(int tabIndex) {
        ClassListTabFragment fragment = new ClassListTabFragment();
        Bundle args = new Bundle();
        args.putInt("tabIndex", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.ai_fragment_class_list_tab;
    }

    @Override
    public void initDataBeforeView() {
        tabIndex = getArguments().getInt("tabIndex");
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = FBIF(R.id.rlv_class_tab);
        emptyView = FBIF(R.id.tv_class_tab_empty);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initListener() {
    }

    /** 页面建好前班级可能已经到了：先展示 AiClassFrameHelper 中的 */
    @Override
    public void initDataAfterView() {
        showClasses(AiClassFrameHelper.getInstance().getWorkLists());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClassListDataNewEvent(ClassListDataNewEvent event) {
        showClasses(event.getClassList());
    }

    /** 删除的班级从本页去掉 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelPastClassEvent(DelPastClassEvent event) {
        if (adapter == null) {
            return;
        }
        // Breaking right after the removal stops iterating a list that was just changed, and it
        // limits the removal to the first matching class.
        for (ClassListBean bean : adapter.getDataList()) {
            if (bean.getClassStudentId() == event.getClassStudentId()) {
                adapter.getDataList().remove(bean);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showClasses(List<ClassListBean> classList) {
        List<ClassListBean> classes = ClassListFiltHelper.getInstance().filterByTab(classList, tabIndex);
        // The first call creates the adapter; later calls replace its data and redraw the whole
        // list.
        if (adapter == null) {
            adapter = new ClassListNewAdapter(activity, classes, true, this, this);
            listView.setAdapter(adapter);
        } else {
            adapter.updateData(classes);
            adapter.notifyDataSetChanged();
        }
        // The empty text shows whenever this tab's filtered list is empty, even if other tabs have
        // classes.
        emptyView.setVisibility(classes.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void OnItemClick(int position, Object data, int type) {
        // Only a tap on the view with id trl_past_class_delete is sent as TYPE_PAST_CLASS. Every
        // other tap, including one on the whole row, is sent as TYPE_OPEN_CLASS for
        // ClassListNewFragment to act on.
        EventBusHelper.post(new ClassListClickEvent(position, data,
                type == R.id.trl_past_class_delete ? TYPE_PAST_CLASS : TYPE_OPEN_CLASS));
    }

    @Override
    public void OnItemLongClick(int position, final ClassListBean bean, int type) {
        if (topPop == null) {
            topPop = ClassTopHelper.Companion.initPop(activity, () -> { });
        }
        // The popup content is rebound to the pressed class each time, so its click always saves
        // the class pressed last.
        ClassTopHelper.Companion.resetPopData(activity, topPop.getContentView(), bean, new BaseUiListeners.ClickListener() {
            @Override
            public void onClick(View v) {
                topPop.dismiss();
                saveTop(bean);
            }
        });
        topPop.showAtLocation(listView, Gravity.CENTER, 0, 0);
    }

    /** 置顶或取消置顶，成功后各页按新的置顶顺序重排 */
    private void saveTop(ClassListBean bean) {
        // An isTop of 0 sends 1 to pin and any other value sends 0 to unpin. The returned id list
        // is not used; ClassesTopEvent lets the pages reorder, and both an exception and an error
        // show the network error toast.
        new ClassListModelImpl().saveTopStatus(bean.getClassStudentId(), bean.isTop() == 0 ? 1 : 0,
                new MVPModelCallbacks<List<Integer>>() {
                    @Override
                    public void onSuccess(List<Integer> ids) {
                        EventBusHelper.post(new ClassesTopEvent());
                    }

                    @Override
                    public void onException(BaseModel model) {
                        ToastHelper.showToast(getString(R.string.net_error_tip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showToast(getString(R.string.net_error_tip));
                    }
                });
    }
}
