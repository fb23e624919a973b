// Stand-in for com.bokecc.sdk.mobile.live.pojo.ChatMessage of the CC live SDK (not served): never
// delivered here, since no room stream can be had.
package com.bokecc.sdk.mobile.live.pojo;

public class ChatMessage {
}
