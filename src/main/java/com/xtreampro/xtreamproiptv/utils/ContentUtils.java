/*
 * Fetches the account's stream lists over HTTP and keeps the local streams table in step with
 * them. refreshData fetches the three lists in turn on a new thread, builds one row per entry, and
 * replaces the table in a single transaction. The outcome is then posted to the listener on the
 * main looper. fetch builds each request from the saved account. logout clears the account and the
 * table, then finishes the context when it is an Activity.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.tv.main.data.AccountSession;
import app.tv.main.data.DatabaseHelper;
import app.tv.main.interfaces.listeners.OnRefreshListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Scanner;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ContentUtils {

    /**
     * Order matters here. Index 0 must be the live list, because only its entries can become
     * catch-up rows. The second word of each action becomes the stored type; for example,
     * "get_vod_streams" gives "vod" and "get_series" gives "series".
     */
    private static final String[] ACTIONS = {"get_live_streams", "get_vod_streams", "get_series"};

    /**
     * Replaces the stored streams with every list of the account's provider (its only caller asks
     * for "all"), off the main thread; the listener hears on the main thread whether it worked.
     */
    public static void refreshData(@NotNull Context context, @NotNull String type, @NotNull final OnRefreshListener listener) {
        // The application context outlives the calling screen, which may be recreated or finished
        // before the thread ends.
        final DatabaseHelper databaseHelper = new DatabaseHelper(context.getApplicationContext());
        // Bound to the main looper, so the listener runs where toasts and Activity.recreate may be
        // called.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean success = false;
                try {
                    // Rows are collected in memory first, so a failed fetch or malformed JSON in
                    // any of the three lists leaves the table untouched.
                    ArrayList<ContentValues> streams = new ArrayList();
                    for (int i = 0; i < ACTIONS.length; i++) {
                        JSONArray entries = new JSONArray(ContentUtils.fetch(ACTIONS[i]));
                        for (int j = 0; j < entries.length(); j++) {
                            // For example, a live entry with tv_archive 1 stores "tv_archive" in
                            // both type and stream_type, while a live entry without it stores
                            // "live".
                            JSONObject entry = entries.getJSONObject(j);
                            // Live streams with an archive are the catch-up streams.
                            String streamType = i == 0 && entry.optInt("tv_archive") == 1 ? "tv_archive" : ACTIONS[i].split("_")[1];
                            ContentValues values = new ContentValues();
                            // optString gives an empty string for a missing name or category
                            // instead of throwing.
                            values.put("name", entry.optString("name"));
                            values.put("category_id", entry.optString("category_id"));
                            values.put("type", streamType);
                            values.put("stream_type", streamType);
                            streams.add(values);
                        }
                    }
                    // This runs on the worker thread. A failed insert throws, and the catch turns
                    // that into a failure.
                    databaseHelper.replaceStreams(streams);
                    success = true;
                } catch (Exception e) {
                    // Not refreshed: the stored streams stay as they were.
                }
                // Copied into a final local so the inner Runnable can capture it.
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs after the database work has ended, whether the refresh succeeded or
                        // not.
                        listener.onRefresh(result);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String action) throws IOException {
        // Only the username and password are URL-encoded; the server URL and action are used as
        // they are. For example, user "a b" becomes username=a+b.
        URL url = new URL(AccountSession.Companion.getServerUrl() + "/player_api.php?username="
                + URLEncoder.encode(String.valueOf(AccountSession.Companion.getUsername()), "UTF-8")
                + "&password=" + URLEncoder.encode(String.valueOf(AccountSession.Companion.getPassword()), "UTF-8")
                + "&action=" + action);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // Any status other than 200 throws and fails the whole refresh.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("The provider answered " + connection.getResponseCode());
            }
            // The \A delimiter makes next() return the whole body as one token. An empty body
            // throws NoSuchElementException, which refreshData also catches.
            return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }

    public static void logout(@NotNull Context context) {
        // The account is cleared first. The streams table is then emptied synchronously on the
        // caller's thread.
        AccountSession.Companion.clear();
        // An empty list makes replaceStreams delete every row and insert none.
        new DatabaseHelper(context).replaceStreams(new ArrayList());
        // Only an Activity is finished; any other context just loses its data.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
