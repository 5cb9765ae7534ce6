// Stand-in for the UU ad SDK's placements: s sets a placement's listener, l loads the placement
// on the main thread's next turn (as a fetch would come back), iR tells whether it is loaded and
// sL shows the loaded one once and tells its listener; nothing is fetched or drawn.
package com.dorvivan.qiuhl.bual.std;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorvivan.qiuhl.bual.M;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SP {
    private static final Map<String, ISpotListener> listeners = new HashMap<>();
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized void l(Context context, final String placement, ISpotListener listener) {
        Log.i(M.TAG, "l " + placement);
        listeners.put(placement, listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ISpotListener current;
                synchronized (SP.class) {
                    loaded.add(placement);
                    current = listeners.get(placement);
                }
                if (current != null) {
                    current.onLoadSucc();
                }
            }
        });
    }

    public static synchronized boolean iR(Context context, String placement) {
        return loaded.contains(placement);
    }

    public static synchronized void s(Context context, String placement, ISpotListener listener) {
        listeners.put(placement, listener);
    }

    public static synchronized void sL(Context context, String placement) {
        if (loaded.remove(placement)) {
            Log.i(M.TAG, "show " + placement);
            ISpotListener listener = listeners.get(placement);
            if (listener != null) {
                listener.onShow();
            }
        }
    }
}
