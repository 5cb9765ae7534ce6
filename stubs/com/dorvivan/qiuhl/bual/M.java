// Stand-in for the UU ad SDK's entry: nothing is fetched; init is done as soon as it is asked.
package com.dorvivan.qiuhl.bual;

import android.content.Context;
import android.util.Log;

public class M {
    public static final String TAG = "UU";

    public static void c(Context context, Cfg cfg) {
        Log.i(TAG, "c channel " + cfg.mChannelID);
    }

    public static void ism(Context context, String appId, String token) {
        Log.i(TAG, "ism " + appId);
    }

    public static void itd(Context context, String appId, String token, IStdListener listener) {
        Log.i(TAG, "itd " + appId);
        listener.notifyInitDone();
    }
}
