/*
 * The question-bank module's operations for other modules. Data requests hand their results to a
 * QbankCallback rather than returning them, and openHistory and openHome only take an action.
 */
package com.evdanix.qbank_transfer;

import com.evdanix.qbank_transfer.bean.AiInfoEntity;
import com.evdanix.qbank_transfer.bean.QuestionRecordEntity;
import com.evdanix.qbank_transfer.bean.ReportPopEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the question-bank module offers other modules; QbankTransferHelper loads its implementation
 * by name.
 */
public interface QbankTransferService {

    void getAiInfos(String paperIds, QbankCallback<ArrayList<AiInfoEntity>> callback);

    void getReportPopInfo(String userPaperId, QbankCallback<ReportPopEntity> callback);

    void openHistory();

    void openHome();

    void submitAiInfo(String paperId, HashMap<String, Object> questionInfo, QbankCallback<String> callback);

    void getQuestionRecords(long questionId, int pageNum, int pageSize, QbankCallback<List<QuestionRecordEntity>> callback);

    /** 删除错题：paperIds 为逗号分隔的试卷 id，info 为 ai 智习课的班级信息（可为 null） */
    void deleteWrongQuestions(String paperIds, HashMap<String, Object> info, QbankCallback<String> callback);

    /**
     * The only method here that returns a value directly: a Fragment for the caller to host.
     */
    androidx.fragment.app.Fragment getVideoAnswerFragment(String examId, int state, ArrayList<String> examIds);
}
