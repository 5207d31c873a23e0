/*
 * Builds a new horizontal shake animation on each call.
 */
package com.xtreampro.xtreamproiptv.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import org.jetbrains.annotations.NotNull;

public final class AnimationHelper {

    public static final AnimationHelper INSTANCE = new AnimationHelper();

    private AnimationHelper() {
    }

    @NotNull
    public final Animation shake(@NotNull Context context) {
        // The offset is 8 dp converted to pixels; for example, a density of 2 gives 16 px.
        Animation animation = new TranslateAnimation(0f, 8f * context.getResources().getDisplayMetrics().density, 0f, 0f);
        animation.setDuration(400L);
        // The view swings out and back four times within the 400 ms and ends where it started.
        animation.setInterpolator(new CycleInterpolator(4f));
        return animation;
    }
}
