/*
 * Initialises the SDKs once for the process, before any activity starts. The TalkingDataGA account
 * is set to its own device ID. MiCommplatform gets an app ID and key, and MimoSdk is started with
 * debug output and updates enabled.
 */
package com.evreren.game;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "mi");
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId("YOUR_MI_APP_ID");
        appInfo.setAppKey("YOUR_MI_APP_KEY");
        MiCommplatform.Init(this, appInfo);
        MimoSdk.init(this, "YOUR_MI_APP_ID", "fake_app_key", "fake_app_token");
        MimoSdk.setDebugOn();
        MimoSdk.setEnableUpdate(true);
    }
}
