/*
 * Builds the profile screen of a settings menu. It fills a list of menu entries based on device
 * type, login type, the recording flag and the premium flag, shows the account name and expiry
 * text, and wires a RecyclerView whose clicks come back into onMenuItemSelected. onViewCreated
 * fixes the call order: the entry list is filled before the adapter receives it, and views are
 * looked up through findCachedView only after onCreateView has inflated the layout. Each entry's
 * integer id is the key onMenuItemSelected switches on to close the drawer and then start an
 * activity, log out or refresh. A static field holds the fragment most recently made by
 * Companion.create.
 */
package app.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.studio.playonxtream.R;
import com.xtreampro.xtreamproiptv.activities.AboutActivity;
import com.xtreampro.xtreamproiptv.activities.AccountInfoActivity;
import com.xtreampro.xtreamproiptv.activities.AddedExternalPlayerActivity;
import com.xtreampro.xtreamproiptv.activities.AppLanguageActivity;
import com.xtreampro.xtreamproiptv.activities.BackUpActivity;
import com.xtreampro.xtreamproiptv.activities.DashboardActivity;
import com.xtreampro.xtreamproiptv.activities.EPGActivity;
import com.xtreampro.xtreamproiptv.activities.ParentalControlActivity;
import com.xtreampro.xtreamproiptv.activities.PlayerSelectionActivity;
import com.xtreampro.xtreamproiptv.activities.RecordingActivity;
import com.xtreampro.xtreamproiptv.activities.SettingActivity;
import com.xtreampro.xtreamproiptv.activities.SpeedTestActivity;
import com.xtreampro.xtreamproiptv.activities.StreamWithCatActivity;
import com.xtreampro.xtreamproiptv.activities.ThemeActivity;
import com.xtreampro.xtreamproiptv.models.CategoryModel;
import com.xtreampro.xtreamproiptv.models.MenuItemModel;
import com.xtreampro.xtreamproiptv.ndplayer.activities.MainActivity;
import com.xtreampro.xtreamproiptv.utils.AppConfig;
import com.xtreampro.xtreamproiptv.utils.ContentUtils;
import com.xtreampro.xtreamproiptv.utils.DeviceUtils;

import app.tv.main.adapters.MenuAdapter;
import app.tv.main.data.AccountSession;
import app.tv.main.data.AppPrefs;
import app.tv.main.data.DatabaseHelper;
import app.tv.main.interfaces.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProfileFragment extends Fragment {

    /**
     * Maps view ids to views found in the current layout. findCachedView creates it on first use,
     * and onDestroyView empties it so views of a destroyed layout are not handed out again.
     */
    private HashMap viewCache;

    public static final ProfileFragment.Companion Companion = new ProfileFragment.Companion();
    /**
     * Written only through Companion: create stores each new fragment here, replacing the previous
     * one, and setInstance can overwrite it or set it to null.
     */
    @Nullable
    private static ProfileFragment instance;
    /**
     * Entries in display order, rebuilt by loadMenuItems and given to the MenuAdapter in
     * setupRecyclerView.
     */
    private ArrayList<MenuItemModel> menuItems = new ArrayList();

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills menuItems before setupRecyclerView hands them to the adapter; with the order
        // swapped, the adapter would be built before any entries exist.
        this.loadMenuItems();
        this.populateUserInfo();
        this.setupAccountButton();
        String loginType = AppPrefs.Companion.getLoginType();
        // For this login type the next icon becomes INVISIBLE: it keeps its layout space, and
        // the click listener set just above stays attached.
        if (Intrinsics.areEqual(loginType, "xtream code m3u")) {
            ImageView nextIcon = (ImageView) this.findCachedView(R.id.iv_next);
            if (nextIcon != null) {
                nextIcon.setVisibility(View.INVISIBLE);
            }
        }

        this.setupRecyclerView();
    }

    /**
     * Receives the id of a tapped entry from the adapter's listener. Each known id closes the
     * drawer (on phones) and then starts one activity, logs out or refreshes; any id without a
     * case reaches default and does nothing. Ids 1 to 4 and 7 close the drawer before touching the
     * context. The other cases check getActivity or getContext first and skip everything, the
     * drawer included, when the fragment is detached.
     */
    public final void onMenuItemSelected(int itemId) {
        Activity activity;
        Context context;
        Intent intent;
        CategoryModel categoryModel;
        switch (itemId) {
            case 1:
                this.closeDashboardMenu();
                this.startActivity(new Intent(this.getContext(), MainActivity.class));
                break;
            case 2:
                this.closeDashboardMenu();
                // Builds a category with id -1 and type tv_archive, the same id and type
                // loadMenuItems checks for streams before it adds this entry, and passes it under
                // the extra key model.
                categoryModel = new CategoryModel();
                categoryModel.setTitle(this.getString(R.string.all));
                categoryModel.setCategoryId("-1");
                categoryModel.setType("tv_archive");
                intent = new Intent(this.getContext(), StreamWithCatActivity.class);
                intent.putExtra("model", categoryModel);
                this.startActivity(intent);
                break;
            case 3:
                this.closeDashboardMenu();
                // The refresh runs through ContentUtils with a callback; no activity is started
                // here.
                this.refreshContent();
                break;
            case 4:
                this.closeDashboardMenu();

                activity = this.getActivity();
                if (activity != null) {
                    activity.startActivity(new Intent(activity, SettingActivity.class));
                }
                break;
            case 5:
                activity = this.getActivity();
                if (activity != null) {
                    this.closeDashboardMenu();
                    activity.startActivity(new Intent(activity, ThemeActivity.class));
                }
                break;
            case 6:
                activity = this.getActivity();
                if (activity != null) {
                    this.closeDashboardMenu();
                    this.startActivity(new Intent(activity, AboutActivity.class));
                }
                break;
            case 7:
                this.closeDashboardMenu();
                context = this.getContext();
                if (context != null) {
                    // Logout is handed to ContentUtils with the context; the drawer has already
                    // been closed even if the context turns out to be missing.
                    ContentUtils.logout(context);
                }
                break;
            case 8:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, AppLanguageActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 9:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, RecordingActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 10:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    // Same category shape as case 2 but typed playlist, and started from the
                    // context rather than from the fragment.
                    categoryModel = new CategoryModel();
                    categoryModel.setTitle(this.getString(R.string.all));
                    categoryModel.setCategoryId("-1");
                    categoryModel.setType("playlist");
                    intent = new Intent(this.getContext(), StreamWithCatActivity.class);
                    intent.putExtra("model", categoryModel);
                    context.startActivity(intent);
                }
                break;
            case 11:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, ParentalControlActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 12:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, AddedExternalPlayerActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 13:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, PlayerSelectionActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 14:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, EPGActivity.class);
                    context.startActivity(intent);
                }
                break;
            case 15:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    intent = new Intent(context, SpeedTestActivity.class);
                    context.startActivity(intent);
                }
                break;
            // Listed before case 17, but Java matches case labels regardless of their order, so
            // default is taken only for ids that have no case.
            default:
                break;
            case 17:
                context = this.getContext();
                if (context != null) {
                    this.closeDashboardMenu();
                    // The intent carries the action BackUp to BackUpActivity.
                    context.startActivity(new Intent(context, BackUpActivity.class).setAction("BackUp"));
                }
        }
    }

    /**
     * Closes the navigation drawer only on non-TV devices and only when the host is
     * DashboardActivity. On TV, in other hosts or when detached, it does nothing.
     */
    private final void closeDashboardMenu() {
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        if (!DeviceUtils.isTv(activity)) {
            if (activity instanceof DashboardActivity) {
                ((DashboardActivity) activity).closeDrawer();
            }

        }
    }

    /**
     * Rebuilds menuItems from scratch, so a repeat call does not duplicate entries; with no
     * context, the old list stays as it was. The order of the adds is the display order. Example:
     * a non-premium phone with recording enabled, the api login type and archive streams gets 15
     * entries, with ids 1, 9, 2, 10, 3, 4, 11, 12, 13, 5, 8, 15, 18, 6, 7. A premium TV with
     * recording disabled and another login type gets 10 entries, from id 10 through logout id 7.
     */
    private final void loadMenuItems() {
        Context context = this.getContext();
        if (context != null) {
            this.menuItems.clear();
            if (!DeviceUtils.isTv(context)) {
                String title1 = this.getString(R.string.android_local_media);
                this.addMenuItem(1, title1, ContextCompat.getDrawable(context, R.drawable.ic_folder_nav));
            }
            if (!AppPrefs.Companion.isRecordingDisabled()) {
                String title2 = this.getString(R.string.recording);
                this.addMenuItem(9, title2, ContextCompat.getDrawable(context, R.drawable.ic_record));
            }
            String loginType = AppPrefs.Companion.getLoginType();
            // The catch-up entry needs both the api login type and archive streams under category
            // -1 in the local database. Because && short-circuits, the database is queried only
            // for that login type.
            if (Intrinsics.areEqual(loginType, "xtream code api") && (new DatabaseHelper(this.getContext())).hasCategoryStreams("-1", "tv_archive", "tv_archive")) {
                String title = this.getString(R.string.catch_up);
                this.addMenuItem(2, title, ContextCompat.getDrawable(context, R.drawable.ic_catch_up));
            }
            String title3 = this.getString(R.string.playlist);
            this.addMenuItem(10, title3, ContextCompat.getDrawable(context, R.drawable.ic_play_playlist_nav));
            title3 = this.getString(R.string.refresh_movie_data);
            this.addMenuItem(3, title3, ContextCompat.getDrawable(context, R.drawable.ic_refresh));
            title3 = this.getString(R.string.settings);
            this.addMenuItem(4, title3, ContextCompat.getDrawable(context, R.drawable.ic_data_flow));
            title3 = this.getString(R.string.parental_control);
            this.addMenuItem(11, title3, ContextCompat.getDrawable(context, R.drawable.ic_password));
            title3 = this.getString(R.string.external_player);
            this.addMenuItem(12, title3, ContextCompat.getDrawable(context, R.drawable.ic_play_accent));
            title3 = this.getString(R.string.player_selection);
            this.addMenuItem(13, title3, ContextCompat.getDrawable(context, R.drawable.ic_player_setting));
            title3 = this.getString(R.string.app_themes);
            this.addMenuItem(5, title3, ContextCompat.getDrawable(context, R.drawable.ic_theme));
            title3 = this.getString(R.string.app_language);
            this.addMenuItem(8, title3, ContextCompat.getDrawable(context, R.drawable.ic_language));
            title3 = this.getString(R.string.speed_test);
            this.addMenuItem(15, title3, ContextCompat.getDrawable(context, R.drawable.ic_motor));

            // The purchase entry and the about entry depend on the same premium flag, so premium
            // mode shows neither.
            if (!AppConfig.Companion.isPremium()) {
                title3 = this.getString(R.string.in_app_purchase);
                this.addMenuItem(18, title3, ContextCompat.getDrawable(context, R.drawable.ic_shopping_cart));
            }

            if (!AppConfig.Companion.isPremium()) {
                title3 = this.getString(R.string.about);
                this.addMenuItem(6, title3, ContextCompat.getDrawable(context, R.drawable.ic_information_white));
            }
            // Added unconditionally and last, so logout is always the final row whenever a context
            // exists.
            title3 = this.getString(R.string.logout);
            this.addMenuItem(7, title3, ContextCompat.getDrawable(context, R.drawable.ic_logout_gray));

        }
    }

    /**
     * Wraps the id, title and icon in a MenuItemModel and appends it. The icon may be null, since
     * ContextCompat.getDrawable is nullable.
     */
    private final void addMenuItem(int id, String title, Drawable icon) {
        MenuItemModel item = new MenuItemModel();
        item.setId(id);
        item.setTitle(title);
        item.setIcon(icon);
        this.menuItems.add(item);
    }

    /**
     * Asks ContentUtils to refresh with the scope all, passing a ProfileRefreshCallback built on
     * the same context. Does nothing when detached.
     */
    private final void refreshContent() {
        Context context = this.getContext();
        if (context != null) {
            ContentUtils.refreshData(context, "all", new ProfileRefreshCallback(context));
        }
    }

    /**
     * TV and tablet get a 2-column grid. Phones get a vertical list, not reversed.
     */
    private final void setupRecyclerView() {
        Context context = this.getContext();
        if (context != null) {
            RecyclerView recycler = (RecyclerView) this.findCachedView(R.id.recyclerView);
            if (recycler != null) {
                RecyclerView.LayoutManager layoutManager = (DeviceUtils.isTv(context) || DeviceUtils.isTablet(context)) ?
                        (new GridLayoutManager(context, 2)) : (new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

                recycler.setLayoutManager(layoutManager);
            }

            // Looks up the same id again. The cache returns the view found above, or searches
            // again if that lookup gave null.
            RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recyclerView);
            if (recyclerView != null) {
                // Routes each click's menu id into onMenuItemSelected, so every id given to
                // addMenuItem must match one of its switch cases to do anything.
                OnItemClickListener clickListener = new OnItemClickListener() {
                    @Override
                    public void onItemClick(int menuId) {
                        ProfileFragment.this.onMenuItemSelected(menuId);
                    }
                };
                recyclerView.setAdapter(new MenuAdapter(context, this.menuItems, clickListener));
            }
        }
    }

    /**
     * Fills the account rows from AccountSession. The name row shows the raw name. The second row
     * shows a bold white label followed by the name, or by the username when the name is null or
     * empty, and is rendered as HTML through DeviceUtils.fromHtml. Example: an empty name and the
     * username demo give the label, a colon and demo; if both are null, only the label and colon
     * remain.
     */
    private final void populateUserInfo() {
        TextView nameView = (TextView) this.findCachedView(R.id.tvName);
        if (nameView != null) {
            nameView.setText(AccountSession.Companion.getName());
        }

        CharSequence name = AccountSession.Companion.getName();
        boolean nameEmpty = name == null || name.length() == 0;
        String displayName = nameEmpty ? AccountSession.Companion.getUsername() : AccountSession.Companion.getName();
        TextView usernameView = (TextView) this.findCachedView(R.id.tvUsername);
        if (usernameView != null) {
            StringBuilder usernameText = new StringBuilder();
            usernameText.append("<font color='#ffffff'><b>").append(this.getString(R.string.name)).append(":</b></font> ").append(displayName != null ? displayName : "");
            usernameView.setText(DeviceUtils.fromHtml(usernameText.toString()));
        }

        String loginType = AppPrefs.Companion.getLoginType();
        // For the m3u login type the URL row is GONE. It is still filled with the expiry text
        // below, so its content stays current if it is shown again.
        if (Intrinsics.areEqual(loginType, "xtream code m3u")) {
            TextView urlView = (TextView) this.findCachedView(R.id.tvURL);
            if (urlView != null) {
                urlView.setVisibility(View.GONE);
            }
        }

        // The tvURL view is reused to show the expiry text; a null expiry date leaves only the
        // bold label.
        TextView expiryView = (TextView) this.findCachedView(R.id.tvURL);
        if (expiryView != null) {
            StringBuilder expiryText = new StringBuilder();
            expiryText.append("<font color='#ffffff'><b>").append(this.getString(R.string.account_expiry_date)).append("</b></font> ");
            String expiryDate = DeviceUtils.getExpiryDate(this.getContext());
            expiryText.append(expiryDate != null ? expiryDate : "");
            expiryView.setText(DeviceUtils.fromHtml(expiryText.toString()));
        }

    }

    /**
     * Hides the manage-profile text and makes the next icon open AccountInfoActivity, closing the
     * drawer first.
     */
    public final void setupAccountButton() {
        TextView tvManageAccount = (TextView) this.findCachedView(R.id.tvManageProfile);
        if (tvManageAccount != null) {
            tvManageAccount.setVisibility(View.GONE);
        }

        this.findCachedView(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                ProfileFragment.this.closeDashboardMenu();
                ProfileFragment.this.startActivity(new Intent(ProfileFragment.this.getContext(), AccountInfoActivity.class));
            }
        });
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cached views here means that, once the view is recreated, lookups search
        // the new layout.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    // Looks up a view of the fragment's layout by id, caching the result.
    public View findCachedView(int id) {
        // Created on first use, so lookups work even before any clear.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null entry triggers a fresh search of the root, whether the id was never cached or was
        // cached as not found. With no root view yet, null is returned and nothing is stored.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Holds the static factory. create makes the fragment and also records it as the shared
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }

        @Nullable
        public final ProfileFragment create() {
            // Replaces any earlier stored fragment, then reads it back through getInstance.
            ProfileFragment.instance = new ProfileFragment();
            return ProfileFragment.Companion.getInstance();
        }

        @Nullable
        public final ProfileFragment getInstance() {
            return ProfileFragment.instance;
        }

        public final void setInstance(@Nullable ProfileFragment fragment) {
            ProfileFragment.instance = fragment;
        }
    }
}
