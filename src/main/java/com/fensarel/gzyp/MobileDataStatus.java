/*
 * Reports airplane mode from global settings, a missing setting counting as off.
 */
package com.fensarel.gzyp;

import android.provider.Settings;

public class MobileDataStatus
{
    public static boolean getAirplaneMode()
    {
        return Settings.Global.getInt(ArcadeRaiden.getContext_2().getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
