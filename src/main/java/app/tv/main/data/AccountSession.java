/*
 * Reads the saved account from the private SharedPreferences file "account". The file is looked up
 * again on each call through the application's context, so the Application's onCreate must have
 * run before any call. Each getter returns null for a key that was never written.
 */
package app.tv.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import app.tv.main.AppController;

import org.jetbrains.annotations.Nullable;

/**
 * The saved account. The login screen that writes it is not part of this code.
 */
public final class AccountSession {

    public static final AccountSession.Companion Companion = new AccountSession.Companion();

    public static final class Companion {
        private Companion() {
        }

        private final SharedPreferences getPrefs() {
            return AppController.Companion.getContext().getSharedPreferences("account", Context.MODE_PRIVATE);
        }

        @Nullable
        public final String getName() {
            return this.getPrefs().getString("name", null);
        }

        @Nullable
        public final String getUsername() {
            return this.getPrefs().getString("username", null);
        }

        @Nullable
        public final String getPassword() {
            return this.getPrefs().getString("password", null);
        }

        @Nullable
        public final String getServerUrl() {
            return this.getPrefs().getString("server_url", null);
        }

        @Nullable
        public final String getExpDate() {
            // The value is kept as text; DeviceUtils.getExpiryDate reads it as seconds since the
            // epoch.
            return this.getPrefs().getString("exp_date", null);
        }

        public final void clear() {
            // apply empties the file in memory at once and writes it to disk in the background.
            this.getPrefs().edit().clear().apply();
        }
    }
}
