/*
 * Stateless: it looks up the Vibrator on every call and vibrates for 200 ms, which needs the
 * VIBRATE permission.
 */
package com.selroto.finance.mxxxx.util;

import android.content.Context;
import android.os.Vibrator;

public class LiveHelper {

    /**
     * Alerts the user that a live push came in, with a short vibration.
     */
    public static void handlePush(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
    }
}
