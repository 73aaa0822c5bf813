/*
 * Shows a confirmation screen for one in-game purchase and passes the player's choice back to the
 * game. The static Show call stores the item index in payType and starts the activity. onCreate
 * then fills the name and price labels from the parallel goodsNames and mmPrice arrays at that
 * index. Confirming hands the index to ArcadeRaiden.Pay. Cancelling calls PayFinished, which waits
 * a delay chosen by item type and then queues GameContinue on the Cocos2d-x GL thread. Because
 * payType and context are static, only one dialog's state exists at a time, and Show must run
 * before onCreate.
 */
package com.fensarel.gzyp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fensarel.gzyp.dangle.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ArcadeRaidenMMActivity extends Activity implements OnClickListener
{ 
   private static   ArcadeRaidenMMActivity context = null ;
    /**
     * Index into goodsNames, mmPrice and SpendControl.payPrice, so all three arrays must keep the
     * same nine entries in the same order; Show sets it and PayFinished reads it again later.
     */
    private static int payType = 0; 
    private static String[] goodsNames = {"6枚炸弹","超级防护罩","原地复活3架飞机","4万金币","火力礼包1","火力礼包2","1分钱复活","1分钱礼包","1分钱礼包"};
    private static float[] mmPrice = {2.00f,2.00f,2.00f,4.00f,6.00f,20.00f,0.01f,0.01f,0.01f};
    private Button[] button = new Button[2]; 
    private TextView[] labels = new TextView[3]; 
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arcaderaidenmmactivity);
        context = this;
        

      //******************************界面*********************************************//
        int[] buttonIds = new int[]{R.id.mmwin_button_ok,R.id.mmwin_button_cancel};
        for(int i = 0; i <  buttonIds.length;i++)
        {
            button[i] = findViewById(buttonIds[i]);
            button[i].setOnClickListener(this);
        } 
        int[] labelIds = {R.id.mmwin_goodsname_value,R.id.mmwin_unitprice_value,R.id.mmwin_payprice_value};
        // Unit price and payment price are both the single-item price; for example, index 3 gives
        // "4元" in both labels.
        String[] goodsNameValue = {goodsNames[payType],FloatToString(mmPrice[payType]) +"元",FloatToString(mmPrice[payType]) +"元"};  //商品名，单价，支付价格
        for(int i = 0; i <  labelIds.length;i++)
        {
            labels[i] = findViewById(labelIds[i]); 
            labels[i].setText(goodsNameValue[i]);
        } 
     // *******************************界面**********************************************//           

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void finalize()
    {
    }


    @Override
    public void onClick(View v)
    { 
        int id = v.getId();   
        if(id == R.id.mmwin_button_cancel)
        {             
            // Cleared before finishing, so GetContext returns null once the player has chosen.
            ArcadeRaidenMMActivity.context = null;
            finish();
            PayFinished(payType, false,"","",false);
        }
        else if(id == R.id.mmwin_button_ok) 
        { 
            // Same clearing as the cancel branch, done before the purchase is handed off.
            ArcadeRaidenMMActivity.context = null;
            finish();
            ArcadeRaiden.Pay(payType);
        } 
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    { 
        // Every key, Back included, returns false, so this method marks none as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            event.getRepeatCount(); 
            return false;
        }
        return false;
    } 
 
    /**
     * The delay depends on the static payType, not on the type argument. Items 2, 3 and 6 wait 500
     * ms. Items 4 and 5 wait 20 ms on success, and on failure the game is not resumed at all.
     * Every other item waits 100 ms. For example, cancelling item 5 never reaches GameContinue.
     */
    public void  PayFinished(int type,boolean isSuccess,String tradeid,String orderid,boolean isSendDataToHttp)
    {
        long lTime = 0;
        boolean isRunGameContinue = true;
        if(payType == 2||payType == 3||payType == 6)
             lTime = 500;   
        else if(payType >= 4 && payType <= 5)
        {
           if(isSuccess)  //充值
               lTime = 20; 
           else
               isRunGameContinue = false;
        }
        else
            lTime = 100; 
        
        if(isRunGameContinue)
        {
            // The Handler binds to the calling thread's looper (the UI thread for onClick).
            // queueEvent then moves the work onto the GL thread, where the game code runs.
            new Handler().postDelayed(new Runnable()
            {
                public void run()
                {             
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
                    {
                        public void run()
                        {  
                            // The price reported comes from SpendControl.payPrice, not mmPrice.
                            // After InitSDKNo swaps tables, index 0 reports 1.00 even though this
                            // screen showed 2.
                            ArcadeRaiden.GameContinue(payType, isSuccess,SpendControl.payPrice[payType],tradeid,orderid,isSendDataToHttp);
                        } 
                    }); 
                }
           }, lTime);   
        }
     
    }
    
    /**
     * Whole values drop the decimal part: 2.00f becomes "2", while 0.01f stays "0.01".
     */
    public static String FloatToString(float fValue)
    {                
        String strRet; 
        if(fValue == (int)fValue)
            strRet = String.valueOf((int)fValue);   
        else
            strRet = String.valueOf(fValue);           
        return strRet;
    } 
    
    
    
  /***********************************外部调用***************************************/  
    public static void Show(int type)
    {
        // payType must be stored before startActivity, because onCreate reads it to fill the
        // labels.
        payType = type;      
        ArcadeRaiden.getContext_2().startActivity(new Intent(ArcadeRaiden.getContext_2(), ArcadeRaidenMMActivity.class));
    }    
    public static ArcadeRaidenMMActivity GetContext()
    {
        return context;
    }
}
