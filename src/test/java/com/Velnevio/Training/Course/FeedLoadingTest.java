/*
 * Runs YouTubeService directly against a local API stub on port 8089. The tests check the stored
 * titles for channel 7, the broadcasts, the next-page token, the refresh date, row pruning and the
 * error toasts. load builds the same intent as YouTubeActivityBase.loadFeed, handles it
 * synchronously, idles the main looper and reads the titles back newest first.
 */
package com.Velnevio.Training.Course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.Velnevio.Training.Course.FeedContract.VideosTable;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.YouTubeApiStub;

@RunWith(RobolectricTestRunner.class)
public class FeedLoadingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The stub is started once per run; a BindException means an earlier test already has it
     * listening, so it is ignored.
     */
    static void startStub() throws Exception {
        try {
            YouTubeApiStub.start(8089);
        } catch (BindException alreadyStartedInThisRun) {
        }
    }

    @Before
    public void setUp() throws Exception {
        startStub();
        // Each test starts with network-state permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    }

    private List<String> load(String feed, boolean nextPage, boolean removeItemsNotInFeed) {
        Intent intent = new Intent(app, YouTubeService.class).putExtra("URL", "http://localhost:8089/youtube/v3/" + feed)
                .putExtra("CHANNEL_ID", 7L).putExtra("NEXT_PAGE", nextPage).putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
        // handleIntent runs the service's work on this thread, so the load is complete when it
        // returns.
        Robolectric.buildIntentService(YouTubeService.class, intent).create().handleIntent();
        // Delivers anything posted to the main thread, such as toasts.
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        // Sorting published descending matches the adapter, so index 0 is the newest title.
        Cursor cursor = app.getContentResolver().query(VideosTable.contentUri, new String[] {"title"}, "channel_id = ?", new String[] {"7"}, "published DESC");
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        return titles;
    }

    @Test
    public void playlistItemsLoadPageByPage() throws Exception {
        // The first page's newest item is expected to be the final lesson.
        assertEquals("Lesson 14: Final test", load("playlistItems?playlistId=UU1&maxResults=6", false, false).get(0));
        // The first two broadcasts are expected to be starting and then processed, with the
        // processed one carrying the URL as sent.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertTrue(broadcasts.get(0).getAction().endsWith("FEED_STARTING"));
        assertTrue(broadcasts.get(1).getAction().endsWith("FEED_PROCESSED"));
        assertTrue(broadcasts.get(1).getStringExtra("URL").endsWith("UU1&maxResults=6"));
        SharedPreferences refreshDates = app.getSharedPreferences("com.Velnevio.Training.Course.YouTubeRefreshDates", 0);
        String refreshed = refreshDates.getString("7", "none");

        // Token stored after page one; it is put in the URL with NEXT_PAGE set to true to fetch
        // page two.
        String token = app.getSharedPreferences(FeedLoader.NEXT_PAGE_TOKENS, 0).getString("7", null);
        // Sleeping makes any new refresh date differ from the stored one in its milliseconds.
        Thread.sleep(5);
        // After two pages of six, index 11 is the oldest of the twelve titles.
        assertEquals("Lesson 3: Core strength", load("playlistItems?playlistId=UU1&maxResults=6&pageToken=" + token, true, false).get(11));
        // A next-page load must leave the refresh date unchanged.
        assertEquals(refreshed, refreshDates.getString("7", null));
    }

    @Test
    public void searchAndChannelsFeeds() {
        // The search for "core" keeps only matching videos, whose ids come from each item's id
        // object.
        assertEquals("[Lesson 13: Core and breathing, Lesson 6: Core endurance, Lesson 3: Core strength]",
                load("search?part=snippet&channelId=UC1&q=core&maxResults=6", false, false).toString());
        // Removes every row, so the channels result is checked on its own.
        app.getContentResolver().delete(VideosTable.contentUri, null, null);
        // The channels URL resolves to UC2's uploads playlist, and that playlist's items are
        // loaded.
        assertEquals("[Evening stretching, Yoga for a strong core, Yoga flow for beginners]",
                load("channels?part=contentDetails&id=UC2&maxResults=6", false, false).toString());
    }

    @Test
    public void firstPageDropsRowsThatTheLoadDidNotTouch() throws Exception {
        // First loads six rows for channel 7.
        load("playlistItems?playlistId=UU1&maxResults=6", false, false);
        // A channel-8 row with an empty LAST_UPDATE, which must survive pruning of channel 7.
        ContentValues otherChannel = new ContentValues();
        otherChannel.put(VideosTable.CHANNEL_ID, 8);
        otherChannel.put(VideosTable.LAST_UPDATE, "");
        app.getContentResolver().insert(VideosTable.contentUri, otherChannel);
        // Keeps the next load's timestamp distinct from the first load's.
        Thread.sleep(5);
        // Reloading three items with pruning on leaves three channel-7 rows; the other three keep
        // the older LAST_UPDATE and are removed.
        assertEquals(3, load("playlistItems?playlistId=UU1&maxResults=3", false, true).size());
        // Three rows for channel 7 plus the channel-8 row.
        assertEquals(4, app.getContentResolver().query(VideosTable.contentUri, null, null, null, null).getCount());
    }

    @Test
    public void errorsAreToasted() {
        // A videos URL is expected to give error code 51 in the toast.
        load("videos?id=v1a01", false, false);
        assertEquals(app.getString(R.string.feed_error, 51), ShadowToast.getTextOfLatestToast());
        // An unknown playlist is expected to store nothing and to toast the 404 status.
        assertTrue(load("playlistItems?playlistId=UU9", false, false).isEmpty());
        assertEquals(app.getString(R.string.feed_error, 404), ShadowToast.getTextOfLatestToast());
        // With no active network, the no-connection message is expected in place of a fetch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(load("playlistItems?playlistId=UU1", false, false).isEmpty());
        assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());

        int broadcasts = shadowOf(app).getBroadcastIntents().size();
        // An intent with no extras must send no broadcast.
        Robolectric.buildIntentService(YouTubeService.class, new Intent(app, YouTubeService.class)).create().handleIntent();
        assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
    }

}
