/*
 * A mutable menu row: the id that is reported on click, the title that is shown, and an optional
 * icon. The id is 0 until it is set, so rows need distinct ids for clicks to be told apart.
 */
package com.xtreampro.xtreamproiptv.models;

import android.graphics.drawable.Drawable;

import org.jetbrains.annotations.Nullable;

public final class MenuItemModel {
    private int id;
    @Nullable
    private String title;
    @Nullable
    private Drawable icon;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    @Nullable
    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    @Nullable
    public final Drawable getIcon() {
        return this.icon;
    }

    public final void setIcon(@Nullable Drawable icon) {
        this.icon = icon;
    }
}
