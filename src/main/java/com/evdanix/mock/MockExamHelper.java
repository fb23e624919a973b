package com.evdanix.mock;

import android.content.Context;
import android.widget.Toast;

import com.evdanix.ssx.app_ssx.api2.CourseApi;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;

import java.util.HashMap;

/**
 * The mock-exam module's entry: the host app hands it its callback at start.
 */
public class MockExamHelper {

    private static MockCallback callback;

    public static void init(MockCallback callback) {
        MockExamHelper.callback = callback;
    }

    private static final MockExamHelper INSTANCE = new MockExamHelper();

    public static MockExamHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The mock (mode 0) or estimate (mode 1) exam of the sku that is on now (the latest mock exam)
     * opens in the question bank's answering as a mock contest paper (source 9, mock type 1 or 2),
     * the user's own paper of it in its state (a handed-in one shows its report); with none on, a
     * toast says so.
     */
    public void startMock(Context context, int mode, int skuId) {
        new CourseApi().getMockTip(skuId).subscribe(latest -> {
            MockTipBean.MockTipDetail exam = mode == 0 ? latest.getMock() : latest.getEstimate();
            if (exam == null) {
                Toast.makeText(context, mode == 0 ? "暂无模考" : "暂无估分", Toast.LENGTH_SHORT).show();
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("source", 9);
            map.put("state", exam.getPaperState());
            map.put("id", exam.getPaperId());
            map.put("userPaperId", exam.getUserPaperId());
            map.put("examId", exam.getId());
            map.put("mockType", mode + 1);
            map.put("classifyId", exam.getClassifyId());
            map.put("examGameEndTime", exam.getEndTime());
            callback.toAnswerPage(map);
        }, error -> Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show());
    }

    /** The same exam when the server limits who may take it. */
    public void startMockWhenLimited(Context context, int mode, int skuId) {
        startMock(context, mode, skuId);
    }

    /** The same exam for a signed-in user. */
    public void startMockLoggedIn(Context context, int mode, int skuId) {
        startMock(context, mode, skuId);
    }
}
