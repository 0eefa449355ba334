/*
 * Exposes two strings from native code, loading native-lib on first class use.
 */
package com.selvania.common.utils;

public class NativeUtils {

    public static native String getSecret();
    public static native String getSalt();

    static {
        System.loadLibrary("native-lib");
    }

}
