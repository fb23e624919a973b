/*
 * A bottom dialog that lists other classes for a class and class type. newInstance stores the ids
 * and the period label in the arguments. createView shows the period and sets an empty list. It
 * then requests getOtherClassList and fills the list from the reply, or shows the empty text.
 */
package com.evdanix.ai_class.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ai_class.R;
import com.evdanix.ai_class.api.AiClassApi;
import com.evdanix.ai_class.entity.OtherClassBean;
import com.evdanix.tool_core.helper.BaseDialogHelper;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他课程复习：列出同班型的其他期班级（在重修服务期内可看），点一期打开它的离线听课
 */
public class OtherCoursePastLGDialog extends BaseDialogHelper {

    /**
     * Arguments go into a Bundle under the same keys that createView reads back.
     */
    public static OtherCoursePastLGDialog newInstance(int classId, int classStudentId, int classTypeId, String period) {
        OtherCoursePastLGDialog dialog = new OtherCoursePastLGDialog();
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        args.putInt("classStudentId", classStudentId);
        args.putInt("classTypeId", classTypeId);
        args.putString("period", period);
        dialog.setArguments(args);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.ai_dialog_other_course_past, container, false);
        final int classId = getArguments().getInt("classId");
        ((TextView) view.findViewById(R.id.tv_period)).setText(getArguments().getString("period"));
        final TextView empty = view.findViewById(R.id.tv_empty);
        final RecyclerView list = view.findViewById(R.id.rv_other_class);
        list.setLayoutManager(new LinearLayoutManager(context));
        // An empty adapter is set first, so the list has one before the request answers.
        list.setAdapter(new OtherCoursePastAdapter(context, new ArrayList<OtherClassBean>(), classId));
        // The request is sent from createView, so each view creation sends it again. Its reply
        // replaces the adapter rather than updating it.
        ServiceGenerator.getService(AiClassApi.class)
                .getOtherClassList(classId, getArguments().getInt("classTypeId"))
                .compose(RxSchedulers.<BaseModel<List<OtherClassBean>>>compose())
                .subscribe(new BaseObserver<List<OtherClassBean>>() {
                    @Override
                    protected void onSuccess(List<OtherClassBean> classes) {
                        // A null or empty reply keeps the empty adapter and shows the empty text.
                        // Otherwise the text is hidden and a new adapter holds the classes.
                        boolean none = classes == null || classes.isEmpty();
                        empty.setVisibility(none ? View.VISIBLE : View.GONE);
                        if (!none) {
                            list.setAdapter(new OtherCoursePastAdapter(list.getContext(), classes, classId));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is shown the same way as an empty reply.
                        empty.setVisibility(View.VISIBLE);
                    }
                });
        return view;
    }
}
