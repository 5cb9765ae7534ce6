// Stand-in for the UU ad SDK's placement listener.
package com.dorvivan.qiuhl.bual.std;

public interface ISpotListener {
    void onLoadSucc();

    void onLoadFail(int errorCode);

    void onShow();

    void onShowFail(int errorCode);

    void onClick();

    void onClose();
}
