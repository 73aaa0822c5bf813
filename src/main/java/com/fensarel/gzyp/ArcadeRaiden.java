/*
 * Hosts the game's GL view and, on creation, stores whether the SIM is ready and its operator type
 * in static fields, then passes the Wi-Fi MAC and subscriber id to SpendControl.Init. Other
 * classes reach the activity through getContext_2, so onCreate must run before them. Pay runs the
 * purchase on SpendControl's handler, and GameContinue hands the outcome to JavaInterface and can
 * report it over HTTP.
 */
package com.fensarel.gzyp;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.game.lib.JavaInterface;

public class ArcadeRaiden extends Activity
{
    /**
     * Null until onCreate runs; each newly created activity replaces it.
     */
    private static ArcadeRaiden context = null;
    public static boolean isSimCardCanUse = false;
    public static int operatorType = 0;   //1 移动 2 联通 3 电信 0 无
    public static boolean isMustPay = true;
    public String channelName = "dangle";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(new Cocos2dxGLSurfaceView(this));

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        isSimCardCanUse = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        // A null operator becomes the text "null", so a phone with no SIM falls through to 0.
        String op = String.valueOf(tm.getSimOperator());
        if(op.equals("46000") || op.equals("46002") || op.equals("46007"))
            operatorType = 1;
        else if(op.equals("46001"))
            operatorType = 2;
        else if(op.equals("46003"))
            operatorType = 3;
        else
            operatorType = 0;

        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        SpendControl.Init(wifi.getConnectionInfo().getMacAddress(), tm.getSubscriberId());
    }

    public static ArcadeRaiden getContext_2()
    {
        return context;
    }

    public static void Pay(final int type)
    {
        SpendControl.handler.post(new Runnable()
        {
            public void run()
            {
                // operatorType is read when the task runs, not when Pay is called.
                SpendControl.Pay(operatorType, type);
            }
        });
    }

    public static void GameContinue(int type, boolean isSuccess, float price, String tradeid, String orderid, boolean isSendDataToHttp)
    {
        JavaInterface.GameContinue(type, isSuccess);
        // type also indexes SpendControl.PayThingName here, so it must be within that array's
        // range.
        if(isSendDataToHttp)
            JavaInterface.SendPayPropDataToHttp(SpendControl.PayThingName[type], 1, price, orderid, tradeid, SpendControl.paySDKNo);
    }
}
