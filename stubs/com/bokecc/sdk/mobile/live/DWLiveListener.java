// Stand-in for com.bokecc.sdk.mobile.live.DWLiveListener of the CC live SDK (vendor AAR, not
// served): the room's callbacks that the app's player implements.
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;

import java.util.ArrayList;

/**
 * Of these callbacks, the stub's DWLive.start() fires only onLiveStatus with PREPARING and then
 * onStreamEnd(false); no other one is ever called here.
 */
public interface DWLiveListener {
    void onStreamStart();

    void onStreamEnd(boolean successEndLive);

    void onHistoryChatMessage(ArrayList<ChatMessage> messages);

    void onInformation(String information);

    void onKickOut(int type);

    void onLiveStatus(DWLive.PlayStatus playStatus);

    void onPageChange(String docId, String docName, int width, int height, int pageNum, int docTotalPage);

    void onPracticStatis(PracticeStatisInfo info);

    void onPracticeClose(String practiceId);

    void onPracticePublish(PracticeInfo info);

    void onPracticeStop(String practiceId);

    void onPracticeSubmitResult(PracticeSubmitResultInfo info);

    void onPrivateChat(PrivateChatInfo info);

    void onPublicChatMessage(ChatMessage message);

    void onSilenceUserChatMessage(ChatMessage message);

    void onUserCountMessage(int count);
}
