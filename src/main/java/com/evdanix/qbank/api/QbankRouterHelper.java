package com.evdanix.qbank.api;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.net.RetrofitUtil;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.google.gson.Gson;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The question bank's side of QbankTransferHelper, reached only by reflection from the host: each
 * data request asks the question-bank server and answers as JSON through the helper's
 * success/error callbacks.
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
}
