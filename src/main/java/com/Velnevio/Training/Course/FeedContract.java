/*
 * Names the videos table, its columns and the content URI through which FeedLoader writes rows and
 * VideoListAdapter reads them; FeedProvider builds the table from these names.
 */
package com.Velnevio.Training.Course;

import android.net.Uri;
import android.provider.BaseColumns;

public final class FeedContract {

    public static final class VideosTable implements BaseColumns {

        public static final String TABLE_NAME = "videos";

        /**
         * FeedProvider does not read the path and always works on this one table.
         */
        public static final Uri contentUri = Uri.parse("content://com.Velnevio.Training.Course.feed/" + TABLE_NAME);

        public static final String CHANNEL_ID = "channel_id";

        public static final String VIDEO_ID = "video_id";

        public static final String TITLE = "title";

        public static final String PUBLISHED = "published";

        public static final String THUMBNAIL_URL = "thumbnail_url";

        public static final String LAST_UPDATE = "last_update";

    }

}
