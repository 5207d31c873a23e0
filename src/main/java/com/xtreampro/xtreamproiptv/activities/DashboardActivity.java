/*
 * Hosts the profile menu fragment in nav_container inside a drawer layout, and opens the drawer
 * without animation each time onCreate runs. closeDrawer slides the drawer shut with animation.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.studio.playonxtream.R;

import app.settings.fragments.ProfileFragment;

import org.jetbrains.annotations.Nullable;

public final class DashboardActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dashboard);
        // After a recreation the fragment manager restores the fragment, so the fragment is added
        // only on a fresh start; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, ProfileFragment.Companion.create()).commit();
        }
        ((DrawerLayout) this.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
    }

    public final void closeDrawer() {
        ((DrawerLayout) this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }
}
