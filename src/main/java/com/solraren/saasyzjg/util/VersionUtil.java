/*
 * Reads the running app's own version code and version name from PackageManager, giving 0 or an
 * empty string when the lookup fails.
 */
package com.solraren.saasyzjg.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 读取已安装应用的版本信息
 */
public class VersionUtil {

    /**
     * 已安装的版本号(versionCode); 0 when the package info cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * 已安装的版本名称(versionName); "" when the package info cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra package details; only versionCode and versionName are read
            // from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The checked exception has to be caught here; the null returned below is the failure
            // signal that both public getters test for.
            e.printStackTrace();
        }
        return null;
    }
}
