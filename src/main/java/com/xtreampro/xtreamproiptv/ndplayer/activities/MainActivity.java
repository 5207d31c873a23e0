package com.xtreampro.xtreamproiptv.ndplayer.activities;

import android.app.Activity;

/** A screen of the larger program that this code only opens. */
public final class MainActivity extends Activity {
}
