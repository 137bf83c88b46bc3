/*
 * Holds a slide-direction enum and a check on whether the system animator duration scale allows
 * animation.
 */
package com.Velnevio.Training.Course;

import android.app.Activity;
import android.provider.Settings;

public final class BannerDisplay {

    public enum SlideDirection {
        DOWN, UP, NONE
    }

    public static final class ScreenUtils {

        public static boolean canAnimate(Activity activity) {
            // A scale of 0 gives false; a missing setting defaults to 1 and gives true.
            return Settings.Global.getFloat(activity.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f) != 0.0f;
        }

    }

}
