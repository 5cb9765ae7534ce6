// Stand-in for the UU ad SDK's init listener.
package com.dorvivan.qiuhl.bual;

public interface IStdListener {
    void notifyFirstInit();

    void notifyPreInitDone();

    void notifyInitDone();

    void notifyInitFail();
}
