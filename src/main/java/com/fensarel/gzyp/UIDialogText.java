/*
 * Sends eight purchase-prompt strings to the native side, choosing one of three text sets by
 * operator type. SpendControl.Init calls initUIDialogText once at start-up when its label switch
 * is on.
 */
package com.fensarel.gzyp;

import org.game.lib.JavaInterface;

public class UIDialogText
{
    /**
     * Rows are selected by operatorType minus one. Each row needs at least eight entries because
     * the loop below is fixed at eight. The rows differ only in the eighth text.
     */
    private String[][] strDialogTextDefault = new String[][]//描述文字
    {
        new String[] 
        {        
             "仅需" +"2元.点击确认购买.",  //道具1
             "仅需" +"2元.点击确认购买.",  //道具2
             "仅需" +"2元.点击确认购买.",  //道具3
             "仅需" +"4元.点击确认购买.",  //道具4
             "仅需" +"6元.点击确认购买.",  //道具5 
             "仅需" +"20元.点击确认购买.", //道具6
             "仅需" +"6元.点击确认购买.",  //道具7
             "仅需" +"0.1元.点击确认购买.", //道具8
        },
        new String[] 
        {        
             "仅需" +"2元.点击确认购买.",  //道具1
             "仅需" +"2元.点击确认购买.",  //道具2
             "仅需" +"2元.点击确认购买.",  //道具3
             "仅需" +"4元.点击确认购买.",  //道具4
             "仅需" +"6元.点击确认购买.",  //道具5 
             "仅需" +"20元.点击确认购买.", //道具6
             "仅需" +"6元.点击确认购买.",  //道具7
             "仅需" +"0.1元.点击确认购买.", //道具8
        },
        new String[] 
        {        
             "仅需" +"2元.点击确认购买.",  //道具1
             "仅需" +"2元.点击确认购买.",  //道具2
             "仅需" +"2元.点击确认购买.",  //道具3
             "仅需" +"4元.点击确认购买.",  //道具4
             "仅需" +"6元.点击确认购买.",  //道具5 
             "仅需" +"20元.点击确认购买.", //道具6
             "仅需" +"6元.点击确认购买.",  //道具7
             "仅需" +"1元.点击确认购买.", //道具8
        },
    }; 
    public void initUIDialogText(int operatorType)
    {
        
        // Zero or below clamps to the first row. An operator above 3 would index past the three
        // rows and throw.
        int iIndex = operatorType - 1;
        if(iIndex < 0)
            iIndex = 0;
        
        for(int i = 0; i < 8; i++)
        {
            // Label slot i on the native side receives the row's i-th text.
            JavaInterface.SetDialogLabelText(strDialogTextDefault[iIndex][i], i);
        }
    }
}
