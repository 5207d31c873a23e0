/*
 * On every focus change, sets the stored button's background from framework colours: orange while
 * it has focus and blue without it.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import org.jetbrains.annotations.NotNull;

/**
 * Highlights the button while it has focus, for TV remotes.
 */
public final class ButtonFocusListener implements View.OnFocusChangeListener {

    private final Button button;
    private final Context context;

    public ButtonFocusListener(@NotNull Button button, @NotNull Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The view argument is ignored and the button given at construction is recoloured, so the
        // listener should be registered on that same button.
        this.button.setBackgroundColor(this.context.getColor(hasFocus ? android.R.color.holo_orange_dark : android.R.color.holo_blue_dark));
    }
}
