package com.evdanix.recruit.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.recruit.R;
import com.evdanix.recruit.api.OnItemClickListener;
import com.evdanix.recruit.entity.RecruitJobEntity;
import com.evdanix.recruit.ui.home.adapter.RecruitAdapter;
import com.evdanix.tool_core.api.ReuseCoreApi;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘首页：职位列表，先显示预先加载的一页（RecruitHelper.preloadData），再取最新的一页
 */
public class RecruitFragment extends Fragment implements OnItemClickListener {
    private final List<Object> datas = new ArrayList<>();
    private RecruitAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recruit_fragment_recruit_home, container, false);
        RecyclerView rv = view.findViewById(R.id.rv_recruit);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecruitAdapter(getContext(), datas, this, null);
        rv.setAdapter(adapter);
        showJobs(ReuseCoreApi.recruitJobs);
        ReuseCoreApi.getJobListByNet(TimeHelper.getCurrentTime(), new MVPModelCallbacks<List<RecruitJobEntity>>() {
            @Override
            public void onSuccess(List<RecruitJobEntity> list) {
                if (adapter != null) {
                    showJobs(list);
                }
            }
        }, false, true);
        return view;
    }

    private void showJobs(List<RecruitJobEntity> jobs) {
        datas.clear();
        if (jobs != null) {
            datas.addAll(jobs);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClick(int position, Object data, int type) {
        // 职位详情页不在仓库中
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }
}
