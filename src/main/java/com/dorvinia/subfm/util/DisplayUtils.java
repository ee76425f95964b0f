/*
 * Converts dp values to pixels for the current display.
 */
package com.dorvinia.subfm.util;

import android.content.Context;

/**
 * Display metrics helpers.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
        // + 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }
}
