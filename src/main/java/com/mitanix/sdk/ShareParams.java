package com.mitanix.sdk;

/**
 * 分享参数
 */
public class ShareParams {
}
