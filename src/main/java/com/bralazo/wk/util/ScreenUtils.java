/*
 * dip2px multiplies dp by the display density and adds 0.5 before truncating, so 10dp at density
 * 2.75 gives 28.
 */
package com.bralazo.wk.util;

import android.content.Context;

public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
