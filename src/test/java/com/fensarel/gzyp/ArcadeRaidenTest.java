/*
 * Robolectric tests of ArcadeRaiden's start-up. startGame, which the other test classes also use,
 * fakes the SIM, subscriber id and Wi-Fi MAC on the shadow services before setup runs onCreate, so
 * each test starts from a known phone. The checks cover the operator mapping, what SpendControl
 * and JavaInterface hold afterwards, and that missing activity meta-data ends the app.
 */
package com.fensarel.gzyp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.game.lib.JavaInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ArcadeRaidenTest
{
    /** Starts the game as the host does, on a phone with this SIM operator (null: no SIM). */
    static ArcadeRaiden startGame(String simOperator)
    {
        ActivityController<ArcadeRaiden> controller = Robolectric.buildActivity(ArcadeRaiden.class);
        // get() returns the activity before onCreate has run, so its system services can be faked
        // first.
        ArcadeRaiden game = controller.get();
        TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(simOperator == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimOperator(simOperator);
        shadowOf(tm).setSubscriberId("460001234567890");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Given with colons; SpendControl.userId keeps it without them, as 0a1b2c3d4e5f.
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) game.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // setup drives the lifecycle, which runs onCreate against the faked services.
        return controller.setup().get();
    }

    @Test
    public void startReadsSimWifiAndManifestAndTellsTheGame()
    {
        ArcadeRaiden game = startGame("46001");
        assertTrue(shadowOf(game).getContentView() instanceof Cocos2dxGLSurfaceView);
        assertSame(game, ArcadeRaiden.getContext_2());
        assertTrue(ArcadeRaiden.isSimCardCanUse);
        assertEquals(2, ArcadeRaiden.operatorType);
        assertEquals("0a1b2c3d4e5f", SpendControl.userId);
        // Values set at start for operator 2: sub-channel 1001, SDK number 3 and a price of 2.00
        // for item 0.
        assertEquals("1001", SpendControl.subChannelName);
        assertEquals(3, SpendControl.paySDKNo);
        assertEquals(2.00f, SpendControl.payPrice[0], 0);
        assertFalse(JavaInterface.isRunMMWindowDefault);
        assertTrue(JavaInterface.isLockLevelDefault);
        assertEquals(2, JavaInterface.oneCentGiftOperatorType);
        assertTrue(JavaInterface.isOneCentGiftInGameShow);
        assertEquals("仅需2元.点击确认购买.", JavaInterface.dialogLabelText[0]);
        assertEquals("仅需0.1元.点击确认购买.", JavaInterface.dialogLabelText[7]);
    }

    @Test
    public void operatorCodesMapToOperatorTypes()
    {
        // Codes and expected types pair by index; an unknown code such as 31026 and a missing SIM
        // both give 0.
        String[] codes = {"46000", "46002", "46007", "46001", "46003", "31026", null};
        int[] types = {1, 1, 1, 2, 3, 0, 0};
        for (int i = 0; i < codes.length; i++)
        {
            startGame(codes[i]);
            assertEquals(codes[i], types[i], ArcadeRaiden.operatorType);
        }
        // The static fields describe the last start, here the one with no SIM.
        assertFalse(ArcadeRaiden.isSimCardCanUse);
    }

    @Test
    public void missingSubChannelEndsTheApp() throws Exception
    {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager().getActivityInfo(
                new android.content.ComponentName(app, ArcadeRaiden.class), 0);
        // Dropping the activity's meta-data makes the start fail; the test expects the same finish
        // and process kill as JavaInterface.exitApp.
        info.metaData = null;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        ArcadeRaiden game = startGame("46000");
        assertTrue(game.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
