/*
 * Sets a tile's title from the cursor row and loads the row's thumbnail URL into its image view
 * with Glide; the cursor must already sit on the row.
 */
package com.Velnevio.Training.Course;

import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Velnevio.Training.Course.FeedContract.VideosTable;
import com.bumptech.glide.Glide;

public class YouTubeItemBinding implements ItemBindingUtils {

    @Override
    public void bind(View tile, Cursor cursor) {
        TextView title = (TextView) tile.findViewById(R.id.title);
        // getColumnIndexOrThrow throws when the column is missing, so the query behind the cursor
        // must include title and thumbnail_url.
        title.setText(cursor.getString(cursor.getColumnIndexOrThrow(VideosTable.TITLE)));
        ImageView thumbnail = (ImageView) tile.findViewById(R.id.thumbnail);
        Glide.with(tile.getContext()).load(cursor.getString(cursor.getColumnIndexOrThrow(VideosTable.THUMBNAIL_URL))).into(thumbnail);
    }

}
