/*
 * Every request method builds a parameter map, mostly from AppInfo's current sku and subject, and
 * passes the service's Observable to request() or answer(). request() subscribes on the io
 * scheduler, observes on the main thread and turns status-1 data into JSON with Gson. The
 * navigation methods start activities from AppContextHolder's context with FLAG_ACTIVITY_NEW_TASK.
 * They read the host's HashMap through number(), so a missing or non-numeric value becomes -1.
 * pdfHomework and getQrCodePaper take an Activity from the map for their dialogs and answer on
 * their own LiveEventBus channels.
 */
package com.evdanix.qbank.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.api.impl.QbankTransferApiImpl;
import com.evdanix.qbank.bean.BaseModle;
import com.evdanix.qbank.bean.ExportPdfVo;
import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.net.RetrofitUtil;
import com.evdanix.qbank.ui.chapter.QbankLv2ChapterActivity;
import com.evdanix.qbank.ui.list.QbankPSCListActivity;
import com.evdanix.qbank.ui.recite.QbankReciteActivity;
import com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank.utils.OpenPdfActivity;
import com.evdanix.qbank.utils.ExportDialogHelper;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.init.QbankInitHelper;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The question bank's side of QbankTransferHelper, reached only by reflection from the host: each
 * data request asks the question-bank server and answers as JSON through the helper's
 * success/error callbacks; the navigation members open the question bank's screens. The requests
 * that come over LiveEventBus (QbankEventBridge) answer on their result channel: the JSON, or an
 * empty string for a failure.
 */
public class QbankRouterHelper {

    /**
     * The two outcomes request() can report. Each caller decides where the JSON or the failure
     * goes.
     */
    private interface Answer {
        void success(String json);

        void error();
    }

    /**
     * Channel-based wrapper over request(): the host gets one post on the channel for each
     * response with status 1 or 0.
     */
    private static <T> void answer(Observable<BaseModle<T>> call, String channel) {
        request(call, new Answer() {
            @Override
            public void success(String json) {
                LiveEventBus.get(channel).post(json);
            }

            @Override
            public void error() {
                LiveEventBus.get(channel).post("");
            }
        });
    }

    /**
     * Statuses other than 1 and 0 reach neither callback, so the caller gets no answer for them.
     */
    private static <T> void request(Observable<com.evdanix.qbank.bean.BaseModle<T>> call, Answer answer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<T>() {
                    @Override
                    public void onResponse(ResponseState<T> response) {
                        if (response.getStatus() == 1) {
                            // Only getData() is serialized, so success receives the payload's JSON
                            // rather than the whole response. Null data becomes the string null
                            // through Gson's toJson.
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
                // Saved before the host is told, under one key per product: productId 12 gives
                // qbank_transfer_subject_data_12 in the qbank-setting store. A failure leaves any
                // earlier copy in place.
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
        // The subject is not a parameter. It is AppInfo's current subject at the moment of the
        // call.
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
        // productId is an int here, but it is sent under skuId like the long ids in the other
        // requests.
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
     * classifyId, examGameEndTime, paperName, workClass, 三合一的 is3in1)交给 QbankSkipApi;错题/收藏的列表类型
     * 没给时取试卷本身的来源 workClass(18 ai 出题要带 classInfo)
     */
    public static void qbankToAnswerPage(HashMap map) {
        // Read once because it is both the paper's workClass and the fallback for type.
        int workClass = number(map, "workClass");
        // examId and examGameEndTime default to -1 and is3in1 to 0 when absent. type falls back to
        // workClass only when the key is absent: a map of {workClass: 18} gives type 18, while a
        // non-numeric type gives -1.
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
                .set3in1(((Number) map.getOrDefault("is3in1", 0)).intValue())
                .goToAnswer();
    }

    /**
     * 收藏集
     */
    public static void qbankToCollectSet(HashMap map) {
        // Both list screens take the same extras, which start() fills in.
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
        // The context from AppContextHolder need not be an Activity, and starting an activity from
        // a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, QbankQuestionRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The list pages read type, mId and info (the class info) from their extras. */
    private static void start(Intent intent, HashMap map) {
        // type becomes -1 if missing. mId defaults to AppInfo's current subject id, so the list
        // opens on that subject.
        intent.putExtra("type", number(map, "type"));
        intent.putExtra("mId", ((Number) map.getOrDefault("mId", AppInfo.INSTANCE.getSubjectId())).longValue());
        // info is put only when present, so the screen sees no extra rather than a null one.
        if (map.get("classInfo") != null) {
            intent.putExtra("info", (HashMap) map.get("classInfo"));
        }
        AppContextHolder.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Accepts any Number, so Integer, Long and Gson's Double all work: 18.0 gives 18. Null, an
     * absent key or a string gives -1.
     */
    private static int number(HashMap map, String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    /**
     * 宿主交入回调后的题库初始化:皮肤、初始化请求、LiveEventBus 请求的接收
     */
    public static void initQBank() {
        QbankEventBridge.init();
    }

    /**
     * 考试信息(当前 sku 与科目)
     */
    public static void getExamInfos() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skuId", AppInfo.INSTANCE.getSkuCode());
        params.put("subId", AppInfo.INSTANCE.getSubjectId());
        answer(RetrofitUtil.INSTANCE.getService().getExamInfos(params), "LiveEventBus-getExamInfos-result");
    }

    /**
     * 一级章节(当前科目;productId 大于 0 时为所问的 sku)
     */
    public static void getTestChapter(Integer productId) {
        answer(RetrofitUtil.INSTANCE.getService().getChapters(subjectParams(productId)), "LiveEventBus-getTestChapter-result");
    }

    /**
     * 试卷列表,宿主的参数(subId, type, ...)原样发出
     */
    public static void getPapersList(HashMap map) {
        // Copied into a HashMap<String, Object> so the raw map fits the service's parameter type.
        // The entries are sent as given.
        answer(RetrofitUtil.INSTANCE.getService().getPapersList(new HashMap<String, Object>(map)), "LiveEventBus-getPapersList-result");
    }

    /**
     * 专项列表(当前科目;productId 大于 0 时为所问的 sku)
     */
    public static void getSpecials(Integer productId) {
        answer(RetrofitUtil.INSTANCE.getService().getSpecials(subjectParams(productId)), "LiveEventBus-getSpecials-result");
    }

    private static HashMap<String, Object> subjectParams(Integer productId) {
        HashMap<String, Object> params = new HashMap<>();
        // productId null or 0 gives AppInfo's sku code, and productId 35 gives 35. subId is always
        // the current subject.
        params.put("skuId", productId != null && productId > 0 ? productId : AppInfo.INSTANCE.getSkuCode());
        params.put("subId", AppInfo.INSTANCE.getSubjectId());
        return params;
    }

    /**
     * 章节测试卷
     */
    public static void goChapter() {
        Context context = AppContextHolder.getContext();
        // code 2 is passed on to the list screen as an int extra.
        context.startActivity(new Intent(context, QbankPSCListActivity.class).putExtra("code", 2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 二级章节
     */
    public static void goLv2Chapter(Long chapterId) {
        Context context = AppContextHolder.getContext();
        // The cast unboxes the Long, so putExtra takes its long overload rather than the
        // Serializable one.
        context.startActivity(new Intent(context, QbankLv2ChapterActivity.class).putExtra("chapterId", (long) chapterId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 历年真题
     */
    public static void goHistory() {
        new QbankTransferApiImpl().openHistory();
    }

    /**
     * 背题(宿主给的 aiPointIds)
     */
    public static void goReciteActivity(HashMap<String, Object> map) {
        Context context = AppContextHolder.getContext();
        // aiPointIds is passed on as it comes, as a String extra.
        context.startActivity(new Intent(context, QbankReciteActivity.class).putExtra("QBANK_AI_POINT_IDS", (String) map.get("aiPointIds")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 打开题库 pdf:OpenPdfActivity 读 filePath 与 fileName。QbankTransferHelper.openQbankPdf 把 pdf 的
     * 地址放在 "fileName"、文件名放在 "filePath" 下,这里按它读
     */
    public static void goOpenPDF(HashMap<String, Object> map) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, OpenPdfActivity.class)
                .putExtra("filePath", (String) map.get("fileName"))
                .putExtra("fileName", (String) map.get("filePath"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // success is posted right after startActivity returns, without waiting for the pdf screen.
        LiveEventBus.get("LiveEventBus-openqbankpdf-result").post("success");
    }

    /**
     * 导出作业 pdf:所选课程(courseIds 非 ai 课, leNumIds ai 课)与班级;结果交 ExportDialogHelper
     * (班级信息 extraData 随下载任务),加入缓存后的"去看看"答 success,失败答空
     */
    public static void pdfHomework(HashMap<String, Object> map) {
        // The caller's Activity stays referenced by the subscriber until the response arrives, and
        // it is then passed to ExportDialogHelper.
        Activity activity = (Activity) map.get("activity");
        HashMap<String, Object> extraData = (HashMap<String, Object>) map.get("extraData");
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseIds", map.get("courseIds"));
        params.put("leNumIds", map.get("leNumIds"));
        params.put("attendClassId", map.get("attendClassId"));
        params.put("skuId", AppInfo.INSTANCE.getSkuCode());
        RetrofitUtil.INSTANCE.getService().exportHomeworkPdf(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<ExportPdfVo>() {
                    @Override
                    public void onResponse(ResponseState<ExportPdfVo> response) {
                        // Status 2 ends here with no dialog and no answer on the channel.
                        if (response.getStatus() == 2) {
                            return;
                        }
                        // Any status other than 1 and 2 passes null to ExportDialogHelper.
                        ExportPdfVo data = response.getStatus() == 1 ? response.getData() : null;
                        ExportDialogHelper.handleExportResult(activity, data, extraData);
                        // A failure is answered with an empty string. When data has code 1, this
                        // method posts nothing.
                        if (data == null || data.getCode() != 1) {
                            LiveEventBus.get("LiveEventBus-pdfhomework-result").post("");
                        }
                    }
                });
    }

    /**
     * 二维码试卷:扫到的 pjson 是试卷的答题参数(同 qbankToAnswerPage)加下载人 userId 与失效时间
     * expireTime;账号不符或已失效时弹窗(确定后答失败),否则进答题并答 success
     */
    public static void getQrCodePaper(HashMap<String, Object> map) {
        Activity activity = (Activity) map.get("activity");
        // Gson parses JSON numbers in a raw HashMap as Double, which number() and the Number casts
        // below convert.
        HashMap paper = new Gson().fromJson((String) map.get("pjson"), HashMap.class);
        // The account is checked before expiry, so a paper from another account shows the account
        // dialog even if it has also expired. A missing userId reads as -1 and fails this check.
        if (number(paper, "userId") != QbankInitHelper.Companion.getInstance().getQbankInitCallBack().getUserId()) {
            ExportDialogHelper.showQrAccountErrorDialog(activity);
        } else if (((Number) paper.getOrDefault("expireTime", 0)).longValue() < System.currentTimeMillis()) {
            ExportDialogHelper.showQrExpiredDialog(activity);
        } else {
            // The decoded paper map goes to qbankToAnswerPage with the same keys and defaults.
            qbankToAnswerPage(paper);
            LiveEventBus.get("LiveEventBus-qrcodepager-result").post("success");
        }
    }
}
