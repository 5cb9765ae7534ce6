// Stand-in for the UU ad SDK's placements: l loads a placement, s and sL show one and tell its
// listener, when there is one; nothing is fetched or drawn.
package com.dorvivan.qiuhl.bual.std;

import android.content.Context;
import android.util.Log;

import com.dorvivan.qiuhl.bual.M;

import java.util.HashMap;
import java.util.Map;

public class SP {
    private static final Map<String, ISpotListener> loaded = new HashMap<>();

    public static synchronized void l(Context context, String placement, ISpotListener listener) {
        Log.i(M.TAG, "l " + placement);
        loaded.put(placement, listener);
        if (listener != null) {
            listener.onLoadSucc();
        }
    }

    public static synchronized boolean iR(Context context, String placement) {
        return loaded.containsKey(placement);
    }

    public static synchronized void s(Context context, String placement, ISpotListener listener) {
        loaded.remove(placement);
        show(placement, listener);
    }

    public static synchronized void sL(Context context, String placement) {
        show(placement, loaded.remove(placement));
    }

    private static void show(String placement, ISpotListener listener) {
        Log.i(M.TAG, "show " + placement);
        if (listener != null) {
            listener.onShow();
        }
    }
}
