/*
 * Shows the parental password fragment as the whole content view, with no layout of its own. The
 * fragment is added only on a fresh start, so a restored copy is not duplicated.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.settings.fragments.UpdateParentalPasswordFragment;

import org.jetbrains.annotations.Nullable;

public final class ParentalControlActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, UpdateParentalPasswordFragment.Companion.create()).commit();
        }
    }
}
