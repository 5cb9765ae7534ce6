// Stand-in for TalkingData's account: it only logs the account set.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
    public static void setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
    }
}
