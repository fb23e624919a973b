/*
 * Serves other modules through `QbankTransferService`, either with network data or by opening
 * question bank screens. Each data method puts its arguments into a HashMap and calls the matching
 * Retrofit endpoint on the io scheduler. It then handles the `ResponseState` on the main thread:
 * status 0 calls `callback.onError()` and status 1 calls `callback.onSuccess` with the response
 * data. For any other status neither callback runs. Screens start from the application context,
 * and the class keeps no state between calls.
 */
package com.evdanix.qbank.api.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evdanix.qbank.api.AppInfo;
import androidx.fragment.app.Fragment;

import com.evdanix.qbank.net.BaseModelObserver;
import com.evdanix.qbank.net.ResponseState;
import com.evdanix.qbank.net.RetrofitUtil;
import com.evdanix.qbank.ui.answer.QbankVideoAnswerFragment;
import com.evdanix.qbank.ui.home.QBankHomeSelectSubjectActivity;
import com.evdanix.qbank.ui.home.QbankHomeNActivity;
import com.evdanix.qbank.ui.list.QbankHistoryActivity;
import com.evdanix.qbank.utils.AppContextHolder;
import com.evdanix.qbank_transfer.QbankCallback;
import com.evdanix.qbank_transfer.QbankTransferService;
import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.QuestionRecordEntity;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @desc Qbank 服务实现
 */
public class QbankTransferApiImpl implements QbankTransferService {

    /**
     * `paperIds` is sent as a single string under "ids"; this method does not split or check it.
     */
    @Override
    public void getAiInfos(String paperIds, QbankCallback<ArrayList<AiInfoEntity>> callback) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("ids",paperIds);
        RetrofitUtil.INSTANCE.getService()
                .getAiInfo(stringObjectHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<ArrayList<AiInfoEntity>>(){

                    // `observeOn(mainThread)` makes this and the callback run on the main thread,
                    // so callers may update views directly.
                    @Override
                    public void onResponse(ResponseState<ArrayList<AiInfoEntity>> responseState) {
                        switch (responseState.getStatus()){
                            case 0://失败
                                // `onError` takes no arguments, so the caller cannot tell a server
                                // failure from other status-0 causes.
                                callback.onError();
                                break;
                            case 1://成功
                                callback.onSuccess(responseState.getData());
                                break;
                        }
                    }
                });
    }

    /**
     * Same request pattern as `getAiInfos`, with the single id under "userPaperId".
     */
    @Override
    public void getReportPopInfo(String userPaperId, QbankCallback<ReportPopEntity> callback) {
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        stringObjectHashMap.put("userPaperId",userPaperId);
        RetrofitUtil.INSTANCE.getService()
                .getReportsPop(stringObjectHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<ReportPopEntity>(){

                    @Override
                    public void onResponse(ResponseState<ReportPopEntity> responseState) {
                        switch (responseState.getStatus()){
                            case 0://失败
                                callback.onError();
                                break;
                            case 1://成功
                                callback.onSuccess(responseState.getData());
                                break;
                        }
                    }
                });
    }

    /**
     * The application context is not an Activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
     * start an activity from it.
     */
    @Override
    public void openHistory() {
        Application context = AppContextHolder.getApp();
        context.startActivity(new Intent(context, QbankHistoryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void openHome() {
        Context context = AppContextHolder.getApp();
        // A positive subject id opens the home screen directly. Zero or a negative value opens the
        // subject picker instead. CLEAR_TOP drops any activities above an existing instance of the
        // target in its task.
        if (AppInfo.INSTANCE.getSubjectId() > 0) {
            context.startActivity(new Intent(context, QbankHomeNActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            context.startActivity(new Intent(context, QBankHomeSelectSubjectActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * `questionInfo` is sent as a nested object under "info", next to the id under "ids".
     */
    @Override
    public void submitAiInfo( String paperId, HashMap<String, Object> questionInfo, QbankCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", paperId);
        params.put("info", questionInfo);
        RetrofitUtil.INSTANCE.getService()
                .submitAiInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<String>(){

                    @Override
                    public void onResponse(ResponseState<String> responseState) {
                        switch (responseState.getStatus()){
                            case 0://失败
                                callback.onError();
                                break;
                            case 1://成功
                                callback.onSuccess(responseState.getData());
                                break;
                        }
                    }
                });

    }

    /**
     * `questionId` goes to the server under "subId". `pageNum` and `pageSize` are forwarded
     * unchanged, so their base and limits are decided by the server.
     */
    @Override
    public void getQuestionRecords(long questionId, int pageNum, int pageSize, QbankCallback<List<QuestionRecordEntity>> callback) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("subId", questionId);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        RetrofitUtil.INSTANCE.getService()
                .getDidListTransfer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<List< QuestionRecordEntity >>(){

                    @Override
                    public void onResponse(ResponseState<List< QuestionRecordEntity >> responseState) {
                        switch (responseState.getStatus()){
                            case 0://失败
                                callback.onError();
                                break;
                            case 1://成功
                                callback.onSuccess(responseState.getData());
                                break;
                        }
                    }
                });

    }

    /**
     * paperIds goes under "ids" and the class info under "info", as in submitAiInfo.
     */
    @Override
    public void deleteWrongQuestions(String paperIds, HashMap<String, Object> info, QbankCallback<String> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ids", paperIds);
        params.put("info", info);
        // Uses the `deleteHomeworkTitles` endpoint and the same 0/1 status mapping as the other
        // calls.
        RetrofitUtil.INSTANCE.getService()
                .deleteHomeworkTitles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseModelObserver<String>(){

                    @Override
                    public void onResponse(ResponseState<String> responseState) {
                        switch (responseState.getStatus()){
                            case 0://失败
                                callback.onError();
                                break;
                            case 1://成功
                                callback.onSuccess(responseState.getData());
                                break;
                        }
                    }
                });
    }

    /**
     * The video's exam-point paper answered in the player's container. examIds (the ids of the
     * video's other exam points) is not used by the answering.
     */
    @Override
    public Fragment getVideoAnswerFragment(String examId, int state, ArrayList<String> examIds) {
        // Returns a new fragment on each call, and the caller is responsible for attaching it to
        // its container.
        return QbankVideoAnswerFragment.newInstance(examId, state);
    }
}
