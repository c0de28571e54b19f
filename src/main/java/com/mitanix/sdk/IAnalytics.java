/*
 * Analytics plugin: one string per game event, plus a by-name method check.
 */
package com.mitanix.sdk;

/**
 * 数据统计插件接口
 */
public interface IAnalytics {
    void gameEvent(String params);

    boolean isSupportMethod(String method);
}
