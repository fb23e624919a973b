package com.evdanix.ssx.app_ssx.receiver;

import com.evdanix.push.alliance.PushReceiver;

/**
 * 接收联盟推送的广播（com.alliance.push.RECEIVE），由 PushReceiver 按品牌与事件类型分发。
 */
public class SSXPushReceiver extends PushReceiver {
}
