/*
 * Converts density-independent pixels to whole pixels, rounding to nearest: 64 dp at density 1.5
 * gives 96.
 */
package com.Velnevio.Training.Course;

import android.content.Context;

public final class DimensionUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
