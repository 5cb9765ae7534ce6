// Stand-in for the Mimo ad SDK's worker factory: a worker's loadAndShow only logs, marks it ready
// and tells its listener that the ad loaded and is shown, recycle unmarks it; nothing is drawn
// into the container.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, final MimoAdListener listener, final AdType type) {
        return new IAdWorker() {
            private boolean ready;

            @Override
            public void loadAndShow(String adId) {
                Log.i(MimoSdk.TAG, "loadAndShow " + type + " " + adId);
                ready = true;
                listener.onAdLoaded(1);
                listener.onAdPresent();
            }

            @Override
            public boolean isReady() {
                return ready;
            }

            @Override
            public void recycle() {
                Log.i(MimoSdk.TAG, "recycle " + type);
                ready = false;
            }
        };
    }
}
