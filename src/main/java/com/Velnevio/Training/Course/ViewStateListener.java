package com.Velnevio.Training.Course;

import android.view.View;

/**
 * Told when a banner has slid out and is hidden.
 */
public interface ViewStateListener {

    void onHidden(View view);

}
