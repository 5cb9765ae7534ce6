// Stand-in for the Mimo ad SDK: nothing is fetched or drawn; it is ready once init has run.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

public class MimoSdk {
    public static final String TAG = "Mimo";
    private static boolean ready;

    public static void init(Context context, String appId, String appKey, String appToken) {
        Log.i(TAG, "init " + appId);
        ready = true;
    }

    public static void setDebugOn() {
        Log.i(TAG, "setDebugOn");
    }

    public static void setEnableUpdate(boolean enable) {
        Log.i(TAG, "setEnableUpdate " + enable);
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
