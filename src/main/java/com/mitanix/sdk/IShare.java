/*
 * Share plugin, PluginFactory type 3; share receives a ShareParams.
 */
package com.mitanix.sdk;

/**
 * 分享插件接口
 */
public interface IShare {
    void share(ShareParams shareParams);

    boolean isSupportMethod(String method);
}
