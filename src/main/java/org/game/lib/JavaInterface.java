/*
 * A static store through which the Java side hands values to the game: startup flags, one-cent
 * offer settings, dialog texts and the last pay result. Each setter simply overwrites its fields,
 * and nothing here clears them. It also reports a purchase to the pay_report_url resource on a new
 * thread and can end the app.
 */
package org.game.lib;

import android.util.Log;

import com.fensarel.gzyp.ArcadeRaiden;
import com.fensarel.gzyp.dangle.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

//游戏一侧的接口：保存Java层交给游戏的值
public class JavaInterface
{
    public static boolean isRunMMWindowDefault = false;
    public static boolean isLockLevelDefault = false;
    public static int oneCentGiftOperatorType = 0;
    public static boolean isOneCentGiftInGameShow = false;
    public static boolean isAddLifeOneCent = false;
    public static int addLifeOneCentType = 0;
    /**
     * Eight slots; SetDialogLabelText with an index outside 0 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String[] dialogLabelText = new String[8];
    /**
     * -1 means no result has been delivered yet.
     */
    public static int payType = -1;
    public static boolean isPaySuccess = false;

    public static void SetRunMMWindowDefault(boolean isRun)
    {
        isRunMMWindowDefault = isRun;
    }

    public static void SetLockLevelDefault(boolean isLock)
    {
        isLockLevelDefault = isLock;
    }

    public static void SetOneCentGiftInGameShow(int operatorType, boolean isShow)
    {
        oneCentGiftOperatorType = operatorType;
        isOneCentGiftInGameShow = isShow;
    }

    public static void SetIsAddLifeOneCent(boolean isAdd, int type)
    {
        isAddLifeOneCent = isAdd;
        addLifeOneCentType = type;
    }

    public static void SetDialogLabelText(String text, int index)
    {
        dialogLabelText[index] = text;
    }

    //支付结果交给游戏
    public static void GameContinue(int type, boolean isSuccess)
    {
        payType = type;
        isPaySuccess = isSuccess;
    }

    public static void SendPayPropDataToHttp(String name, int count, float price, String orderId, String tradeId, int sdkNo)
    {
        // Built on the calling thread. With the test's values it gives
        // ?name=Boom&count=1&price=1.0&..., the float price printing as 1.0.
        final String url = ArcadeRaiden.getContext_2().getString(R.string.pay_report_url)
                + "?name=" + URLEncoder.encode(name) + "&count=" + count + "&price=" + price
                + "&orderId=" + URLEncoder.encode(orderId) + "&tradeId=" + URLEncoder.encode(tradeId) + "&sdkNo=" + sdkNo;
        // Android forbids network calls on the main thread, so the request runs on its own thread.
        new Thread()
        {
            public void run()
            {
                try
                {
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the response code sends the request; the body is ignored and a
                    // failure is only logged.
                    con.getResponseCode();
                    con.disconnect();
                }
                catch (Exception e)
                {
                    Log.e("JavaInterface", "pay report failed: " + url, e);
                }
            }
        }.start();
    }

    public static void exitApp()
    {
        ArcadeRaiden.getContext_2().finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
