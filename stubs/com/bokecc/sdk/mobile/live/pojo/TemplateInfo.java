// Stand-in for com.bokecc.sdk.mobile.live.pojo.TemplateInfo of the CC live SDK (not served): the
// room template a successful login hands over; none is ever made here.
package com.bokecc.sdk.mobile.live.pojo;

public class TemplateInfo {
}
