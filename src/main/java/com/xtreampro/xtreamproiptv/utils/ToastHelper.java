/*
 * Shows toasts through the application context, so a caller needs no context of its own. Success
 * toasts are short and error toasts are long. Calls must come from the main thread, which is why
 * refresh results are posted there.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.widget.Toast;

import app.tv.main.AppController;

import org.jetbrains.annotations.NotNull;

public final class ToastHelper {

    public static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public final void showSuccess(@NotNull String message) {
        Toast.makeText(AppController.Companion.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public final void showError(@NotNull String message) {
        Toast.makeText(AppController.Companion.getContext(), message, Toast.LENGTH_LONG).show();
    }
}
