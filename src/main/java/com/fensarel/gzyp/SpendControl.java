/*
 * Holds the purchase configuration and order bookkeeping shared by the game's Java side, all in
 * static fields. Init must run first: it creates the Handler, derives userId from a colon-stripped
 * string, reads the sub-channel from activity metadata, and picks the payment SDK number and price
 * table. It then pushes default switches to JavaInterface. Pay checks the SIM and airplane mode,
 * makes a fresh order id, reports the item through JavaInterface, and returns a failed result to
 * the game through PayFinished. Later calls see whatever Init and InitSDKNo last stored.
 */
package com.fensarel.gzyp;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import org.game.lib.JavaInterface;

public class SpendControl
{
    public static final String putName = "a31";
    public static final String strServerPhoneNumber =  "4001234567";
    /**
     * Indexed by the same item type as payPrice and the activity's goodsNames.
     */
    public static     String [] PayThingName = new String[] {"Boom","Guard","Life","Coin","Plane_2","Plane_3","Life_OneCent","Coin_OneCent","Gift_OneCent_InGame"};
    public static  float[] payPrice = new float[] {2.00f,2.00f,2.00f,4.00f,6.00f,20.00f,0.01f,0.01f,0.01f} ;
 
    private static String strOrderId = "0"; 
    
    /**
     * Created in Init on the calling thread. UpdateApk posts its failure toast here, so Init must
     * run before a download can fail.
     */
    public static Handler handler = null;
    
    public static int paySDKNo = 0;
    public static String userId = "38783465";
    public static String subChannelName = "";     
    public static boolean isShowPayDialog = false;

    //开关变量 
    public static boolean isOneCent = false;  
    public static boolean isOneCentGiftInGame = true;  //赠送的1分钱道具是否显示
    private static boolean isLockLevel = true; 
    
    public static boolean isHasLabelTextAtStart = true;
     
    public static final String sdkNoDefault = "13|3|1";
     
    public static void Init(String strWifi,String SubscriberId)
    {
      handler = new Handler();   
      // For example, "aa:bb:cc" becomes userId "aabbcc"; when the argument is null, the preset
      // userId is kept.
      if(strWifi != null)
      {
          strWifi = strWifi.replaceAll(":","");
          userId = strWifi;  
      }
      
      InitSubChannelName();
    
      InitSDKNo(sdkNoDefault,ArcadeRaiden.operatorType);  //默认支付方式
      
      JavaInterface.SetRunMMWindowDefault(isShowPayDialog);
      JavaInterface.SetLockLevelDefault(isLockLevel);
      JavaInterface.SetOneCentGiftInGameShow(ArcadeRaiden.operatorType, isOneCentGiftInGame);
      
      if(isHasLabelTextAtStart)
      {
          new UIDialogText().initUIDialogText(ArcadeRaiden.operatorType);   
      }
    }  

    
    public static void Pay(int operatorType,int type)
    {  	        
        // Each rejection resumes the game with failure and price 0, so the game is not left
        // waiting for a result.
        if(ArcadeRaiden.isSimCardCanUse == false)
        {
            DialogControl.showToastDialog("购买失败，请插入sim卡后再购买");
            ArcadeRaiden.GameContinue(type, false,0,"","",false);  
        }
        else if(MobileDataStatus.getAirplaneMode())
        { 
            DialogControl.showToastDialog("购买失败，手机为飞行模式");
            ArcadeRaiden.GameContinue(type, false,0,"","",false);  
        }
        else
        {	 
            // The new id must exist before both GetOrderId calls below, so the report and the
            // result carry the same id.
            ChangeOrderId();
            JavaInterface.SendPayPropDataToHttp(SpendControl.PayThingName[type],1, SpendControl.payPrice[type], SpendControl.GetOrderId(),"0", paySDKNo);  
            // This branch always ends with isSuccess false and a failure toast.
            SpendControl.PayFinished(type,false,SpendControl.GetOrderId(),"",false);  
            DialogControl.showToastDialog("购买失败");
        }
    }  
 
    public static String GetPutString()
    {
          // An empty sub-channel triggers a fresh metadata read before the string is built.
          if(subChannelName .equals(""))
              InitSubChannelName();          
          // The layout is "2,a31_<channel>_<sub>,<userId>", cut to 24 characters. The fixed prefix
          // "2,a31_" already uses 6 of them, so the trailing userId is often shortened.
          String putString =  "2," + SpendControl.putName +"_"+ArcadeRaiden.getContext_2().channelName+"_"+subChannelName+","+ SpendControl.userId;
          putString = putString.substring(0,Math.min(24,putString.length()));
          return  putString;
    }
    
    public static void InitSubChannelName()
    {
        try
        {
            ArcadeRaiden context = ArcadeRaiden.getContext_2();	
            ActivityInfo appInfo = context.getPackageManager().getActivityInfo(context.getComponentName(),PackageManager.GET_META_DATA);
            // Any failure here, such as metadata being null, falls to the catch block and exits
            // the app.
            int iSubcName = appInfo.metaData.getInt("XiYouSubChannelName");
            subChannelName = String.valueOf(iSubcName);
        } 
        catch (Exception e)
        { 
            JavaInterface.exitApp();
        }    
    } 
    public static String GetSubChannelName()
    {
        if(subChannelName .equals(""))
            InitSubChannelName();  
        return subChannelName;
    }
	public static String GetOrderId()
    {
        return strOrderId;
    }
	
	private static void ChangeOrderId()
    {
        // The userId is followed by the millisecond time. An 8-character id plus 13 digits is 21
        // characters and fits. A 12-character id gives 25 characters and loses the last digit to
        // the 24-character cut.
        strOrderId = SpendControl.userId + String.valueOf( System.currentTimeMillis());
        strOrderId = strOrderId.substring(0,Math.min(24,strOrderId.length()));
    }
	
	public static void PayFinished(int type,boolean isSuccess,String tradeid,String orderid,boolean isSendDataToHttp)
    {
        ArcadeRaiden.GameContinue(type, isSuccess,SpendControl.payPrice[type],tradeid,orderid,isSendDataToHttp);   
    } 
    
    
        
    public static void InitSDKNo(String httpRet,int operatorType)
    {
        // An all-zero reply falls back to the "13|3|1" default.
        if(httpRet.equals("0|0|0"))  //返回全为0时使用默认值
        {
            httpRet = sdkNoDefault;
        }
        
        String sdk = SpendControl.GetPaySDKNo(httpRet,operatorType);          
      
        try
        {
            // A non-numeric field becomes 0, which the per-operator floors below then raise.
            paySDKNo = Integer.parseInt(sdk);
        } catch (Exception e)
        {	         
            e.printStackTrace();
            paySDKNo = 0;
        }

        // Compared before the floors are applied, so only a literal 100 clears
        // ArcadeRaiden.isMustPay.
        if(paySDKNo==100)
            ArcadeRaiden.isMustPay = false;        
       
        // Operator 3 gets a floor of 1; every other operator gets a floor of 2.
        if(operatorType == 2)
        {   
             if(paySDKNo < 2)
                 paySDKNo = 2;
             
        }
        else if(operatorType == 3)
        {    
             if(paySDKNo < 1)
                 paySDKNo = 1;
        }
        else
        { 
             if(paySDKNo < 2)
                 paySDKNo = 2;
        } 
        
        //1分钱道具相关 
        if(isOneCent &&  operatorType == 1)
           JavaInterface.SetIsAddLifeOneCent(isOneCent, 0); 
        
        
        // Only operator 1 with SDK 13 uses the changed table, where items 0 and 1 cost 1.00 and
        // 3.00; the default "13|3|1" with operator 1 leads here. Either way, a new array replaces
        // payPrice.
        boolean changePrice = false;
        if(operatorType == 1)
        {   
             if(paySDKNo==13)
             {                    
                 changePrice = true;	 
             } 
        }
        if(changePrice)
            payPrice = new float[] {1.00f,3.00f,2.00f,4.00f,6.00f,20.00f,0.01f,0.01f,0.01f} ;
        else
            payPrice = new float[] {2.00f,2.00f,2.00f,4.00f,6.00f,20.00f,0.01f,0.01f,0.01f} ;           
        
    } 
    
    public static String GetPaySDKNo(String httpRet,int operatorType)
    {
        String strDefault = "0";
        // Operator 1 maps to the first field, and 0 or below clamps to it. For example, "13|3|1"
        // with operator 2 yields "3". An index past the last field is caught and yields "0".
        int iIndex = operatorType - 1;
        if(iIndex < 0)
            iIndex = 0;
        // split takes a regex, in which a bare | would mean alternation, so the separators are
        // turned into # first.
        String[] strPayType = httpRet.replace('|', '#').split("#");
        String strPayNo = strDefault;
        try
        {
            strPayNo = strPayType[iIndex];
        } catch (Exception e)
        { 
            e.printStackTrace();
            strPayNo = strDefault;
        }
        return strPayNo;   
    }
    
}
