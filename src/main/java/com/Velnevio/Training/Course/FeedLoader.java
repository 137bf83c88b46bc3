/*
 * Fetches YouTube Data API JSON with OkHttp and upserts each video into the videos table under a
 * caller-chosen channel id, keyed by channel and video id. A channels URL is first resolved to its
 * uploads playlist and then handled as a playlist-items URL. Search and playlist items share
 * loadVideos, which also stores or clears the next page token per channel in shared preferences. A
 * failed fetch or an unparseable response returns false and leaves a localised message in
 * errorMessage.
 */
package com.Velnevio.Training.Course;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.Velnevio.Training.Course.FeedContract.VideosTable;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedLoader {

    /**
     * Shared-preferences file; YouTubeActivityBase reads the token from it to request the next
     * page.
     */
    public static final String NEXT_PAGE_TOKENS = "com.Velnevio.Training.Course.YouTubeNextPageTokens";

    public OkHttpClient client = new OkHttpClient();

    /**
     * Empty until the first error and overwritten rather than cleared, so callers must check the
     * boolean result before reading it.
     */
    public String errorMessage = "";

    private final Context context;

    public FeedLoader(Context context) {
        this.context = context;
    }

    public boolean loadChannels(Uri uri, long channelId, ContentResolver contentResolver, boolean isNextPage) {
        JSONObject feed = fetch(uri);
        if (feed == null) {
            return false;
        }
        try {
            // Only the first item's uploads playlist is used.
            String uploads = feed.getJSONArray("items").getJSONObject(0).getJSONObject("contentDetails")
                    .getJSONObject("relatedPlaylists").getString("uploads");
            String path = uri.getPath();
            // Replaces the last path segment, so .../youtube/v3/channels becomes
            // .../youtube/v3/playlistItems, and rebuilds the query with part=snippet and the
            // uploads playlist id.
            Uri.Builder builder = uri.buildUpon().clearQuery()
                    .path(path.substring(0, path.lastIndexOf('/')) + "/playlistItems")
                    .appendQueryParameter("part", "snippet")
                    .appendQueryParameter("playlistId", uploads);
            // Every other parameter, such as maxResults or pageToken, is carried over; part is
            // dropped because it was just reset, and id because it named the channel.
            for (String name : uri.getQueryParameterNames()) {
                if (!name.equals("part") && !name.equals("id")) {
                    builder.appendQueryParameter(name, uri.getQueryParameter(name));
                }
            }
            return loadPlaylistItems(builder.build(), channelId, contentResolver, isNextPage);
        } catch (JSONException e) {
            reportError(53);
            return false;
        }
    }

    public boolean loadPlaylistItems(Uri uri, long channelId, ContentResolver contentResolver, boolean isNextPage) {
        // Playlist items carry the video id under snippet.resourceId.
        return loadVideos(uri, channelId, contentResolver, false);
    }

    public boolean loadSearch(Uri uri, long channelId, ContentResolver contentResolver, boolean isNextPage) {
        // Search results carry the video id in the item's own id object.
        return loadVideos(uri, channelId, contentResolver, true);
    }

    public void reportError(int code) {
        // The resource string is formatted with the code, e.g. 404 after an HTTP failure.
        errorMessage = context.getString(R.string.feed_error, code);
    }

    private boolean loadVideos(Uri uri, long channelId, ContentResolver contentResolver, boolean isSearch) {
        JSONObject feed = fetch(uri);
        if (feed == null) {
            return false;
        }
        try {
            JSONArray items = feed.getJSONArray("items");
            // One timestamp for the whole batch, so every row touched by this load shares one
            // LAST_UPDATE value; rows with an older value were not in this response.
            String now = DateUtils.now();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject snippet = item.getJSONObject("snippet");
                String videoId = (isSearch ? item.getJSONObject("id") : snippet.getJSONObject("resourceId")).getString("videoId");
                ContentValues values = new ContentValues();
                values.put(VideosTable.CHANNEL_ID, channelId);
                values.put(VideosTable.VIDEO_ID, videoId);
                values.put(VideosTable.TITLE, snippet.getString("title"));
                values.put(VideosTable.PUBLISHED, snippet.getString("publishedAt"));
                values.put(VideosTable.THUMBNAIL_URL, snippet.getJSONObject("thumbnails").getJSONObject("medium").getString("url"));
                values.put(VideosTable.LAST_UPDATE, now);
                String[] selectionArgs = new String[] {String.valueOf(channelId), videoId};
                // Upsert: update the row for this channel and video, and insert only when no row
                // matched, so reloading a page does not duplicate videos.
                if (contentResolver.update(VideosTable.contentUri, values, "channel_id = ? AND video_id = ?", selectionArgs) == 0) {
                    contentResolver.insert(VideosTable.contentUri, values);
                }
            }
            // Mode 0 is a private file; the key is the channel id as a string.
            SharedPreferences.Editor tokens = context.getSharedPreferences(NEXT_PAGE_TOKENS, 0).edit();
            // With no token in the response the last page was reached, so the stored token is
            // removed and a later next-page request finds none.
            if (feed.has("nextPageToken")) {
                tokens.putString(String.valueOf(channelId), feed.getString("nextPageToken"));
            } else {
                tokens.remove(String.valueOf(channelId));
            }
            // commit writes synchronously, so the token is stored before true is returned.
            tokens.commit();
            return true;
        } catch (JSONException e) {
            reportError(53);
            return false;
        }
    }

    private JSONObject fetch(Uri uri) {
        // try-with-resources closes the response even when reading or parsing throws.
        try (Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
            // A non-2xx status uses the HTTP status code itself as the error code.
            if (!response.isSuccessful()) {
                reportError(response.code());
                return null;
            }
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            // A network failure reports 52; a body that is not a JSON object reports 53.
            reportError(52);
        } catch (JSONException e) {
            reportError(53);
        }
        return null;
    }

}
