/*
 * Connects the game's platform base class to the MiCommplatform login and payment SDK, the Mimo ad
 * workers and a second ad SDK driven through M and SP. init starts a login, schedules the Mimo
 * interstitial, banner and float workers on the UI thread after 15 seconds, and starts the second
 * SDK only when switch "10" in the switch config is nonzero. showAd tries the second SDK first and
 * then the interstitial, and reports through onAdResult. doPay checks the amount, builds an order
 * id when none is given, and passes the SDK result to onPayResult. showAd reaches the interstitial
 * only after the delayed setup has assigned mAdWorker; before that the exception is caught and
 * printed.
 */
package com.evreren.game;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.dorvivan.qiuhl.bual.Cfg;
import com.dorvivan.qiuhl.bual.IStdListener;
import com.dorvivan.qiuhl.bual.M;
import com.dorvivan.qiuhl.bual.std.ISpotListener;
import com.dorvivan.qiuhl.bual.std.SP;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.zd.gunman.R;
import com.evreren.Z3rdPlatform;
import com.evreren.ZData;
import com.evreren.ZGameDelegate;

import java.util.Random;

import org.json.JSONObject;

/**
 * 第三方平台实现类
 */
public class Z3rdPlatformImpl extends Z3rdPlatform {
    private final static String TAG = "evreren";
    private final String UU_APPID_STAND = "YOUR_UU_APPID_STAND";
    private final String UU_TOKEN_STAND = "YOUR_UU_TOKEN_STAND";
    private final String UU_APPID_INTELLIGENCE = "YOUR_UU_APPID_INTELLIGENCE";
    private final String UU_TOKEN_INTELLIGENCE = "YOUR_UU_TOKEN_INTELLIGENCE";
    /**
     * Placement id passed to every SP call, both after init and in showUU.
     */
    private final String UU_PLACEMENT = "YOUR_UU_PLACEMENT_ID";

    /**
     * Set right after initUUSdk is called, before notifyInitDone arrives, so it does not mean an
     * ad has loaded or that isUUInited is true.
     */
    public static boolean isADReady = false;
    private ISpotListener uuListener = null;
    /**
     * Only notifyInitDone sets this, and showUU returns false until then.
     */
    private boolean isUUInited = false;

    public Z3rdPlatformImpl(Activity activity, ZGameDelegate delegate) {
        super(activity, delegate);
    }

    @Override
    protected void init() {
        // The login result is only logged; code 0 logs the success text and any other code logs
        // the number.
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                if (code != 0) {
                    Log.e("---miLogin", code + "");
                } else {
                    Log.e("---miLogin", "MI_XIAOMI_PAYMENT_SUCCESS");
                }
            }
        });
        // The no-argument Handler binds to the calling thread's looper, so init must run on a
        // looper thread; runOnUiThread then moves the ad setup onto the UI thread after 15000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("mimo", "mimosdkReady:" + MimoSdk.isSdkReady());
                        initMiInterstitialAD();
                        initMiBannerAD();
                        initMiFloatAD();
                    }
                });
            }
        }, 15000);



        //判断是否开启广告
        String cfg = ZData.getInstance().getSwitchCfg();
        // With no switch config, the second SDK is never started, so isUUInited stays false and
        // showUU always returns false.
        if(null == cfg){
            return;
        }else{
            try{
                JSONObject switches = new JSONObject(cfg);
                // optInt falls back to 0 when the key is missing or not numeric: {"10":1} starts
                // the SDK, while {"10":0} or {} returns early.
                int uuADEnabled = switches.optInt("10", 0);
                if(0 == uuADEnabled){
                    return;
                }

                Log.d(TAG, "init uu sdk====");
                initUUSdk();
                isADReady = true;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * 初始化小米插屏广告
     */
    private void initMiInterstitialAD(){
        try {
            // The decor view is the parent, and loadAndShow runs at setup, so the interstitial can
            // appear as soon as the delayed setup runs.
            mAdWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(),
                    mimoAdListener, AdType.AD_INTERSTITIAL);
            mAdWorker.loadAndShow(MI_AD_INTERSTITIAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化小米横幅广告
     */
    private void initMiBannerAD(){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 底部显示
        layoutParams.gravity = Gravity.BOTTOM;

        // Every call inflates a new container and adds it to the content view; the banner shown
        // before is recycled and its container removed, so only one stays.
        View view = View.inflate(activity, R.layout.banner_miad, null);
        FrameLayout container = view.findViewById(R.id.container);


        try {
            if (null != mBannerWorker) {
                mBannerWorker.recycle();
            }
            // This finds the previous banner container by id. It runs after recycling the old
            // worker so that the old view is removed before the new one is added. If an exception
            // occurs after the removal, no banner remains.
            View shown = activity.findViewById(R.id.container);
            if (null != shown) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
            mBannerWorker = AdWorkerFactory.getAdWorker(activity, container,
                    mimoAdListener, AdType.AD_BANNER);
            mBannerWorker.loadAndShow(MI_AD_BANNER);
            // The container is attached only after its worker has been created and asked to load.
            activity.addContentView(container, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小米悬浮广告
     */
    private void initMiFloatAD(){
        try {
            mFloatWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(),
                    mimoAdListener, AdType.AD_FLOAT_AD);
            // Pins the float ad to the left edge, centred vertically, before it loads.
            FloatAd.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
            mFloatWorker.loadAndShow(MI_AD_FLOAT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Time of the last back press that showed the toast; 0 until the first press.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Example: a press at time T shows the toast and stores T. A second press at T+600
            // gives 600 < 1000, so the activity finishes and the process exits. A press at T+1500
            // shows the toast again and stores the new time.
            if (System.currentTimeMillis() - lastBackTime >= 1000) {
                Toast.makeText(activity, "连按两次退出游戏", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
                // Returning true consumes the first back press so the activity is not closed.
                return true;
            } else {
                activity.finish();
                System.exit(0);
                return false;
            }
        }
        // Keys other than back are not consumed.
        return false;
    }


    private void initUUSdk() {
        // Each callback only logs; the listener is kept in a field so showUU can pass the same
        // instance each time.
        uuListener = new ISpotListener() {
            @Override
            public void onLoadSucc() {
                Log.d(TAG, "uu onLoadSucc");
            }

            @Override
            public void onLoadFail(int errorCode) {
                Log.d(TAG, "uu onLoadFail:" + errorCode);
            }

            @Override
            public void onShow() {
                Log.d(TAG, "uu onShow");
            }

            @Override
            public void onShowFail(int errorCode) {
                Log.d(TAG, "uu onShowFail:" + errorCode);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                Log.d(TAG, "uu onClose");
            }
        };
        String channelId = getChannelId();
        // A null or empty channel id falls back to "0".
        if(null == channelId ||  channelId.length() == 0){
            channelId = "0";
        }
        Cfg cfg = new Cfg();
        cfg.mChannelID = channelId;
        // The config call comes before the two id/token calls, and only the second of those takes
        // the init callback.
        M.c(activity.getApplicationContext(), cfg);

        M.ism(activity.getApplicationContext(), UU_APPID_INTELLIGENCE, UU_TOKEN_INTELLIGENCE);
        M.itd(activity.getApplicationContext(), UU_APPID_STAND, UU_TOKEN_STAND, new IStdListener() {
            @Override
            public void notifyFirstInit() {
                Log.d(TAG, "uu notifyFirstInit");
            }

            @Override
            public void notifyPreInitDone() {
                Log.d(TAG, "uu notifyPreInitDone");
            }

            @Override
            public void notifyInitDone() {
                Log.d(TAG, "uu notifyInitDone");
                // The flag is set before the SP calls; those calls pass null rather than
                // uuListener, so their events are not logged.
                isUUInited = true;
                SP.s(activity, UU_PLACEMENT, null);
                SP.l(activity, UU_PLACEMENT, null);
            }

            @Override
            public void notifyInitFail() {
                Log.d(TAG, "uu notifyInitFail");
            }
        });

    }


    /**
     * Built as a field initializer, so it exists before the delayed setup hands it to all three
     * workers; it only logs, so Mimo events never reach onAdResult.
     */
    private MimoAdListener mimoAdListener = new MimoAdListener() {
        @Override
        public void onAdPresent() {
            Log.d("mimo", "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.d("mimo", "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.d("mimo", "onAdDismissed");
        }

        @Override
        public void onAdFailed(String message) {
            Log.e("mimo", "onAdFailed:" + message);
        }

        @Override
        public void onAdLoaded(int count) {
            Log.d("mimo", "onAdLoaded:" + count);
        }

        @Override
        public void onStimulateSuccess() {
            Log.d("mimo", "onStimulateSuccess");
        }
    };

    private String MI_AD_INTERSTITIAL = "YOUR_MI_AD_INTERSTITIAL_ID";
    private String MI_AD_BANNER = "YOUR_MI_AD_BANNER_ID";
    private String MI_AD_FLOAT = "YOUR_MI_AD_FLOAT_ID";

    /**
     * Assigned only inside the init methods on the UI thread; mBannerWorker is replaced on every
     * banner rebuild.
     */
    private IAdWorker mAdWorker, mBannerWorker, mFloatWorker;

    @Override
    protected void showAd() {
        // UU runs first and reports onAdResult(0) itself when it shows an ad; the interstitial then
        // reports only if UU did not, so one showAd call reports success at most once.
        final boolean uuShown = showUU();

        // showUU runs on the calling thread, while the interstitial check is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // When the worker is not ready, this path reports nothing, so a call where UU
                    // also showed nothing produces no onAdResult.
                    if(mAdWorker.isReady()){
                        mAdWorker.loadAndShow(MI_AD_INTERSTITIAL);
                        if(!uuShown){
                            onAdResult(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showBanner() {
        Log.d("adstart", "showBanner:Z3");
        // Each call rebuilds the banner through initMiBannerAD, which recycles the previous worker
        // and container.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                initMiBannerAD();
            }
        });
    }

    private boolean showUU() {
        // Before init finishes, this returns false and showAd relies on the interstitial alone.
        if(!isUUInited)
            return false;

        Log.d(TAG, "show uu");
        // Both branches fall through to SP.l; success is reported only when a loaded ad is shown.
        boolean shown = SP.iR(activity, UU_PLACEMENT);
        if(shown){
            SP.sL(activity, UU_PLACEMENT);
        }else{
            SP.s(activity, UU_PLACEMENT, uuListener);
        }

        SP.l(activity, UU_PLACEMENT, uuListener);


        if(shown){
            onAdResult(0);
        }
        return shown;
    }

    /**
     * Reports success at once with the device UUID as the id, without calling the SDK, and returns
     * null.
     */
    @Override
    public String doLogin(JSONObject loginInfo) {
        //登录成功
        onLoginResult(0
                , null, getDeviceUUID(), null);
        return null;
    }

    @Override
    public String doPay(JSONObject payInfo) {
        // Defaults to null so that a missing key and an empty value both lead to a generated id.
        String orderId = payInfo.optString("orderId", null);

        int amount = payInfo.optInt("amount", 0);
        // A missing amount defaults to 0 and is rejected along with negative values; the error
        // text is the return value, while a request handed to the SDK returns null.
        if(amount <= 0){
            return "非法参数(支付金额应大于0)";
        }
        String productName = payInfo.optString("productName", "");
        String productDesc = payInfo.optString("productDesc", "");
        String attach = payInfo.optString("attach", "");


        //orderId为空，构造一个新的
        if(null == orderId || orderId.length() == 0){
            String deviceId = getDeviceUUID();
            // Example: device id "abc" and amount 600 give "abc_600_<current millis>_<0 to 999>".
            orderId = deviceId + "_" + amount + "_"
                    + System.currentTimeMillis() + "_" + new Random().nextInt(1000);

        }
        final MiBuyInfo buyInfo = new MiBuyInfo();
        buyInfo.setCpOrderId(orderId);
        buyInfo.setCpUserInfo(attach);
        buyInfo.setAmount(amount);
        // Code 0 is paid; any other code reaches Unity as a failed pay.
        MiCommplatform.getInstance().miUniPay(activity, buyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                // The order id comes from buyInfo, so a generated id is the one reported back.
                onPayResult(code, buyInfo.getCpOrderId(), attach);
            }
        });
        return null;
    }

    /**
     * Nothing is paused or resumed here; the ad workers keep running across the lifecycle.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
