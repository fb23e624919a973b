package com.megvii.livenesslib;

/**
 * 活体检测凭证（biz token）的请求信息
 */
public class BizTokenInfo {
}
