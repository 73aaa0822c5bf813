/*
 * Tests how SpendControl picks its SDK number and prices from a |-separated server reply and the
 * operator type, and how it builds the put string.
 */
package com.fensarel.gzyp;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpendControlTest
{
    private static int sdkNo(String reply, int operatorType)
    {
        SpendControl.InitSDKNo(reply, operatorType);
        return SpendControl.paySDKNo;
    }

    @Test
    public void serverSdkNumbersFallBackAndAreRaisedToTheOperatorsMinimum()
    {
        // An all-zero reply falls back to the operator's default: 13, 3 and 1 for operators 1, 2
        // and 3.
        assertEquals(13, sdkNo("0|0|0", 1));
        assertEquals(1.00f, SpendControl.payPrice[0], 0);
        assertEquals(3.00f, SpendControl.payPrice[1], 0);
        assertEquals(3, sdkNo("0|0|0", 2));
        assertEquals(2.00f, SpendControl.payPrice[0], 0);
        assertEquals(1, sdkNo("0|0|0", 3));
        assertEquals(2, sdkNo("1|1|0", 2));
        assertEquals(1, sdkNo("1|1|0", 3));
        assertEquals(2, sdkNo("1|5|5", 0));
        assertEquals(1, sdkNo("9", 3));
        assertEquals(2, sdkNo("x|5|5", 1));
        assertEquals("7", SpendControl.GetPaySDKNo("7|8|9", 0));

        ArcadeRaiden.isMustPay = true;
        // A reply of 100 is kept and also clears ArcadeRaiden.isMustPay, so the flag is set to
        // true first.
        assertEquals(100, sdkNo("100|3|1", 1));
        assertFalse(ArcadeRaiden.isMustPay);
    }

    @Test
    public void putStringNamesChannelSubChannelAndUserIdIn24Chars()
    {
        ArcadeRaidenTest.startGame("46000");
        // Channel dangle, sub-channel 1001 and the MAC-based user id, cut so the whole string is
        // 24 characters.
        assertEquals("2,a31_dangle_1001,0a1b2c", SpendControl.GetPutString());
        SpendControl.subChannelName = "";
        assertEquals("1001", SpendControl.GetSubChannelName());
    }
}
