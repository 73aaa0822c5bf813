/*
 * Shows short toasts using the activity ArcadeRaiden stored in onCreate.
 */
package com.fensarel.gzyp;

import android.widget.Toast;

public class DialogControl
{
    public static void showToastDialog(String text)
    {
        Toast.makeText(ArcadeRaiden.getContext_2(), text, Toast.LENGTH_SHORT).show();
    }
}
