/*
 * Recycler adapter that shows the current channel's videos, newest first, from a cursor over the
 * videos content URI. It sizes each tile from the grid's column width and a given height-to-width
 * ratio. Binding goes through the activity's ItemBindingUtils, and reload swaps in a fresh cursor
 * when the activity hears that a feed finished.
 */
package com.Velnevio.Training.Course;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Velnevio.Training.Course.FeedContract.VideosTable;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final YouTubeActivityBase activity;

    private final float heightPerWidth;

    private Cursor cursor;

    public VideoListAdapter(Activity activity, String ratio) {
        // The cast requires the hosting activity to be a YouTubeActivityBase.
        this.activity = (YouTubeActivityBase) activity;
        // ratio is "width:height", e.g. "16:9" gives 9 / 16 = 0.5625.
        String[] sides = ratio.split(":");
        heightPerWidth = Float.parseFloat(sides[1]) / Float.parseFloat(sides[0]);
        reload();
    }

    public void reload() {
        // The old cursor is closed before it is replaced.
        if (cursor != null) {
            cursor.close();
        }
        // Sorting published descending as text puts the newest first, because ISO 8601 timestamps
        // compare as strings.
        cursor = activity.getContentResolver().query(VideosTable.contentUri, null, VideosTable.CHANNEL_ID + " = ?",
                new String[] {String.valueOf(activity.getChannelId())}, VideosTable.PUBLISHED + " DESC");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_tile, parent, false);
        // Requires the RecyclerView to use a GridLayoutManager.
        int columns = ((GridLayoutManager) ((RecyclerView) parent).getLayoutManager()).getSpanCount();
        // Example: a 1080 px wide list with 3 columns and 8 dp decoration at density 2 gives 360 −
        // 16 = 344 px; a 16:9 ratio then gives a height of round(344 × 0.5625) = 194 px.
        int width = parent.getWidth() / columns - DimensionUtils.dpToPx(activity, activity.getDecorationSize());
        tile.getLayoutParams().height = Math.round(width * heightPerWidth);
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Moves the shared cursor to this row before binding, as ItemBindingUtils expects.
        cursor.moveToPosition(position);
        activity.getItemBindingUtils().bind(holder.itemView, cursor);
    }

}
