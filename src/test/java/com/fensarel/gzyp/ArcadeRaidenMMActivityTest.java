/*
 * Robolectric tests of the pay window ArcadeRaidenMMActivity as the game drives it. Show starts
 * the window, which lists the item and its prices. Confirm reports the attempt and tells the game.
 * The SIM and airplane-mode checks fail the purchase. Cancel passes the failure on after 500 ms,
 * except for items 4 and 5, and the back key is ignored. Each test checks the shared static
 * JavaInterface.payType and isPaySuccess and the latest toast.
 */
package com.fensarel.gzyp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fensarel.gzyp.dangle.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.game.lib.JavaInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArcadeRaidenMMActivityTest
{
    private ArcadeRaiden game;

    /** The game starts, then opens the pay window for this item as it does through Show. */
    private ArcadeRaidenMMActivity openWindow(String simOperator, int type)
    {
        game = ArcadeRaidenTest.startGame(simOperator);
        ArcadeRaidenMMActivity.Show(type);
        // Show only issues the start intent; the window is then built from that intent and taken
        // through its lifecycle by setup.
        ArcadeRaidenMMActivity win = Robolectric.buildActivity(ArcadeRaidenMMActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Cleared after the window opens so each assertion sees only what the following click
        // produced.
        JavaInterface.payType = -1;
        return win;
    }

    private static String text(ArcadeRaidenMMActivity win, int id)
    {
        return ((TextView) win.findViewById(id)).getText().toString();
    }

    @Test
    public void showOpensTheWindowWithTheItemAndItsPrices()
    {
        // "46001" makes operatorType 2, for which item 1 shows a unit price of 2元.
        ArcadeRaidenMMActivity win = openWindow("46001", 1);
        assertSame(win, ArcadeRaidenMMActivity.GetContext());
        assertEquals("超级防护罩", text(win, R.id.mmwin_goodsname_value));
        assertEquals("2元", text(win, R.id.mmwin_unitprice_value));
        win = openWindow("46001", 6);
        assertEquals("1分钱复活", text(win, R.id.mmwin_goodsname_value));
        assertEquals("0.01元", text(win, R.id.mmwin_payprice_value));
    }

    @Test
    public void confirmReportsTheAttemptAndTheGameContinuesUnpaid() throws Exception
    {
        ArcadeRaidenMMActivity win = openWindow("46000", 0);
        URI report = URI.create(game.getString(R.string.pay_report_url));
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", report.getPort()), 0);
        server.createContext(report.getPath(), ex -> {
            received.add(ex.getRequestURI().getQuery());
            // -1 sends no body; closing the exchange lets getResponseCode in the report thread
            // return.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try
        {
            win.findViewById(R.id.mmwin_button_ok).performClick();
            assertTrue(win.isFinishing());
            // Runs the work waiting on the main looper before the result is checked.
            ShadowLooper.idleMainLooper();
            String orderId = SpendControl.GetOrderId();
            // The order id starts with the Wi-Fi MAC without its colons and is 24 characters long.
            assertTrue(orderId.startsWith("0a1b2c3d4e5f") && orderId.length() == 24);
            // Operator 1 ("46000") gives sdkNo 13 and a price of 1.0 for item 0; the wait allows
            // for the report's own thread.
            assertEquals("name=Boom&count=1&price=1.0&orderId=" + orderId + "&tradeId=0&sdkNo=13",
                    received.poll(10, TimeUnit.SECONDS));
            assertEquals(0, JavaInterface.payType);
            assertFalse(JavaInterface.isPaySuccess);
            assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        }
        finally
        {
            server.stop(0);
        }
    }

    @Test
    public void payFailsWithoutSimOrInAirplaneMode()
    {
        // A null operator starts the game with no SIM.
        openWindow(null, 2).findViewById(R.id.mmwin_button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("购买失败，请插入sim卡后再购买", ShadowToast.getTextOfLatestToast());
        assertEquals(2, JavaInterface.payType);

        ArcadeRaidenMMActivity win = openWindow("46003", 3);
        // Switched on after the window opened, so it is read when confirm is clicked.
        Settings.Global.putInt(game.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        win.findViewById(R.id.mmwin_button_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("购买失败，手机为飞行模式", ShadowToast.getTextOfLatestToast());
        assertEquals(3, JavaInterface.payType);
        assertFalse(JavaInterface.isPaySuccess);
    }

    @Test
    public void cancelHandsTheFailureOnAfterTheDelayButNotForItems4And5()
    {
        ArcadeRaidenMMActivity win = openWindow("46000", 2);
        win.findViewById(R.id.mmwin_button_cancel).performClick();
        assertTrue(win.isFinishing());
        // 499 ms and then 1 ms more pin the failure to exactly 500 ms after cancel.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertEquals(-1, JavaInterface.payType);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(2, JavaInterface.payType);
        assertFalse(JavaInterface.isPaySuccess);

        openWindow("46000", 4).findViewById(R.id.mmwin_button_cancel).performClick();
        // Five seconds pass and item 4 still sends nothing to the game.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(-1, JavaInterface.payType);
    }

    @Test
    public void backKeyKeepsTheWindowOpen()
    {
        ArcadeRaidenMMActivity win = openWindow("46000", 0);
        // Both halves of the press are sent, so a handler on either the down or the up event is
        // exercised.
        win.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        win.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(win.isFinishing());
        assertSame(win, ArcadeRaidenMMActivity.GetContext());
    }
}
