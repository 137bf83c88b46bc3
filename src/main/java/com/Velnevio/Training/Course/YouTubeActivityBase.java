/*
 * Base screen for one YouTube feed. It lays videos out in an evenly spaced grid, keys stored rows
 * and page tokens by a channel id derived from the feed URL, and starts YouTubeService to load the
 * feed. A receiver registered in onCreate and removed in onDestroy hears starting and processed
 * broadcasts for URLs that begin with this feed URL, reloads the video list and tells the
 * subclass. The feed is fetched on first open when no refresh date is stored for the channel, and
 * again from the refresh menu item.
 */
package com.Velnevio.Training.Course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

public abstract class YouTubeActivityBase extends AndromoActivity {

    protected RecyclerView recyclerView;

    private RecyclerView.Adapter adapter;

    private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Next-page loads append pageToken to the feed URL, so the prefix match still accepts
            // them; broadcasts for other feeds, or with no URL, are ignored.
            String url = intent.getStringExtra("URL");
            if (url == null || !url.startsWith(getFeedUrl())) {
                return;
            }
            // STARTING set to true marks the start of a load; any other broadcast that passes the
            // filter counts as finished.
            if (intent.getBooleanExtra("STARTING", false)) {
                onFeedStarted();
            } else {
                // Only a VideoListAdapter is reloaded; other adapters from createAdapter are left
                // to the subclass.
                if (adapter instanceof VideoListAdapter) {
                    ((VideoListAdapter) adapter).reload();
                }
                onFeedFinished();
            }
        }
    };

    public abstract ItemBindingUtils getItemBindingUtils();

    protected abstract String getFeedUrl();

    protected abstract void onFeedStarted();

    protected abstract void onFeedFinished();

    protected abstract RecyclerView.Adapter createAdapter();

    protected abstract float getDecorationSize();

    protected abstract int getDecorationType();

    protected abstract boolean getLayoutMatchNaturalSpanSize();

    protected abstract float getLayoutMaxSpanSize();

    protected abstract float getLayoutMinSpanSize();

    protected abstract int getLayoutColumns();

    protected abstract int getLayoutMaxSpansPortrait();

    protected abstract int getLayoutMaxSpansLandscape();

    protected abstract int getLayoutMinSpans();

    protected abstract int getLayoutStyle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, getLayoutColumns()));
        // Half the decoration on each side of every tile makes the gap between tiles the full
        // size, e.g. 8 dp at density 2 gives 8 px per side and 16 px between tiles.
        final int space = DimensionUtils.dpToPx(this, getDecorationSize()) / 2;
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, space, space, space);
            }
        });
        // VideoListAdapter reads the GridLayoutManager set above when it creates tiles.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        IntentFilter filter = new IntentFilter("com.Velnevio.Training.Course.intent.action.FEED_STARTING");
        filter.addAction("com.Velnevio.Training.Course.intent.action.FEED_PROCESSED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Not exported, so only broadcasts from within the app reach it.
        registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // With no stored refresh date the channel counts as never refreshed, so a first load
        // starts automatically.
        if (!getSharedPreferences("com.Velnevio.Training.Course.YouTubeRefreshDates", 0).contains(String.valueOf(getChannelId()))) {
            refreshFeed();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so no receiver outlives the activity.
        unregisterReceiver(feedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh) {
            refreshFeed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected long getChannelId() {
        // The feed URL's String hash widened to long, possibly negative; the same URL always gives
        // the same id, which keys stored rows, page tokens and refresh dates.
        return getFeedUrl().hashCode();
    }

    protected void refreshFeed() {
        // A refresh loads the first page and asks for rows not in the feed to be removed.
        loadFeed(false, true);
    }

    protected void loadFeed(boolean nextPage, boolean removeItemsNotInFeed) {
        String url = getFeedUrl();
        if (nextPage) {
            // With no stored token there is no further page, so the subclass is told the load
            // finished and the service is not started.
            String token = getSharedPreferences(FeedLoader.NEXT_PAGE_TOKENS, 0).getString(String.valueOf(getChannelId()), null);
            if (token == null) {
                onFeedFinished();
                return;
            }
            // e.g. "…/playlistItems?playlistId=UU1" becomes
            // "…/playlistItems?playlistId=UU1&pageToken=" followed by the stored token.
            url = Uri.parse(url).buildUpon().appendQueryParameter("pageToken", token).build().toString();
        }
        Intent intent = new Intent(this, YouTubeService.class);
        intent.putExtra("URL", url);
        intent.putExtra("CHANNEL_ID", getChannelId());
        intent.putExtra("NEXT_PAGE", nextPage);
        intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        // FeedLoadingTest builds an intent with the same four extras and runs the service with it
        // directly.
        startService(intent);
    }

}
