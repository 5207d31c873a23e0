package com.xtreampro.xtreamproiptv.activities;

import android.app.Activity;

/** A screen of the larger program that this code only opens. */
public final class AppLanguageActivity extends Activity {
}
