/*
 * Background worker that loads one YouTube feed page per intent into the content provider. For
 * each intent with extras it broadcasts FEED_STARTING, records the refresh time for first-page
 * loads, checks connectivity, picks a FeedLoader method from the URL's last path segment, shows a
 * toast if the load fails, optionally deletes the channel's older videos, and broadcasts
 * FEED_PROCESSED once the active load count is back to zero. IntentService runs onHandleIntent on
 * one worker thread, one intent at a time, so toasts are posted to a Handler made in onCreate.
 */
package com.Velnevio.Training.Course;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {

    private long channelId = -1;
    private String url = "";
    /**
     * Static, so it counts loads across every instance of the service; raised before loading and
     * lowered after it.
     */
    private static int activeLoads = 0;

    /**
     * Created in onCreate, which runs on the main thread, so posted toasts show there rather than
     * on the worker thread.
     */
    private Handler handler = null;

    public YouTubeService() {
        super("YouTubeService");
    }

    private void showToast(String message) {
        // Before onCreate the handler is null and the message is dropped.
        if (handler != null) {
            handler.post(new ToastRunnable(message, getApplicationContext()));
        }
    }

    private final static class ToastRunnable implements Runnable {

        private final String message;
        private final Context context;

        public ToastRunnable(String message, Context context) {
            this.message = message;
            // Keeps the application context rather than the one passed in.
            this.context = context.getApplicationContext();
        }

        @Override
        public final void run() {
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        Bundle extras = workIntent.getExtras();
        url = "";
        // Without extras nothing happens and no broadcast is sent.
        if (extras != null) {
            // A missing CHANNEL_ID reads as 0 and a missing URL as null, which later skips
            // loading.
            channelId = extras.getLong("CHANNEL_ID");
            url = extras.getString("URL");

            Intent respIntent = new Intent();
            respIntent.setAction("com.Velnevio.Training.Course.intent.action.FEED_STARTING");
            respIntent.addCategory(Intent.CATEGORY_DEFAULT);
            respIntent.putExtra("URL", url);
            respIntent.putExtra("STARTING", true);
            sendBroadcast(respIntent);

            activeLoads++;

            boolean isNextPage = extras.getBoolean("NEXT_PAGE", false);

            String now = DateUtils.now();

            if (!isNextPage) {
                String channelIdString = String.valueOf(channelId);
                // Mode 0 is MODE_PRIVATE; the entry maps the channel id string to the time this
                // load started, written synchronously by commit.
                SharedPreferences settings = getSharedPreferences("com.Velnevio.Training.Course.YouTubeRefreshDates", 0);
                if (settings != null) {
                    SharedPreferences.Editor refreshDatesEditor = settings.edit();
                    if (refreshDatesEditor != null) {
                        refreshDatesEditor.putString(channelIdString, now);
                        refreshDatesEditor.commit();
                    }
                }
            }

            ContentResolver contentResolver = getContentResolver();

            boolean feedLoadOK = false;

            // A failed reachability test falls back to the device's connectivity state, but only
            // when ACCESS_NETWORK_STATE is granted; the permission is checked once and cached in
            // NetworkUtils.
            boolean isNetworkAvailable = NetworkUtils.isReachable("http://www.youtube.com/");

            boolean isDataReachable;

            if (!isNetworkAvailable) {
                if (!NetworkUtils.permissionChecked) {
                    int permission = this.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
                    NetworkUtils.hasPermission = (permission == PackageManager.PERMISSION_GRANTED);
                    NetworkUtils.permissionChecked = true;
                }
                if (NetworkUtils.hasPermission) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    isDataReachable = activeNetwork != null && activeNetwork.isConnected();
                } else {
                    isDataReachable = false;
                }
            } else {
                isDataReachable = true;
            }

            if (isNetworkAvailable || isDataReachable) {

                FeedLoader feedLoader  = new FeedLoader(this);

                if (url != null && !url.equals("")) {

                    if (feedLoader.client != null) {

                        Uri uri = Uri.parse(url);
                        if (uri != null) {

                            int feedType = -1;

                            if (uri != null) {
                                // Example: a URL whose path ends in /playlistItems gives type 1
                                // and loadPlaylistItems; any other last segment reports error 51.
                                String path = uri.getLastPathSegment();
                                if (path != null && !path.equals("")) {
                                    if (path.equals("channels")) {
                                        feedType = 0;
                                    }
                                    else
                                    if (path.equals("playlistItems")) {
                                        feedType = 1;
                                    }
                                    else
                                    if (path.equals("search")) {
                                        feedType = 2;
                                    }
                                }
                            }

                            switch (feedType) {
                                case 0:
                                    feedLoadOK = feedLoader.loadChannels(uri, channelId, contentResolver, isNextPage);
                                    break;
                                case 1:
                                    feedLoadOK = feedLoader.loadPlaylistItems(uri, channelId, contentResolver, isNextPage);
                                    break;
                                case 2:
                                    feedLoadOK = feedLoader.loadSearch(uri, channelId, contentResolver, isNextPage);
                                    break;
                                default:
                                    feedLoader.reportError(51);
                                    break;
                            }
                        }
                    }
                }

                // Also reached with feedLoadOK still false when the URL is empty or null, the
                // loader has no client or parsing fails, so the toast shows whatever errorMessage
                // holds.
                if (!feedLoadOK) {
                    showToast(feedLoader.errorMessage);
                }

            } else {

                showToast(getString(R.string.no_data_connection));

            }

            activeLoads--;

            boolean removeItemsNotInFeed = extras.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);

            // Only for first-page loads: deletes this channel's rows whose last_update sorts
            // before the timestamp taken at the start of this intent.
            if (removeItemsNotInFeed && isNextPage == false) {
                String[] selectionArgs = new String[] {String.valueOf(channelId), now};
                contentResolver.delete(FeedContract.VideosTable.contentUri, "channel_id= ? AND last_update < ?", selectionArgs);
            }

            // The finish broadcast is sent only when no other load is counted as active.
            if (activeLoads == 0) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.Velnevio.Training.Course.intent.action.FEED_PROCESSED");
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra("URL", url);
                broadcastIntent.putExtra("STARTING", false);
                sendBroadcast(broadcastIntent);
            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
    }

}
