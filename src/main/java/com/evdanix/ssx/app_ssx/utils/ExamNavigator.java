package com.evdanix.ssx.app_ssx.utils;

import android.content.Context;

import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.ssx.app_ssx.BookPurchaseRouter;

import java.util.HashMap;

/**
 * Opens the shell's pages for other parts: openPage opens the consultation for a page of the app
 * (one of ConsultPageConstants), counted under the position and scene; openExam opens the question
 * bank's answer page for an exam paper, the way the other shell parts hand a paper to it.
 */
public class ExamNavigator {

    public static void openPage(Context context, String page, String position, String scene) {
        BookPurchaseRouter.openConsult(context, scene, position, page, position);
    }

    public static void openExam(Context context, int paperId, String position, String scene) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", 5);
        map.put("state", 0);
        map.put("id", paperId);
        map.put("userPaperId", "");
        map.put("examId", -1);
        map.put("mockType", -1);
        map.put("classId", -1);
        map.put("classInfo", null);
        map.put("classifyId", null);
        map.put("examGameEndTime", -1);
        map.put("paperName", "");
        map.put("workClass", -1);
        QbankTransferHelper.toAnswerPage(map);
    }
}
