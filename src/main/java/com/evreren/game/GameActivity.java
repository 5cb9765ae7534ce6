/*
 * Hosts the Unity player and bridges calls between the game scripts and Java SDK code for login,
 * payment, ads and banners. Static entry points reach the activity through instance, which
 * onCreate sets and onDestroy clears. Requests are wrapped as JSON with funcId and data, and
 * unityCallJava routes them to ZGameDelegate. The delegate's listener callbacks come back here and
 * are sent to named Unity objects with UnitySendMessage. A platform object loaded by reflection,
 * when it loads, receives lifecycle and key events. A successful payment result is kept in
 * SharedPreferences until PayCompleted clears it, and Pay replays it instead of starting a new
 * payment.
 */
package com.evreren.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.evreren.Z3rdPlatform;
import com.evreren.ZGameDelegate;
import com.evreren.ad.ZAdService;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity implements ZGameDelegate.IPayListener, ZGameDelegate.IAdListener, ZGameDelegate.ILoginListener {
    private static final String TAG = "GameActivity";
    /**
     * Needed by the static entry points: callJava returns FAILED while it is null, and Pay,
     * PayCompleted and UnityCallBack need it to be set.
     */
    private static GameActivity instance;
    private ZGameDelegate mGameDelegate;
    /**
     * Stays null when init3rdPlatform fails, which is why each lifecycle forward checks it first.
     */
    private Z3rdPlatform z3rdPlatform;
    /**
     * Shared empty object sent as the data of the ad request built in WacthAD.
     */
    private static final JSONObject EMTPY_JSON = new JSONObject();
    //记录用户首次点击返回键的时间
    private long lastBackTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must exist before init3rdPlatform, because the platform constructor
        // receives it; instance is set only after setup.
        mGameDelegate = new ZGameDelegate(this);
        mGameDelegate.setContentView(mUnityPlayer);
        init3rdPlatform();
        instance = this;
    }

    private void init3rdPlatform() {
        try {
            // The implementation is looked up by name and needs a public constructor taking
            // (Activity, ZGameDelegate); any failure is logged and leaves z3rdPlatform null.
            Class<?> clazz = Class.forName("com.evreren.game.Z3rdPlatformImpl");
            Class[] parameterType = {Activity.class, ZGameDelegate.class};
            Object[] parameterValue = {this, mGameDelegate};
            z3rdPlatform = (Z3rdPlatform) clazz.getConstructor(parameterType).newInstance(parameterValue);
            if (mGameDelegate != null) {
                mGameDelegate.setZ3rdPlatform(z3rdPlatform);
            }
        } catch (Exception e) {
            Log.e(TAG, "init3rdPlatform failed:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Goes through callJava with funcId 1, so unityCallJava first tells AdvertTool the ad can be
     * watched and then asks the delegate to show it.
     */
    @JavascriptInterface
    public static void WacthAD() {
        Log.e("adstart", "WacthAD");
        try {
            JSONObject param = new JSONObject();
            param.put("funcId", FunctionId.SHOW_AD);
            param.put("data", EMTPY_JSON);
            callJava(param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When a stored payment result exists, it is sent to Unity again and no new payment starts.
     * Otherwise payId goes out as the string attach and cpsId as amount: Pay(3, 600) sends data
     * {"amount":600,"attach":"3"}.
     */
    @JavascriptInterface
    public static void Pay(int payId, int cpsId) {
        if (instance.hasImcompletedOrder()) {
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("funcId", FunctionId.PAY);
            JSONObject data = new JSONObject();
            data.put("amount", cpsId);
            data.put("attach", String.valueOf(payId));
            param.put("data", data);
            callJava(param.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored result so the next Pay call starts a new payment; commit writes
     * synchronously, and payId is only logged.
     */
    @JavascriptInterface
    public static void PayCompleted(String payId) {
        Log.d(TAG, "pay completed:" + payId);
        instance.getSharedPreferences("__db__", Context.MODE_PRIVATE).edit().remove("_orderStates_").commit();
    }

    /**
     * Returns true after replaying the stored result through callUnity, and deletes an entry that
     * fails to parse, returning false. Replaying a result with errCode 0 writes the same string
     * back.
     */
    private boolean hasImcompletedOrder() {
        SharedPreferences storage = getSharedPreferences("__db__", Context.MODE_PRIVATE);
        String value = storage.getString("_orderStates_", null);
        if (value != null) {
            try {
                callUnity(FunctionId.PAY, new JSONObject(value));
            } catch (Exception e) {
                storage.edit().remove("_orderStates_").commit();
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    @JavascriptInterface
    public static String callJava(String params) {
        if (instance == null) {
            return "FAILED";
        }
        return instance.unityCallJava(params);
    }

    @JavascriptInterface
    public static void UnityCallBack(String jsonStr) {
        Log.e("adstart", "UnityCallBack start");
        try {
            final JSONObject json = new JSONObject(jsonStr);
            Log.e("adstart", json.toString());
            // Only requires TypeID to be present and numeric.
            json.getInt("TypeID");
            JSONObject data = json.optJSONObject("Data");
            switch (data.getInt("FucID")) {
                case FunctionId.SHOW_AD:
                    Log.e("adstart", "adshow");
                    instance.reqShowAd(data);
                    return;
                case FunctionId.SHOW_BANNER:
                    // Only the exact string true shows the banner; any other Code is ignored.
                    String show = data.getString("Code");
                    if (show.equals("true")) {
                        Log.e("adstart", "SHOW_BANNER");
                        instance.z3rdPlatform.showBanner();
                        return;
                    }
                    return;
                case FunctionId.LOADING_OVER:
                    JSONObject jsonobj = new JSONObject();
                    JSONObject sdkdata = new JSONObject();
                    // Replies to SDKTool with FucID 10, and Code false when the ad is ready or
                    // true otherwise, e.g. {"TypeID":1,"Data":{"FucID":10,"Code":"false"}}.
                    if (Z3rdPlatformImpl.isADReady) {
                        sdkdata.put("FucID", 10);
                        sdkdata.put("Code", "false");
                        jsonobj.put("TypeID", 1);
                        jsonobj.put("Data", sdkdata);
                        Log.e("adstart", "loading:" + jsonobj.toString());
                        UnityPlayer.UnitySendMessage("SDKTool(Instance)", "SDKCallBack", jsonobj.toString());
                        return;
                    }
                    sdkdata.put("FucID", 10);
                    sdkdata.put("Code", "true");
                    jsonobj.put("TypeID", 1);
                    jsonobj.put("Data", sdkdata);
                    Log.e("adstart", "loading:" + jsonobj.toString());
                    UnityPlayer.UnitySendMessage("SDKTool(Instance)", "SDKCallBack", jsonobj.toString());
                    return;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the funcId/data JSON and routes the request. It returns OK, no params., unknown
     * function id, illegal for unparsable JSON, or error for any other throwable.
     */
    private String unityCallJava(String params) {
        if (params == null) {
            return "no params.";
        }
        try {
            String result = "OK";
            JSONObject json = new JSONObject(params);
            int functionId = json.getInt("funcId");
            // data may be null: reqPay drops a null, while reqLogin passes it on.
            JSONObject data = json.optJSONObject("data");
            switch (functionId) {
                case FunctionId.LOGOUT:
                // LOGOUT and SHOW_BANNER are accepted and return OK without doing anything.
                case FunctionId.SHOW_BANNER:
                    break;
                case FunctionId.LOGIN:
                    reqLogin(data);
                    break;
                case FunctionId.PAY:
                    reqPay(data);
                    break;
                case FunctionId.SHOW_AD:
                    // AdvertTool is told the ad can be watched before the request is made.
                    UnityPlayer.UnitySendMessage("AdvertTool(Instance)", "IsCanWatch", "true");
                    reqShowAd(data);
                    break;
                default:
                    Log.e(TAG, "unknown functionId of callJava:" + functionId);
                    result = "unknown function id";
                    break;
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "illegal";
        } catch (Throwable e2) {
            e2.printStackTrace();
            return "error";
        }
    }

    /**
     * Sends a delegate result to the matching Unity object; LOGIN, LOGOUT, SHOW_BANNER,
     * LOADING_OVER and unknown ids send nothing.
     */
    private static void callUnity(int functionId, JSONObject result) {
        switch (functionId) {
            case FunctionId.SHOW_AD:
                // A null result or a missing code counts as 0, so IsWatchOver gets true; any other
                // code gives false.
                UnityPlayer.UnitySendMessage("AdvertTool(Instance)", "IsWatchOver", (result != null ? result.optInt("code", 0) : 0) == 0 ? "true" : "false");
                return;
            case FunctionId.LOGIN:
            case FunctionId.SHOW_BANNER:
            default:
                return;
            case FunctionId.LOADING_OVER:
            case FunctionId.LOGOUT:
                return;
            case FunctionId.PAY:
                // errCode defaults to 1, so a null result or a missing key reports failure.
                int errCode = 1;
                String cpOrderId = "";
                String orderId = "";
                if (result != null) {
                    errCode = result.optInt("errCode", 1);
                    cpOrderId = result.optString("attach", "");
                    orderId = result.optString("orderId", "");
                }
                if (errCode == 0) {
                    // Only a successful result is kept, so that Pay can replay it until
                    // PayCompleted removes it.
                    instance.getSharedPreferences("__db__", Context.MODE_PRIVATE).edit().putString("_orderStates_", result.toString()).commit();
                }
                // Reply format is success|attach|orderId, e.g. true|3|A1 for errCode 0, attach 3
                // and orderId A1.
                UnityPlayer.UnitySendMessage("PayCardTool(Instance)", "IsPayOkCallBack", String.format("%s|%s|%s", errCode == 0 ? "true" : "false", cpOrderId, orderId));
                return;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (z3rdPlatform != null) {
            z3rdPlatform.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (z3rdPlatform != null) {
            z3rdPlatform.onResume();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The platform gets the key first; if it consumes the key, nothing else runs.
        if (z3rdPlatform != null && z3rdPlatform.onKeyDown(keyCode, event)) {
            return true;
        }
        // Two presses of the back key within 1000 ms exit; otherwise the first press only shows a
        // hint.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // lastBackTime starts at 0, so the first press always shows the hint.
            if (System.currentTimeMillis() - this.lastBackTime < 1000) {
                finish();
            } else {
                Toast.makeText(this, "连按两次退出游戏", Toast.LENGTH_SHORT).show();
                this.lastBackTime = System.currentTimeMillis();
            }
            // The back key is always consumed here and never reaches the superclass.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (z3rdPlatform != null && z3rdPlatform.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops the ad service, releases the delegate and platform, and clears instance before
        // super.onDestroy. The process is then killed, so nothing runs after this method.
        Intent intent = new Intent(this, ZAdService.class);
        stopService(intent);
        if (mGameDelegate != null) {
            mGameDelegate.release();
            mGameDelegate = null;
        }
        if (z3rdPlatform != null) {
            z3rdPlatform.onDestroy();
            z3rdPlatform = null;
        }
        instance = null;
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (z3rdPlatform != null) {
            z3rdPlatform.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Unlike the other forwards, the platform is notified before the superclass.
        if (z3rdPlatform != null) {
            z3rdPlatform.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (z3rdPlatform != null) {
            z3rdPlatform.onRestart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (z3rdPlatform != null) {
            z3rdPlatform.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (z3rdPlatform != null) {
            z3rdPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void reqLogin(JSONObject params) {
        if (mGameDelegate != null) {
            mGameDelegate.reqLogin(params, this);
        }
    }

    @Override
    public void respLogin(JSONObject result) {
        // callUnity sends nothing for LOGIN, so login results go no further.
        callUnity(FunctionId.LOGIN, result);
    }

    private void reqPay(JSONObject params) {
        // A payment request without data is dropped.
        if (params == null) {
            return;
        }
        if (mGameDelegate != null) {
            mGameDelegate.reqPay(params, this);
        }
    }

    @Override
    public void respPay(JSONObject result) {
        callUnity(FunctionId.PAY, result);
    }

    /**
     * params is not passed to the delegate; the outcome arrives in onAdResult.
     */
    public void reqShowAd(JSONObject params) {
        if (mGameDelegate != null) {
            mGameDelegate.reqShowAd(this);
        }
    }

    @Override
    public void onAdResult(int errCode) {
        // Only errCode 0 reaches Unity, as an SDKTool message with FucID 2 and Code true; a
        // failure sends nothing.
        if (errCode == 0) {
            try {
                JSONObject jsonobj = new JSONObject();
                JSONObject sdkdata = new JSONObject();
                sdkdata.put("FucID", 2);
                sdkdata.put("Code", "true");
                jsonobj.put("TypeID", 1);
                jsonobj.put("Data", sdkdata);
                Log.e("adstart", "onAdresult:" + jsonobj.toString());
                UnityPlayer.UnitySendMessage("SDKTool(Instance)", "SDKCallBack", jsonobj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
