package com.evdanix.recruit.ui.resume.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdanix.recruit.R;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.view.TitleView;

/**
 * 我的简历（TipResumeActivity 打开）：简历的各个模块，点一项进入它的编辑页
 */
public class ResumeActivity extends DActivity {
    private static final Class<?>[] SECTIONS = {ResumeBaseInfoActivity.class, ResumePurposeActivity.class,
            ResumeExperienceActivity.class, ResumeEducationActivity.class, ResumeTrainActivity.class,
            ResumeCertificateActivity.class, ResumeSelfActivity.class};
    private TitleView titleView;
    private ListView listView;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.recruit_activity_resume;
    }

    @Override
    public void initDataBeforeView() {
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        titleView = FBIA(R.id.title_view);
        listView = FBIA(R.id.lv_resume);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        titleView.setLeftImageView(R.drawable.recruit_v3_0_title_back_img_black, new TitleView.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setMiddleTitle("我的简历", 18, R.color.cl_333333);
        String[] names = {getString(R.string.resume_base_info), getString(R.string.resume_purpose),
                getString(R.string.resume_experience), getString(R.string.resume_edu), getString(R.string.resume_train),
                getString(R.string.resume_certificate), getString(R.string.resume_self)};
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 求职意向从我的简历进入时按"保存"
                startActivity(new Intent(ResumeActivity.this, SECTIONS[position]).putExtra("wherefrom", "resume"));
            }
        });
    }

    @Override
    public void initDataAfterView() {
    }
}
