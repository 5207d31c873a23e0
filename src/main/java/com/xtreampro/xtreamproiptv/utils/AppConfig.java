package com.xtreampro.xtreamproiptv.utils;

/**
 * The purchase state. There is no billing here: it answers unpaid, and only a test's own call sets
 * it otherwise.
 */
public final class AppConfig {

    public static final AppConfig.Companion Companion = new AppConfig.Companion();

    private static boolean premium;

    public static final class Companion {
        private Companion() {
        }

        public final boolean isPremium() {
            return AppConfig.premium;
        }

        public final void setPremium(boolean premium) {
            AppConfig.premium = premium;
        }
    }
}
