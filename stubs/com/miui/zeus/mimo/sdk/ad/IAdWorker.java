// Stand-in for the Mimo ad SDK's ad worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void loadAndShow(String adId) throws Exception;

    boolean isReady() throws Exception;

    void recycle() throws Exception;
}
