/*
 * Base for a channel's SDK link. A subclass supplies init, showAd, doLogin and doPay, and may
 * override the lifecycle and key hooks, whose defaults do nothing and, for keys, return false.
 * Outcomes go the other way through the protected on*Result methods, which pass straight to the
 * ZGameDelegate given at construction and from there to the listener of the latest request of that
 * kind. getDeviceUUID and getChannelId give a subclass the analytics device id and the build's
 * channel.
 */
package com.evreren;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.tendcloud.tenddata.TalkingDataGA;

import org.json.JSONObject;

/**
 * 第三方平台基类: the channel's platform. ZGameDelegate hands it the game's requests, and the
 * results come back through onLoginResult, onPayResult and onAdResult. The hooks do nothing
 * unless a subclass overrides them.
 */
public abstract class Z3rdPlatform {
    protected Activity activity;
    private final ZGameDelegate delegate;

    public Z3rdPlatform(Activity activity, ZGameDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Runs once, from ZGameDelegate.setZ3rdPlatform, after the subclass is constructed. */
    protected abstract void init();

    protected abstract void showAd();

    /** Returns null when the login was started, else an error message. */
    public abstract String doLogin(JSONObject loginInfo);

    /** Returns null when the payment was started, else an error message. */
    public abstract String doPay(JSONObject payInfo);

    public void showBanner() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onDestroy() {
    }

    /** 0 is success. */
    protected void onAdResult(int code) {
        delegate.adResult(code);
    }

    protected void onLoginResult(int code, String msg, String uid, String token) {
        delegate.loginResult(code, msg, uid, token);
    }

    /** errCode 0 only when paid. */
    protected void onPayResult(int errCode, String orderId, String attach) {
        // No message is passed, so a payment result reported by the platform reaches the listener
        // without a "msg" key.
        delegate.payResult(errCode, null, orderId, attach);
    }

    /** The device id that analytics uses, the same on every call. */
    protected String getDeviceUUID() {
        return TalkingDataGA.getDeviceId(activity);
    }

    /** This build's channel, from the manifest's meta-data "channel"; null when not set. */
    protected String getChannelId() {
        try {
            // Without GET_META_DATA the metaData bundle is not filled in. getString also gives
            // null when "channel" holds a non-string value, such as a number written in the
            // manifest.
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
