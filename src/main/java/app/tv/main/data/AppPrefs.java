/*
 * Reads two settings from "app_prefs" through the application's context. The login type is
 * returned as text, or null when it is unset. The recording flag is false when it is unset.
 */
package app.tv.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.tv.main.AppController;

import org.jetbrains.annotations.Nullable;

/**
 * The app's settings, in the SharedPreferences file "app_prefs".
 */
public final class AppPrefs {

    public static final AppPrefs.Companion Companion = new AppPrefs.Companion();

    public static final class Companion {
        private Companion() {
        }

        private final SharedPreferences getPrefs() {
            return AppController.Companion.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        }

        @Nullable
        public final String getLoginType() {
            return this.getPrefs().getString("login_type", null);
        }

        public final boolean isRecordingDisabled() {
            return this.getPrefs().getBoolean("recording_disabled", false);
        }
    }
}
