/*
 * Small helpers: two screen checks read from the configuration, an HTML-to-text conversion, and
 * the saved account's expiry shown as a date.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.Spanned;

import app.tv.main.data.AccountSession;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceUtils {

    public static boolean isTv(@NotNull Context context) {
        // Masks out the type bits, so flags such as night mode don't affect the comparison.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isTablet(@NotNull Context context) {
        // The tests reach this with the sw600dp qualifier.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    @NotNull
    public static Spanned fromHtml(@NotNull String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    @Nullable
    public static String getExpiryDate(@Nullable Context context) {
        String expDate = AccountSession.Companion.getExpDate();
        // No saved expiry, or an empty one, gives null instead of a date.
        if (expDate == null || expDate.length() == 0) {
            return null;
        }
        // The stored value is in seconds, and multiplying by 1000 gives milliseconds; for example,
        // "1700" becomes 1700000. Month names are in English, but the time zone is the default
        // one. A non-numeric value throws NumberFormatException.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(Long.parseLong(expDate) * 1000L));
    }
}
