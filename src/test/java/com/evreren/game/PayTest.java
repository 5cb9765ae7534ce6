/*
 * Drives GameActivity.Pay, PayCompleted and callJava, with MiCommplatform's static paid switch
 * choosing each payment's outcome. Each test checks the single pay result sent to Unity and the Mi
 * request in the logs. It also checks the paid order kept in shared preferences: a paid order is
 * stored and resent in place of any new payment until PayCompleted clears it, while unpaid,
 * refused or unreadable orders leave nothing stored.
 */
package com.evreren.game;

import static com.evreren.game.GameActivityTest.launch;
import static com.evreren.game.GameActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PAY_RESULT = "PayCardTool(Instance).IsPayOkCallBack ";
    private GameActivity activity;

    @Before
    public void launchGame() {
        // Each test gets a fresh activity and empty logs, so messages from launch don't count.
        activity = launch(GameActivity.class);
        ShadowLog.clear();
    }

    @After
    public void unpaid() {
        // The paid switch is static and outlives the test, so it is reset after each one.
        MiCommplatform.setPaid(false);
    }

    private String deviceOrder(int amount) {
        // An order id is the device id, the amount and two runs of digits joined by '_'; e.g.
        // amount 600 matches "<id>_600_12_345".
        return TalkingDataGA.getDeviceId(activity) + "_" + amount + "_\\d+_\\d+";
    }

    private static String onlyPayResult() {
        List<String> sent = logs(UnityPlayer.TAG);
        // Exactly one message goes to Unity, the pay result; after the prefix it holds true or
        // false, Pay's first argument and the order id, joined by '|'.
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith(PAY_RESULT));
        return sent.get(0).substring(PAY_RESULT.length());
    }

    private String storedOrder() {
        // Where a paid order waits for PayCompleted: preferences file "__db__", key
        // "_orderStates_"; mode 0 is MODE_PRIVATE.
        return activity.getSharedPreferences("__db__", 0).getString("_orderStates_", null);
    }

    @Test
    public void unpaidOrderIsReportedAndNotStored() {
        GameActivity.Pay(7, 600);

        // The Mi pay request carries the order id and the same amount that Pay was given.
        assertTrue(logs("MiCommplatform").get(0).matches("miUniPay " + deviceOrder(600) + " amount 600"));
        assertTrue(onlyPayResult().matches("false\\|7\\|" + deviceOrder(600)));
        // An unpaid order is not kept, so nothing is resent later.
        assertNull(storedOrder());
    }

    @Test
    public void paidOrderIsResentUntilCompleted() {
        MiCommplatform.setPaid(true);
        GameActivity.Pay(7, 600);
        String paid = onlyPayResult();
        assertTrue(paid.matches("true\\|7\\|" + deviceOrder(600)));

        ShadowLog.clear();
        // While order 7 is stored, a new Pay starts no Mi payment and resends the stored result
        // unchanged, whatever its arguments.
        GameActivity.Pay(8, 300);
        assertEquals(paid, onlyPayResult());
        assertTrue(logs("MiCommplatform").isEmpty());

        // PayCompleted with Pay's first argument as text clears the stored order, after which
        // payments go ahead again.
        GameActivity.PayCompleted("7");
        ShadowLog.clear();
        GameActivity.Pay(8, 300);
        assertTrue(onlyPayResult().matches("true\\|8\\|" + deviceOrder(300)));
    }

    @Test
    public void unparseableStoredOrderIsDroppedAndPaymentGoesAhead() {
        // commit writes synchronously, so the broken value is stored before Pay reads it.
        activity.getSharedPreferences("__db__", 0).edit().putString("_orderStates_", "{broken").commit();

        GameActivity.Pay(7, 600);
        assertTrue(onlyPayResult().startsWith("false|7|"));
        assertNull(storedOrder());
    }

    @Test
    public void refusedPaymentsStartNothing() {
        // A zero amount is refused at once: false with an empty order id.
        GameActivity.Pay(7, 0);
        assertEquals("false|7|", onlyPayResult());

        ShadowLog.clear();
        // funcId 10 answers OK, yet nothing reaches Unity or the Mi SDK.
        assertEquals("OK", GameActivity.callJava("{\"funcId\":10}"));
        assertTrue(logs(UnityPlayer.TAG).isEmpty());
        assertTrue(logs("MiCommplatform").isEmpty());
    }
}
