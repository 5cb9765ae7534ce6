// Stand-in for the Mi game-center SDK (sign-in and billing). There is no Mi account here: login
// answers "not signed in", and a payment answers unpaid unless a test has called setPaid(true).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class MiCommplatform {
    static final String TAG = "MiCommplatform";
    public static final int NOT_SIGNED_IN = -102;
    public static final int NOT_PAID = -18004;
    private static MiCommplatform instance;
    private static boolean paid;

    private MiCommplatform() {
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        Log.i(TAG, "Init " + appInfo.getAppId());
        instance = new MiCommplatform();
    }

    /** Null until Init has run. */
    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests only: whether the next payments are paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        Log.i(TAG, "miLogin");
        listener.finishLoginProcess(NOT_SIGNED_IN, null);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + buyInfo.getCpOrderId() + " amount " + buyInfo.getAmount());
        listener.finishPayProcess(paid ? 0 : NOT_PAID);
    }
}
