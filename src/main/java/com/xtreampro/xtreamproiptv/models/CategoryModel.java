/*
 * Holds a category's title, id and type, all nullable and settable only through setters.
 * Serializable lets the model be placed in an Intent or Bundle.
 */
package com.xtreampro.xtreamproiptv.models;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public final class CategoryModel implements Serializable {
    @Nullable
    private String title;
    @Nullable
    private String categoryId;
    @Nullable
    private String type;

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }

    public final void setCategoryId(@Nullable String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setType(@Nullable String type) {
        this.type = type;
    }
}
