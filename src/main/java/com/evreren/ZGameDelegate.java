/*
 * Sits between the game activity and one Z3rdPlatform, and setZ3rdPlatform must come before any
 * request because each req* calls the platform directly. Each request stores its listener in a
 * single field per kind. A platform that refuses at once returns an error text, which becomes a
 * code 1 result here. Later outcomes arrive through adResult, loginResult and payResult, which
 * build a JSONObject and hand it to the listener last stored for that kind. release clears
 * everything, after which results are dropped.
 */
package com.evreren;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands between the game's activity and the channel's platform: each request goes to the
 * platform, and its result comes back to the listener handed in with that request.
 */
public class ZGameDelegate {
    private static final String TAG = "ZGameDelegate";

    public interface IPayListener {
        void respPay(JSONObject result);
    }

    public interface IAdListener {
        void onAdResult(int errCode);
    }

    public interface ILoginListener {
        void respLogin(JSONObject result);
    }

    private Activity activity;
    private Z3rdPlatform z3rdPlatform;
    private IPayListener payListener;
    private IAdListener adListener;
    private ILoginListener loginListener;

    public ZGameDelegate(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    /** Joins the platform and runs its init, once the platform object is whole. */
    public void setZ3rdPlatform(Z3rdPlatform platform) {
        z3rdPlatform = platform;
        platform.init();
    }

    public void release() {
        z3rdPlatform = null;
        activity = null;
        payListener = null;
        adListener = null;
        loginListener = null;
    }

    public void reqLogin(JSONObject params, ILoginListener listener) {
        // Stored before the call, so a result reported while doLogin is still running reaches this
        // listener; a newer login request replaces it.
        loginListener = listener;
        String error = z3rdPlatform.doLogin(params);
        if (error != null) {
            loginResult(1, error, null, null);
        }
    }

    public void reqPay(JSONObject params, IPayListener listener) {
        payListener = listener;
        String error = z3rdPlatform.doPay(params);
        if (error != null) {
            // Echoes the request's orderId and attach. optString gives null for a missing key, and
            // json then leaves that key out.
            payResult(1, error, params.optString("orderId", null), params.optString("attach", null));
        }
    }

    public void reqShowAd(IAdListener listener) {
        adListener = listener;
        z3rdPlatform.showAd();
    }

    void adResult(int code) {
        // Nothing is told when no ad request was made, or after release.
        if (adListener != null) {
            adListener.onAdResult(code);
        }
    }

    void loginResult(int code, String msg, String uid, String token) {
        if (loginListener != null) {
            loginListener.respLogin(json("code", code, "msg", msg, "uid", uid, "token", token));
        }
    }

    void payResult(int errCode, String msg, String orderId, String attach) {
        if (payListener != null) {
            payListener.respPay(json("errCode", errCode, "msg", msg, "orderId", orderId, "attach", attach));
        }
    }

    private static JSONObject json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                // putOpt adds nothing for a null value, so missing parts leave their keys out:
                // onPayResult(0, "o1", null) gives {"errCode":0,"orderId":"o1"}.
                json.putOpt((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // On error, the object is still returned with the pairs put before the failure.
            Log.e(TAG, "result:" + e.getMessage());
        }
        return json;
    }
}
