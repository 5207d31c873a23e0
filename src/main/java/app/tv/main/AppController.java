package app.tv.main;

import android.app.Application;
import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * The application. It keeps its context for the helpers that are called without one.
 */
public final class AppController extends Application {

    public static final AppController.Companion Companion = new AppController.Companion();

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        AppController.instance = this;
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final Context getContext() {
            return AppController.instance;
        }
    }
}
