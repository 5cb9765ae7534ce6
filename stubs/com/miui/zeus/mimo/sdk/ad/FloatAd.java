// Stand-in for the Mimo ad SDK's float ad: it only keeps the gravity.
package com.miui.zeus.mimo.sdk.ad;

public class FloatAd {
    static int gravity;

    public static void setGravity(int floatGravity) {
        gravity = floatGravity;
    }
}
