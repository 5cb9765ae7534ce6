/*
 * A service that refuses binding, since onBind returns null, and adds no behaviour of its own.
 */
package com.evreren.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The game's ad service, declared in the manifest; GameActivity stops it when it is destroyed. */
public class ZAdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
