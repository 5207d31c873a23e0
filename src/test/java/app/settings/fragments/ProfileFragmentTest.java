/*
 * Robolectric tests of the dashboard's profile menu, run against real SharedPreferences and the
 * real database. They check which rows appear for the device type, login type, settings and stored
 * streams, which screen each row opens, the header texts, logout, and a refresh against a local
 * HTTP server started as a separate Java process. Each test saves an account through
 * DashboardLauncher, builds a new DashboardActivity, and reads the menu by binding adapter rows by
 * hand. tearDown resets the static premium flag and stops any server process.
 */
package app.settings.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.View;
import android.widget.*;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.*;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.utils.AppConfig;

import app.tv.main.data.DatabaseHelper;

import java.io.*;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The full phone menu in order. Other expectations are derived from it by string replace, such
     * as removing "Local Media, " for TV or inserting "Catch Up, " before Playlist.
     */
    private static final String MENU = "[Local Media, Recording, Playlist, Refresh, Settings, Parental Control, External Player, "
            + "Player Selection, App Themes, App Language, Speed Test, In-App Purchase, About, Logout]";
    /**
     * Set only by refresh. tearDown destroys it so the process and its port don't outlive the
     * test.
     */
    private Process provider;

    @After
    public void tearDown() {
        // premium is static and survives between tests, so a test that sets it would otherwise
        // change the menus of later tests.
        AppConfig.Companion.setPremium(false);
        if (this.provider != null) {
            this.provider.destroy();
        }
    }

    private static DashboardActivity start(String name, String loginType) {
        // No test that calls start clicks Refresh, so this server address is only saved. The
        // username jane1 lets the header test tell the username from the name.
        DashboardLauncher.saveAccount(name, "jane1", "demo", "http://127.0.0.1:9", loginType);
        // setupActivity runs the full cycle from create to resume and returns the activity.
        return Robolectric.setupActivity(DashboardActivity.class);
    }

    private static String menu(DashboardActivity activity) {
        return DashboardLauncher.titles(activity).toString();
    }

    private static String text(DashboardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A fresh helper on each call; its methods close it, so no handle stays open between tests.
     */
    private static DatabaseHelper database() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /**
     * One catch-up row with no name or category is enough for hasCategoryStreams("-1",
     * "tv_archive", "tv_archive") to be true. replaceStreams wipes any earlier rows.
     */
    private static void storeCatchUpStream() {
        ContentValues stream = new ContentValues();
        stream.put("type", "tv_archive");
        stream.put("stream_type", "tv_archive");
        ArrayList<ContentValues> streams = new ArrayList();
        streams.add(stream);
        database().replaceStreams(streams);
    }

    /**
     * Consumes the next started intent and keeps only the simple class name, so a full name ending
     * in .SettingActivity becomes SettingActivity. Gives "none" when nothing was started.
     */
    private static String opened() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? "none" : intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static boolean drawerOpen(DashboardActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames: move the drawer's animation on by hand.
        for (int i = 0; i < 50; i++) {
            // 50 steps of 20 ms give the drawer 1 s of looper time to settle open or closed.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    private static int gridColumns(DashboardActivity activity) {
        RecyclerView.LayoutManager layout = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getLayoutManager();
        // 0 means the layout is not a grid, which is how the phone test checks for a plain list.
        return layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).getSpanCount() : 0;
    }

    @Test
    public void startShowsProfileMenuInOpenDrawer() {
        DashboardActivity activity = start("Jane", "xtream code api");
        // Finding the fragment by container id shows that it was placed in nav_container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_container) instanceof ProfileFragment);
        assertTrue(drawerOpen(activity));
    }

    @Test
    public void phoneMenuIsAListOfIconsAndTitlesInOrder() {
        DashboardActivity activity = start("Jane", "xtream code api");
        assertEquals(MENU, menu(activity));
        // Phone configuration: the full menu, including Local Media, in a plain list rather than a
        // grid.
        assertEquals(0, gridColumns(activity));
        // Row 0 must carry an icon, not just a title.
        assertNotNull(((ImageView) DashboardLauncher.row(activity, 0).itemView.findViewById(R.id.iv_icon)).getDrawable());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletAndTvGetGridAndTvDropsLocalMediaAndKeepsDrawerOpen() {
        DashboardActivity activity = start("Jane", "xtream code api");
        // sw600dp gives a smallest width of 600 dp, the threshold used by DeviceUtils.isTablet.
        assertEquals(2, gridColumns(activity));
        assertEquals(MENU, menu(activity));
        // Adds the television UI mode on top of sw600dp; the activity is started again so it picks
        // the mode up.
        RuntimeEnvironment.setQualifiers("television");
        activity = start("Jane", "xtream code api");
        assertEquals(2, gridColumns(activity));
        // TV drops Local Media but keeps the two-column grid.
        assertEquals(MENU.replace("Local Media, ", ""), menu(activity));
        DashboardLauncher.row(activity, "Settings").itemView.performClick();
        assertEquals("SettingActivity", opened());
        // On TV a row click opens its screen while the drawer stays open, unlike the phone case in
        // eachRowOpensItsScreenAndClosesTheDrawer.
        assertTrue(drawerOpen(activity));
    }

    @Test
    public void recordingSettingPremiumAndCatchUpRules() {
        // A catch-up row is stored first, yet only the api login type shows Catch Up; m3u does
        // not.
        storeCatchUpStream();
        assertEquals(MENU, menu(start("Jane", "xtream code m3u")));
        assertEquals(MENU.replace("Playlist", "Catch Up, Playlist"), menu(start("Jane", "xtream code api")));
        // The last case combines disabled recording with premium: Recording goes, and so do In-App
        // Purchase and About.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", 0).edit().putBoolean("recording_disabled", true).commit();
        AppConfig.Companion.setPremium(true);
        assertEquals(MENU.replace("Recording, ", "").replace("In-App Purchase, About, ", ""), menu(start("Jane", "xtream code m3u")));
    }

    @Test
    public void headerShowsNameUsernameAndExpiryExceptForM3u() {
        DashboardActivity activity = start("Jane", "xtream code api");
        // With a name saved, the name appears in tvName and again in tvUsername, and tvURL carries
        // the expiry date derived from the saved seconds value.
        assertEquals("Jane|Name: Jane|Expiry Date: 01 Jan 2027", text(activity, R.id.tvName) + "|" + text(activity, R.id.tvUsername) + "|" + text(activity, R.id.tvURL));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvURL).getVisibility());
        // With an empty name, tvUsername falls back to the username jane1.
        assertEquals("Name: jane1", text(start("", "xtream code api"), R.id.tvUsername));
        activity = start("Jane", "xtream code m3u");
        // An m3u login removes the expiry line from the layout, while iv_next turns invisible but
        // keeps its space.
        assertEquals(View.GONE, activity.findViewById(R.id.tvURL).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_next).getVisibility());
    }

    @Test
    public void accountButtonOpensAccountInfo() {
        DashboardActivity activity = start("Jane", "xtream code api");
        // The manage-profile label stays hidden for this account.
        assertEquals(View.GONE, activity.findViewById(R.id.tvManageProfile).getVisibility());
        activity.findViewById(R.id.iv_next).performClick();
        assertEquals("AccountInfoActivity", opened());
        // Opening account info also closes the drawer.
        assertFalse(drawerOpen(activity));
    }

    @Test
    public void eachRowOpensItsScreenAndClosesTheDrawer() {
        storeCatchUpStream();
        DashboardActivity activity = start("Jane", "xtream code api");
        // Each pair is a row title and its expected screen. Catch Up and Playlist both expect
        // StreamWithCatActivity, and In-App Purchase=none means its click starts nothing.
        String[] rows = ("Local Media=MainActivity, Recording=RecordingActivity, Catch Up=StreamWithCatActivity, Playlist=StreamWithCatActivity, "
                + "Settings=SettingActivity, Parental Control=ParentalControlActivity, External Player=AddedExternalPlayerActivity, "
                + "Player Selection=PlayerSelectionActivity, App Themes=ThemeActivity, App Language=AppLanguageActivity, "
                + "Speed Test=SpeedTestActivity, In-App Purchase=none, About=AboutActivity").split(", ");
        for (String row : rows) {
            DashboardLauncher.row(activity, row.split("=")[0]).itemView.performClick();
            // Comparing whole pairs puts the failing row's name in the assertion message.
            assertEquals(row, row.split("=")[0] + "=" + opened());
        }
        assertFalse(drawerOpen(activity));
        ProfileFragment fragment = (ProfileFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_container);
        // Ids 14 and 17 are sent straight to the fragment. The test expects the backup and EPG
        // screens, which no row title in MENU names.
        fragment.onMenuItemSelected(14);
        fragment.onMenuItemSelected(17);
        // opened() consumes intents in the order they were started, so the pair must read BackUp
        // then EPG.
        assertEquals("BackUpActivity EPGActivity", opened() + " " + opened());
    }

    @Test
    public void logoutClearsAccountAndContentAndClosesDashboard() {
        storeCatchUpStream();
        DashboardActivity activity = start("Jane", "xtream code api");
        DashboardLauncher.row(activity, "Logout").itemView.performClick();
        // isEmpty shows that clear removed every key, not only the credentials.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("account", 0).getAll().isEmpty());
        // The catch-up row stored before the click must be gone as well.
        assertFalse(database().hasCategoryStreams("-1", "tv_archive", "tv_archive"));
        // Logout also finishes the dashboard itself.
        assertTrue(activity.isFinishing());
    }

    /** Refreshes through the menu row from the provider stand-in. */
    private String refresh(String password) throws Exception {
        // Port 0 asks the OS for a free port. The try closes the socket before the process is
        // used, so the process can bind that same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            DashboardLauncher.saveAccount("Jane", "demo", password, "http://127.0.0.1:" + socket.getLocalPort(), "xtream code api");
            // Launches the Java source file with the current JDK, passing the port and the fixed
            // arguments that follow it.
            this.provider = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ProviderStub.java",
                    "" + socket.getLocalPort(), "demo", "demo", "stubs/data").start();
        }
        // Blocks until the process prints its first line, so the dashboard is built only after
        // that.
        new BufferedReader(new InputStreamReader(this.provider.getInputStream())).readLine();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardLauncher.row(dashboard.get(), "Refresh").itemView.performClick();
        // Waits up to 200 passes of 50 ms, about 10 s, for the refresh's toast. Each pass runs the
        // posted main-looper tasks so the listener can fire.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A successful refresh recreates the dashboard: the controller holds the new one.
        return ShadowToast.getTextOfLatestToast() + " " + menu(dashboard.get());
    }

    @Test
    public void refreshLoadsProviderContentAndRebuildsMenu() throws Exception {
        // Nothing was stored before this refresh, so the Catch Up row must come from the fetched
        // live streams.
        assertEquals("Content refreshed " + MENU.replace("Playlist", "Catch Up, Playlist"), this.refresh("demo"));
        // The check is per category: no catch-up rows in category "2", but vod rows in category
        // "5".
        assertFalse(database().hasCategoryStreams("2", "tv_archive", "tv_archive"));
        assertTrue(database().hasCategoryStreams("5", "vod", "vod"));
    }

    @Test
    public void failedRefreshTellsUserAndKeepsStoredStreams() throws Exception {
        // The catch-up row stored here must survive the failed refresh, which keeps Catch Up in
        // the expected menu.
        storeCatchUpStream();
        assertEquals("Could not refresh the content " + MENU.replace("Playlist", "Catch Up, Playlist"), this.refresh("wrong"));
        // No fetched vod row reached the table, showing that the old rows were kept whole.
        assertFalse(database().hasCategoryStreams("5", "vod", "vod"));
    }
}
