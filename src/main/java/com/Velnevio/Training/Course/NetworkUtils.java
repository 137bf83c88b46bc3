/*
 * Checks whether a URL answers over HTTP within three-second connect and read timeouts, and holds
 * two static permission flags.
 */
package com.Velnevio.Training.Course;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtils {

    public static boolean permissionChecked = false;

    public static boolean hasPermission = false;

    public static boolean isReachable(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // Any HTTP status, even an error status, counts as reachable; only an IOException,
            // such as a timeout, gives false.
            connection.getResponseCode();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

}
