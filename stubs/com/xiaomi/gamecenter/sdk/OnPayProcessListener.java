// Stand-in for the Mi game-center SDK's payment callback; code 0 is paid.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
