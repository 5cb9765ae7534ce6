/*
 * Loads the bundled switch config lazily. getInstance creates the one ZData on first use, and
 * getSwitchCfg reads switch_cfg.json from this class's package on its first call and keeps the
 * text. Both are synchronized, so concurrent first calls create one object and read the file once.
 */
package com.evreren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's data. The switch config is JSON object text whose keys turn features on (key "10":
 * UU ads); it ships with the app as switch_cfg.json beside this class.
 */
public class ZData {
    private static ZData instance;
    private String switchCfg;

    public static synchronized ZData getInstance() {
        if (instance == null) {
            instance = new ZData();
        }
        return instance;
    }

    /** The switch config, or null when the app has none. */
    public synchronized String getSwitchCfg() {
        // A missing or unreadable file leaves the field null, so each later call tries the read
        // again.
        if (switchCfg == null) {
            switchCfg = read("switch_cfg.json");
        }
        return switchCfg;
    }

    private static String read(String name) {
        try (InputStream in = ZData.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever the platform default is; any read failure, including one
            // on close, gives null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
