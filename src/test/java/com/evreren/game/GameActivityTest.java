/*
 * Runs GameActivity under Robolectric with SDK classes that log what they are asked under their
 * own tags. Each test launches the activity and drives it through callJava, UnityCallBack or the
 * static game entry points. It then reads ShadowLog to see what Unity was sent and what the login
 * and ad SDKs were asked. Static state on GameActivity and Z3rdPlatformImpl is reset before each
 * test, and the main looper is idled to run ad work that starts later.
 */
package com.evreren.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evreren.ZData;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.zd.gunman.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The message Unity gets when an ad counts as watched: SDKCallBack on SDKTool(Instance) with
     * FucID 2 and Code "true", in the "object.method message" form that UnityPlayer logs.
     */
    static final String AD_DONE = "SDKTool(Instance).SDKCallBack {\"TypeID\":1,\"Data\":{\"FucID\":2,\"Code\":\"true\"}}";

    /** Statics outlive an activity: each test starts as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // With instance cleared, callJava answers "FAILED" until an activity launches, as
        // callJavaAnswers checks; isADReady is cleared so only this test's launch can set it.
        setStatic(GameActivity.class, "instance", null);
        Z3rdPlatformImpl.isADReady = false;
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField with setAccessible reaches the field whatever its access, and a null
        // target in set works only because the field is static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static <T extends GameActivity> T launch(Class<T> type) {
        // setup() runs create, start, post-create, resume and visible, so everything the activity
        // does on start has run when this returns.
        return Robolectric.buildActivity(type).setup().get();
    }

    /** What the Unity stand-in was sent, or what another stand-in was asked, in order. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void unityCallBack(String data) {
        // Wraps data in the TypeID 1 envelope that UnityCallBack takes, e.g. {"FucID":1} becomes
        // {"TypeID":1,"Data":{"FucID":1}}.
        GameActivity.UnityCallBack("{\"TypeID\":1,\"Data\":" + data + "}");
    }

    @Test
    public void launchShowsUnityJoinsThePlatformAndStartsTheAds() {
        GameActivity activity = launch(GameActivity.class);

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // funcId 2 answers OK once an activity exists, even with no data key.
        assertEquals("OK", GameActivity.callJava("{\"funcId\":2}"));
        // Launch starts the Mi login at once, init with the configured app id and then miLogin, in
        // that order and nothing more.
        assertEquals(Arrays.asList("Init YOUR_MI_APP_ID", "miLogin"), logs("MiCommplatform"));
        // The UU SDK is given channel "mi" and its app id, and isADReady is already true when
        // launch returns.
        assertTrue(logs("UU").containsAll(Arrays.asList("c channel mi", "itd YOUR_UU_APPID_STAND")));
        assertTrue(Z3rdPlatformImpl.isADReady);

        // The Mimo ads start later; idling the main looper for 15 seconds runs that delayed work,
        // after which the interstitial, banner and float ads have each been loaded and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(logs("Mimo").containsAll(Arrays.asList("loadAndShow AD_INTERSTITIAL YOUR_MI_AD_INTERSTITIAL_ID",
                "loadAndShow AD_BANNER YOUR_MI_AD_BANNER_ID", "loadAndShow AD_FLOAT_AD YOUR_MI_AD_FLOAT_ID")));
    }

    @Test
    public void uuAdsStayOffUnlessKey10IsOn() throws Exception {
        // switchCfg is set straight into the singleton, so ZData never reads the bundled file.
        // Both a key 10 of 0 and a missing key must leave UU silent across both launches, and
        // finally restores null so later tests read the file again.
        Field switchCfg = ZData.class.getDeclaredField("switchCfg");
        switchCfg.setAccessible(true);
        try {
            for (String cfg : new String[]{"{\"10\":0}", "{}"}) {
                switchCfg.set(ZData.getInstance(), cfg);
                launch(GameActivity.class);
                assertFalse(Z3rdPlatformImpl.isADReady);
                assertTrue(logs("UU").isEmpty());
            }
        } finally {
            switchCfg.set(ZData.getInstance(), null);
        }
    }

    @Test
    public void watchingAnAdTellsUnity() {
        launch(GameActivity.class);

        // The first request after launch finds an ad ready: Unity is told it can watch, then
        // success, in that order.
        GameActivity.WacthAD();
        assertEquals(Arrays.asList("AdvertTool(Instance).IsCanWatch true", AD_DONE), logs(UnityPlayer.TAG));

        // The UU ad is still loading again and the Mi interstitial is not made yet: no success.
        ShadowLog.clear();
        unityCallBack("{\"FucID\":1}");
        assertTrue(logs(UnityPlayer.TAG).isEmpty());

        // Once the Mi interstitial is ready, it is shown too, and success is told once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        ShadowLog.clear();
        unityCallBack("{\"FucID\":1}");
        assertEquals(Arrays.asList(AD_DONE), logs(UnityPlayer.TAG));
        // With the UU ad loading again, the interstitial alone tells it.
        ShadowLog.clear();
        unityCallBack("{\"FucID\":1}");
        assertEquals(Arrays.asList(AD_DONE), logs(UnityPlayer.TAG));
    }

    @Test
    public void bannerIsAddedAtTheBottomOnlyWhenAsked() {
        GameActivity activity = launch(GameActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);

        // Code "false" adds nothing; only "true" puts a banner container beside the Unity view.
        unityCallBack("{\"FucID\":3,\"Code\":\"false\"}");
        assertEquals(1, content.getChildCount());

        unityCallBack("{\"FucID\":3,\"Code\":\"true\"}");
        View banner = content.getChildAt(1);
        // The banner's container carries R.id.container and sits at the bottom of the content
        // FrameLayout.
        assertEquals(R.id.container, banner.getId());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(logs("Mimo").contains("loadAndShow AD_BANNER YOUR_MI_AD_BANNER_ID"));

        // Asked again, the old banner is recycled and its container replaced.
        unityCallBack("{\"FucID\":3,\"Code\":\"true\"}");
        // Still two children, so the old container was removed before the new one was added.
        assertEquals(2, content.getChildCount());
        assertTrue(logs("Mimo").contains("recycle AD_BANNER"));
    }

    @Test
    public void loadingOverReportsAdReadiness() {
        launch(GameActivity.class);

        // Each FucID 6 call is answered with exactly one FucID 10 message; isADReady is cleared
        // between the two calls, so their Code values differ in the order the expected list gives.
        unityCallBack("{\"FucID\":6}");
        Z3rdPlatformImpl.isADReady = false;
        unityCallBack("{\"FucID\":6}");
        assertEquals(Arrays.asList(
                "SDKTool(Instance).SDKCallBack {\"TypeID\":1,\"Data\":{\"FucID\":10,\"Code\":\"false\"}}",
                "SDKTool(Instance).SDKCallBack {\"TypeID\":1,\"Data\":{\"FucID\":10,\"Code\":\"true\"}}"),
                logs(UnityPlayer.TAG));
    }

    /**
     * Keeps the login result as it passes through, then lets GameActivity handle it as usual;
     * launched the same way as GameActivity.
     */
    public static class LoginRecorder extends GameActivity {
        JSONObject login;

        @Override
        public void respLogin(JSONObject result) {
            login = result;
            super.respLogin(result);
        }
    }

    @Test
    public void loginReportsThisDevice() throws Exception {
        LoginRecorder activity = launch(LoginRecorder.class);

        // funcId 5 starts the login, and by the time callJava returns, the result with code 0 has
        // reached respLogin, carrying this device's TalkingData id as uid.
        assertEquals("OK", GameActivity.callJava("{\"funcId\":5,\"data\":{}}"));
        assertEquals(0, activity.login.getInt("code"));
        assertEquals(TalkingDataGA.getDeviceId(activity), activity.login.getString("uid"));
    }

    @Test
    public void callJavaAnswers() {
        // No activity has launched yet, so there is nothing to call.
        assertEquals("FAILED", GameActivity.callJava("{\"funcId\":2}"));
        launch(GameActivity.class);

        assertEquals("OK", GameActivity.callJava("{\"funcId\":2,\"data\":{}}"));
        assertEquals("OK", GameActivity.callJava("{\"funcId\":3,\"data\":{}}"));
        // An unknown id, text that is not JSON and null each get their own answer rather than an
        // exception.
        assertEquals("unknown function id", GameActivity.callJava("{\"funcId\":99}"));
        assertEquals("illegal", GameActivity.callJava("not json"));
        assertEquals("no params.", GameActivity.callJava(null));
    }

    @Test
    public void firstBackPressOnlyWarns() {
        GameActivity activity = launch(GameActivity.class);

        // The first back press is consumed and only shows a toast asking for a second press; the
        // activity keeps running.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("连按两次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
