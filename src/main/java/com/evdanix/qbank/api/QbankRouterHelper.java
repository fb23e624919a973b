package com.evdanix.qbank.api;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.api.impl.QbankTransferApiImpl;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.net.RetrofitUtil;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The question bank's side of QbankTransferHelper, reached only by reflection from the host: each
 * data request asks the question-bank server and answers as JSON through the helper's
 * success/error callbacks; the navigation members open the question bank's screens.
 */
public class QbankRouterHelper {

    private interface Answer {
        void success(String json);

        void error();
    }

    private static <T> void request(Observable<com.evdanix.qbank.bean.BaseModle<T>> call, Answer answer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<T>() {
                    @Override
                    public void onResponse(ResponseState<T> response) {
                        if (response.getStatus() == 1) {
                            answer.success(new Gson().toJson(response.getData()));
                        } else if (response.getStatus() == 0) {
                            answer.error();
                        }
                    }
                });
    }

    /**
     * 科目列表(online),成功时也存一份给 getSubjectDataOffLine 读
     */
    public static void qbankSubjectDataRequest(long productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", productId);
        request(RetrofitUtil.INSTANCE.getService().getSubjectList(params), new Answer() {
            @Override
            public void success(String json) {
                SPUtils.getInstance("qbank-setting").put("qbank_transfer_subject_data_" + productId, json);
                QbankTransferHelper.onSubjectDataSuccess(json);
            }

            @Override
            public void error() {
                QbankTransferHelper.onSubjectDataError();
            }
        });
    }

    /**
     * 全科刷题统计
     */
    public static void qbankPapersBrushRequest(long skuId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        request(RetrofitUtil.INSTANCE.getService().brushPapers(params), new Answer() {
            @Override
            public void success(String json) {
                QbankTransferHelper.onBrushSuccess(json);
            }

            @Override
            public void error() {
                QbankTransferHelper.onBrushError();
            }
        });
    }

    /**
     * 用户做题数据(当前科目)
     */
    public static void qbankUserInfoRequest(long skuId, long classId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", skuId);
        params.put("subId", AppInfo.INSTANCE.getSubjectId());
        params.put("classId", classId);
        request(RetrofitUtil.INSTANCE.getService().getUserInfo(params), new Answer() {
            @Override
            public void success(String json) {
                QbankTransferHelper.onUserInfoSuccess(json);
            }

            @Override
            public void error() {
                QbankTransferHelper.onUserInfoError();
            }
        });
    }

    /**
     * 班级作业列表
     */
    public static void getHomeWorkList(int productId, long classId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", productId);
        params.put("classId", classId);
        request(RetrofitUtil.INSTANCE.getService().getHomeworkList(params), new Answer() {
            @Override
            public void success(String json) {
                QbankTransferHelper.onHomeWorkSuccess(json);
            }

            @Override
            public void error() {
                QbankTransferHelper.onHomeWorkError();
            }
        });
    }

    /**
     * 题库首页:选过科目进首页,否则进选科目
     */
    public static void qbankToHomePage() {
        new QbankTransferApiImpl().openHome();
    }

    /**
     * 答题页:宿主的参数(source, state, id, userPaperId, examId, mockType, classId, classInfo,
     * classifyId, examGameEndTime, paperName, workClass)交给 QbankSkipApi;错题/收藏的列表类型
     * 没给时取试卷本身的来源 workClass(18 ai 出题要带 classInfo)
     */
    public static void qbankToAnswerPage(HashMap map) {
        int workClass = number(map, "workClass");
        new QbankSkipApi(AppContextHolder.getContext(), number(map, "source"), number(map, "state"))
                .setId((String) map.get("id"))
                .setUserPaperId((String) map.get("userPaperId"))
                .setExamId(((Number) map.getOrDefault("examId", -1)).longValue())
                .setMockType(number(map, "mockType"))
                .setClassId(number(map, "classId"))
                .setClassInfo((HashMap) map.get("classInfo"))
                .setClassifyId((String) map.get("classifyId"))
                .setExamGameEndTime(((Number) map.getOrDefault("examGameEndTime", -1)).longValue())
                .setPaperName((String) map.get("paperName"))
                .setWorkClass(workClass)
                .setType(map.containsKey("type") ? number(map, "type") : workClass)
                .goToAnswer();
    }

    /**
     * 收藏集
     */
    public static void qbankToCollectSet(HashMap map) {
        start(new Intent(AppContextHolder.getContext(), QbankCollectSetActivity.class), map);
    }

    /**
     * 错题集
     */
    public static void qbankToWrongSet(HashMap map) {
        start(new Intent(AppContextHolder.getContext(), QbankWrongTopicSetActivity.class), map);
    }

    /**
     * 做题记录
     */
    public static void qbankToRecord() {
        Context context = AppContextHolder.getContext();
        context.startActivity(new Intent(context, QbankQuestionRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The list pages read type, mId and info (the class info) from their extras. */
    private static void start(Intent intent, HashMap map) {
        intent.putExtra("type", number(map, "type"));
        intent.putExtra("mId", ((Number) map.getOrDefault("mId", AppInfo.INSTANCE.getSubjectId())).longValue());
        if (map.get("classInfo") != null) {
            intent.putExtra("info", (HashMap) map.get("classInfo"));
        }
        AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static int number(HashMap map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
