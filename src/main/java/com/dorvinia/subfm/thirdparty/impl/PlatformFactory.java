package com.dorvinia.subfm.thirdparty.impl;

import com.dorvinia.subfm.thirdparty.Platform;

import cn.sharesdk.framework.ShareSDK;

/**
 * Creates the sign-in platforms, in the order of the login dialog's rows:
 * Sina Weibo (1), QZone through QQ sign-in ("qzone_sns", 24), QZone connect ("qzone_connect", 6).
 */
public final class PlatformFactory {

    private PlatformFactory() {
    }

    public static Platform[] create() {
        // The order follows the login dialog's rows, and the first number is the id getPlatform
        // looks up. Only qzone_connect is not primary.
        return new Platform[] {
                new SdkPlatform(1, "sina_weibo", ShareSDK.SINA_WEIBO, true),
                new SdkPlatform(24, "qzone_sns", ShareSDK.QQ, true),
                new SdkPlatform(6, "qzone_connect", ShareSDK.QZONE, false),
        };
    }
}
