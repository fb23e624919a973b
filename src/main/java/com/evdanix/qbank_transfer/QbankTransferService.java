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
}
