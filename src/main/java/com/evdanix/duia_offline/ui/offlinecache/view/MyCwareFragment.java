/*
 * Lists finished courseware records from the text-download database and deletes the selected ones
 * when the host page asks. The host drives it with MyClassRecordEventBean: entering or leaving
 * edit mode, toggling select-all, and the delete code from deleteState. refresh reloads rows
 * through loadRows, trims the selection, switches the empty state and redraws. Subclasses can
 * change what is loaded, or which code deletes, by overriding loadRows and deleteState.
 */
package com.evdanix.duia_offline.ui.offlinecache.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evdanix.duia_offline.R;
import com.evdanix.duia_offline.ui.cet4.offlinecache.other.MyClassRecordEventBean;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.manager.TextDownDbManager;
import com.evdanix.tool_core.base.DFragment;
import com.evdanix.tool_core.helper.ToastHelper;
import com.evdanix.tool_core.utils.CacheFileUtils;
import com.evdanix.tool_core.utils.FileUtils;
import com.evdanix.tool_core.view.ProgressFrameLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级缓存页的课件标签：已下完的课件（downType 0），模考大赛的课程（2）或佳课有约的讲义（6）；
 * 编辑模式下点选并删除（MyClassRecordEventBean 9）
 */
public class MyCwareFragment extends DFragment {
    protected int classId;
    private boolean isMockCWare;
    private boolean isTeacherPdf;
    private ListView listView;
    private ProgressFrameLayout stateLayout;
    /**
     * rows mirrors the last database query, and refresh keeps selected a subset of it.
     */
    private final List<TextDownBean> rows = new ArrayList<>();
    private final List<TextDownBean> selected = new ArrayList<>();
    private boolean editMode;
    /**
     * Taps only toggle the selection in edit mode; outside edit mode a row does nothing.
     */
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public TextDownBean getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.offline_item_cache, parent, false);
            final TextDownBean bean = rows.get(position);
            ((TextView) view.findViewById(R.id.tv_cache_name)).setText(bean.getTitle());
            ((TextView) view.findViewById(R.id.tv_cache_count)).setText(bean.getClassName());
            CheckBox check = view.findViewById(R.id.cb_cache_select);
            check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            check.setChecked(selected.contains(bean));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        if (!selected.remove(bean)) selected.add(bean);
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }
    };

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_my_cware;
    }

    @Override
    public void initDataBeforeView() {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, classId stays 0 and both flags stay false, so the class query
            // runs for class 0.
            classId = args.getInt("classId");
            isMockCWare = args.getBoolean("isMockCWare");
            isTeacherPdf = args.getBoolean("isTeacherPdf");
        }
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        listView = FBIF(R.id.lv_download);
        stateLayout = FBIF(R.id.state_layout);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        listView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDataAfterView() {
        refresh();
    }

    /** 本页的已下完行 */
    protected List<TextDownBean> loadRows(TextDownBeanDao dao) {
        // Mock and teacher modes ignore classId and list every finished row of type 2 or 6; if
        // both flags are set, mock wins.
        if (isMockCWare || isTeacherPdf) {
            return dao.queryBuilder().where(TextDownBeanDao.Properties.DownType.eq(isMockCWare ? 2 : 6),
                    TextDownBeanDao.Properties.DownState.eq(1)).list();
        }
        return dao.queryBuilder().where(TextDownBeanDao.Properties.ClassId.eq(classId),
                TextDownBeanDao.Properties.DownType.eq(0), TextDownBeanDao.Properties.DownState.eq(1)).list();
    }

    /** 宿主页发来的删除本页所选的事件 */
    protected int deleteState() {
        // Overridable so a subclass can answer a different delete code. Returning 1, 2, 3 or 5
        // would never delete, because those branches are checked first.
        return 9;
    }

    private void refresh() {
        rows.clear();
        rows.addAll(loadRows(TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao()));
        // Drops selections whose rows are gone after a reload, such as just-deleted ones, so they
        // can't be deleted twice. Matching uses TextDownBean's equals.
        selected.retainAll(rows);
        if (rows.isEmpty()) {
            stateLayout.showEmpty(R.drawable.offline_cache_empty_download, "暂无缓存", "", null);
        } else {
            stateLayout.showContent();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Priority 100 places this ahead of lower-priority main-thread subscribers to the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void receiveEvent(MyClassRecordEventBean event) {
        int state = event.getState();
        // Entering or leaving edit mode starts with an empty selection.
        if (state == 1 || state == 2) {
            selected.clear();
            editMode = state == 2;
        } else if (state == 3 || state == 5) {
            // Size decides: 1 of 4 selected selects all 4, and 4 of 4 clears.
            boolean all = selected.size() == rows.size();
            selected.clear();
            if (!all) selected.addAll(rows);
        } else if (state == deleteState()) {
            // An empty selection shows a hint and returns before the redraw below.
            if (selected.isEmpty()) {
                ToastHelper.show("请选择需要删除的内容！");
                return;
            }
            // Rows are removed in one transaction before the files, and each file goes together
            // with its cache-path copy.
            TextDownDbManager.getInstance().getDaoSession().getTextDownBeanDao().deleteInTx(selected);
            for (TextDownBean row : selected) {
                FileUtils.deleteFile(row.getFilePath());
                FileUtils.deleteFile(CacheFileUtils.getCacheFilePath(row.getFilePath()));
            }
            // Reloads from the database, which also removes the deleted rows from the selection.
            refresh();
        }
        // Redraws for every state, including codes that no branch handles.
        adapter.notifyDataSetChanged();
    }
}
