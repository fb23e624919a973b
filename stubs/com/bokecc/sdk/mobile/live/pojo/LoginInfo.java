// Stand-in for com.bokecc.sdk.mobile.live.pojo.LoginInfo of the CC live SDK (not served): the
// parameters of a live login.
package com.bokecc.sdk.mobile.live.pojo;

/**
 * A plain holder with no checks. DWLive.startLogin reads only the room id and fails the login when
 * it is null or empty.
 */
public class LoginInfo {
    private String userId, roomId, groupId, viewerName, viewerToken, viewerCustomUa;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getViewerName() { return viewerName; }
    public void setViewerName(String viewerName) { this.viewerName = viewerName; }
    public String getViewerToken() { return viewerToken; }
    public void setViewerToken(String viewerToken) { this.viewerToken = viewerToken; }
    public String getViewerCustomUa() { return viewerCustomUa; }
    public void setViewerCustomUa(String viewerCustomUa) { this.viewerCustomUa = viewerCustomUa; }
}
