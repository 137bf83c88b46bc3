/*
 * Fills a list tile's views from the cursor row it currently sits on.
 */
package com.Velnevio.Training.Course;

import android.database.Cursor;
import android.view.View;

public interface ItemBindingUtils {

    void bind(View tile, Cursor cursor);

}
