/*
 * Runs the app's home screen: a grid of image buttons, a navigation drawer and an options menu,
 * each of which starts another screen or an outside view intent. The drawer is filled lazily. The
 * first drawer state change reads drawermenu.json from assets, loadDrawerMenu turns its items into
 * a two-level ordered map held in the static field menuCategories and in PanchangApplication, and
 * populateDrawerMenu renders that map. onNavigationItemSelected later looks the tapped title up in
 * the same map to pick the target and its extras. Two ChoiceDialog pickers are shown through the
 * managed showDialog and onCreateDialog pair, and a second back press within two seconds exits
 * through ExitActivity.
 */
package gallanix.odia.oriya.calendar.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.kosalgeek.android.caching.FileCacheManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.ads.AdMobWrapper;
import gallanix.odia.oriya.calendar.config.AppConfig;
import gallanix.odia.oriya.calendar.config.NetworkChecker;
import gallanix.odia.oriya.calendar.util.ChoiceDialog;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

/**
 * Registered as the drawer's item listener in onCreate, so onNavigationItemSelected receives every
 * drawer tap.
 */
public class DashboardActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so that populateDrawerMenu can reach the drawer menu. It is assigned in onCreate,
     * which runs before the user can touch the drawer and trigger the menu load.
     */
    public static NavigationView navigationView;
    /**
     * Maps each top-level drawer title to its entries in JSON order. For an item with children,
     * each child title maps to its url; for a leaf, its url maps to itself. Titles are stored as
     * the string form of the font-applied text, which is what the tap handler compares against.
     * Stays null until loadDrawerMenu builds it.
     */
    public static LinkedHashMap<String, LinkedHashMap<String, String>> menuCategories;
    TextView titleView;
    FirebaseAnalytics analytics;
    Context appContext;
    private static AppConfig appConfig;
    /**
     * Connectivity is sampled once, when the activity is created.
     */
    boolean isOnline;
    /**
     * Time in milliseconds of the last back press. It starts at 0, so the first press always falls
     * outside the two-second window.
     */
    long lastBackPressTime;
    /**
     * Ids passed to showDialog and matched as case labels in onCreateDialog. Because they are
     * final with constant initializers, they are compile-time constants and can serve as switch
     * labels.
     */
    private final int muhurtDialogId = 1;
    private final int dharmaDialogId = 2;
    private ChoiceDialog muhurtMenu = null;
    private ChoiceDialog dharmaMenu = null;
    /**
     * Holds whichever chooser dialog onCreateDialog built most recently.
     */
    private AlertDialog dialog;
    private SharedPreferences prefs;
    /**
     * Preference key, taken from AppConfig, that marks the one-time notice dialog as shown.
     */
    private String prefKey = null;

    //Read asset files
    public static String readAsset(Context context, String file) throws IOException {
        // Reads a text asset line by line and joins the lines with no separator, so line breaks
        // are dropped; for JSON this is harmless because they are only whitespace. Any IOException
        // from opening or reading goes to the caller.
        BufferedReader in =
                new BufferedReader(new InputStreamReader(context.getAssets().open(file)));
        String line;
        StringBuilder buffer = new StringBuilder();
        while ((line = in.readLine()) != null) buffer.append(line);
        in.close();
        return buffer.toString();
    }

    // Populate Drawer Menu
    private void populateDrawerMenu() {
        // Renders menuCategories into the navigation drawer, adding to whatever the menu already
        // holds. Three titled sections are created first. Leaf entries go into one of those
        // sections by key, while an entry whose single key differs from its value becomes its own
        // submenu. If an exception occurs, it is printed and the menu is left partly built.
        Menu menuItem = navigationView.getMenu();

        if (menuCategories != null && !menuCategories.isEmpty()) {
            Set<String> keys = menuCategories.keySet();

            try {
                // The section headers are added before the loop so that items added later land
                // under them; only the first header's title gets the app font.
                SubMenu menuPanchang = menuItem.addSubMenu(PanchangApplication.getFontSpan().applyFont(appContext, getString(R.string.dindarshika)));
                SubMenu menuShop = menuItem.addSubMenu("Gallanix Shop");
                SubMenu menuSansthan = menuItem.addSubMenu("Gallanix Sanstha");

                //Get all categories for rendering in App
                for (String key : keys) {

                    // The child keys are copied into a list so they can be added as rows of a
                    // submenu below.
                    List<String> submenukeys = new ArrayList<String>();
                    submenukeys.addAll(menuCategories.get(key).keySet());          //Get submenu keys from the HashMap

                    //Only main categories holding a single entry are rendered
                    if (menuCategories.get(key).entrySet().size() == 1) {
                        for (String k : menuCategories.get(key).keySet()) {
                            // Key and value differ only for a category built from a single child,
                            // where the child title maps to a url; a leaf maps its url to itself.
                            // So a one-child category becomes a submenu headed by the category
                            // title with the child as its row, while a leaf falls to the else
                            // branch.
                            if (!k.equalsIgnoreCase(menuCategories.get(key).get(k))) {
                                SubMenu menuItemInner = menuItem.addSubMenu(key);
                                for (String submenukey : submenukeys) {
                                    menuItemInner.add(submenukey);
                                }
                            } else {
                                MenuItem menuItemInner = null;
                                MenuItem menuItemShop = null;
                                MenuItem menuItemSansthan = null;
                                // Social and donate keys go to the third section, the shop key to
                                // the second, and every other key to the first. Only the variable
                                // for the chosen section is set; the other two stay null.
                                if ("twitter".equalsIgnoreCase(key)
                                        || "facebook".equalsIgnoreCase(key)
                                        || "youtube".equalsIgnoreCase(key)
                                        || "donate".equalsIgnoreCase(key)) {
                                    menuItemSansthan = menuSansthan.add(key);
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(key)) {
                                    menuItemShop = menuShop.add(key);
                                    menuItemShop.setTitle(
                                            PanchangApplication.getFontSpan().
                                                    applyFont(appContext, key));
                                } else {
                                    // The item is first added with the plain string and then
                                    // retitled with the styled text. The title keeps the font
                                    // span, while its string form still matches the map key used
                                    // by the tap handler.
                                    menuItemInner = menuPanchang.add(
                                            PanchangApplication.getFontSpan().
                                                    applyFont(appContext, key).
                                                    toString());
                                    menuItemInner.setTitle(
                                            PanchangApplication.getFontSpan().
                                                    applyFont(appContext, key));
                                }

                                // Each icon branch sets the icon on the item variable that the
                                // matching section branch above assigned, so the key lists here
                                // and above must stay in step. The breaks only leave the
                                // single-entry key loop.
                                if (getString(R.string.menu_sankashtichaturthi).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.chaturthi);
                                    break;
                                } else if (getString(R.string.menu_panchang).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.panchang);
                                    break;
                                } else if (getString(R.string.menu_shubhdin).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.muhurt);
                                    break;
                                } else if (getString(R.string.menu_vivahdin).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.vivah);
                                    break;
                                } else if (getString(R.string.menu_holidays).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.holiday);
                                    break;
                                } else if (getString(R.string.menu_choghadiya).equalsIgnoreCase(key)) {
                                    menuItemInner.setIcon(R.drawable.choghadiya);
                                    break;
                                } else if (getString(R.string.menu_granthsampada).equalsIgnoreCase(key)) {
                                    menuItemShop.setIcon(R.drawable.granth);
                                    break;
                                } else if ("twitter".equalsIgnoreCase(key)) {
                                    menuItemSansthan.setIcon(R.drawable.twitter);
                                    break;
                                } else if ("facebook".equalsIgnoreCase(key)) {
                                    menuItemSansthan.setIcon(R.drawable.facebook);
                                    break;
                                } else if ("youtube".equalsIgnoreCase(key)) {
                                    menuItemSansthan.setIcon(R.drawable.youtube);
                                    break;
                                } else if ("donate".equalsIgnoreCase(key)) {
                                    menuItemSansthan.setIcon(R.drawable.donate);
                                    break;
                                } else {
                                    // Keys not named in the chain above get the default logo on
                                    // their first-section item.
                                    menuItemInner.setIcon(R.drawable.logo);
                                }

                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure, such as a missing string resource, is only printed, and any items
                // already added stay in the menu.
                e.printStackTrace();
            }
        }
    }

    //Method to check if Intent can be launched
    private boolean launchIntent(Intent i) {
        // Starts the intent and reports whether an activity accepted it. Only
        // ActivityNotFoundException is caught, which lets the options menu fall back from a market
        // link to a web link.
        boolean launched = false;
        try {
            startActivity(i);
            launched = true;
        } catch (ActivityNotFoundException e) {
        }
        return launched;
    }

    // Load the drawer menu from JSON array
    public void loadDrawerMenu(JSONArray result) {
        // Builds menuCategories from the JSON items array on the first call, stores it in both the
        // static field and PanchangApplication, then renders it. When PanchangApplication already
        // holds a map, parsing is skipped and only rendering runs; populateDrawerMenu reads the
        // static field, not that local map. A JSONException stops the build and is logged, so
        // nothing is stored or rendered.
        JSONArray jArray;
        // This local shadows the static field of the same name, which is why the assignment below
        // qualifies the field with the class name.
        LinkedHashMap<String, LinkedHashMap<String, String>> menuCategories = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        try {
            // Reuse the menu kept by the application, if any
            LinkedHashMap<String, LinkedHashMap<String, String>> localDataMap = PanchangApplication.getDataMap();
            if (localDataMap == null) {

                //loop through all the categories
                for (int i = 0; i < result.length(); i++) {
                    LinkedHashMap<String, String> mp = new LinkedHashMap<String, String>();

                    JSONObject json_base = result.getJSONObject(i);

                    // Detects a children key by a substring search in the text form of the
                    // object's names array.
                    String names = json_base.names().toString();
                    if (names.contains("children")) {
                        // The children value is read as a string and then parsed again into an
                        // array.
                        jArray = new JSONArray(result.getJSONObject(i).getString("children"));
                        for (int k = 0; k < jArray.length(); k++) {
                            JSONObject json_data = jArray.getJSONObject(k);
                            String section = json_data.getString("title");
                            String url = json_data.getString("url");
                            // For example, children [{title: A, url: a}, {title: B, url: b}] give
                            // the map {A: a, B: b}, with each title passed through the font span
                            // first. A missing title or url throws JSONException and ends the
                            // whole load.
                            mp.put(PanchangApplication.getFontSpan().applyFont(appContext, section).toString(), url);
                        }
                    } else {
                        String url = json_base.getString("url");
                        // A leaf maps its url to itself; populateDrawerMenu relies on this
                        // equality to tell leaves apart from one-child categories.
                        mp.put(url, url);
                    }

                    // A duplicate title replaces the earlier entry's value but keeps its first
                    // position, as LinkedHashMap does on re-insertion.
                    menuCategories.put(
                            PanchangApplication.getFontSpan()
                                    .applyFont(appContext, json_base.getString("title"))
                                    .toString(),
                            mp);
                }

                // Both copies are set before rendering, so the tap handler and later calls see the
                // same map.
                DashboardActivity.menuCategories = menuCategories;
                // Once PanchangApplication holds the map, later calls take the shortcut branch and
                // do not parse again.
                PanchangApplication.setDataMap(menuCategories);

                populateDrawerMenu();
            } else {

                // Rendering appends to the drawer menu, so each call here adds its items again.
                populateDrawerMenu();
            }
        } catch (JSONException e) {
            Log.e("log_tag", "In GetDrawerMainCategories(), Key Value pair not present in JSON or no JSON result data available. Exception Details: " + e.toString());
        }
    }

    //Event listener for the drawer menu
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Finds the tapped title in menuCategories, builds the target intent and its extras,
        // starts it and closes the drawer. The title is compared case-insensitively against each
        // category key and, when that key differs, against the key's children. If nothing matches,
        // the default ListViewActivity intent is started with no extras. Always returns true so
        // the item shows as selected.
        Intent i = null;
        String mainCategory = "";
        Bundle hmData = new Bundle();

        // menuCategories is filled before the drawer has any items, because loadDrawerMenu sets it
        // before rendering.
        Set<String> keys = menuCategories.keySet();

        // This default target is kept for child entries and for top-level titles that have no
        // special branch below.
        i = new Intent(this, ListViewActivity.class);

        loop:
        for (String key : keys) {
            // A tapped top-level title matches a category key, while a tapped submenu row matches
            // one of a category's child keys.
            if (!key.equalsIgnoreCase(item.getTitle().toString())) {
                for (String k : menuCategories.get(key).keySet()) {
                    if (k.equalsIgnoreCase(item.getTitle().toString())) {
                        hmData.putString("section", "leftdrawermenu");
                        hmData.putString("main_category_id", key);
                        hmData.putString("main_category_url", "");
                        hmData.putString("sub_category_id", k);
                        hmData.putString("url", menuCategories.get(key).get(k));
                        hmData.putString("user_choice", k.trim());
                        i.putExtras(hmData);
                        mainCategory = key.trim();
                        // This break leaves only the child loop, so the scan continues through
                        // later categories, and a later match would overwrite these extras.
                        break;
                    }
                }
            } else {
                hmData.putString("main_category_id", key);
                // Takes the first stored value as the url: for a leaf that is its own url, and for
                // a one-child category it is the child's url.
                hmData.putString("url", menuCategories.get(key).values().toArray()[0].toString());
                hmData.putString("user_choice", key.trim());
                mainCategory = key.trim();
                // The shop and donate branches below replace the intent with an outside
                // ACTION_VIEW link that carries tracking query parameters. Panchang opens the
                // calendar screen with choice 5, the same value the muhurt chooser uses.
                if (getString(R.string.menu_shubhdin).equals(mainCategory)) {    //Special handling for shubhdin main menu option
                    hmData.putString("section", "shubhdin");
                    i = new Intent(this, ListDetailsDirectActivity.class);
                } else if (getString(R.string.menu_vivahdin).equals(mainCategory)) { //Special handling for vivahdin main menu option
                    hmData.putString("section", "vivahdin");
                    i = new Intent(this, ListDetailsDirectActivity.class);
                } else if (getString(R.string.menu_sankashtichaturthi).equals(mainCategory)) { //Special handling for sankashtichaturthi main menu option
                    hmData.putString("section", "sankashtichaturthi");
                    i = new Intent(this, ListDetailsDirectActivity.class);
                } else if (getString(R.string.menu_holidays).equals(mainCategory)) { //Special handling for Holidays main menu option
                    hmData.putString("section", "holidays");
                    i = new Intent(this, ListViewActivity.class);
                } else if (getString(R.string.menu_choghadiya).equals(mainCategory)) { //Special handling for Choghadiya main menu option
                    hmData.putString("section", "choghadiya");
                    i = new Intent(this, ListDetailsDirectActivity.class);
                } else if (getString(R.string.menu_panchang).equals(mainCategory)) { //Special handling for Panchang main menu option
                    i = new Intent(getApplicationContext(), DindarshikaActivity.class);
                    i.putExtra("choice", 5);
                    analytics.setCurrentScreen(this, getClass().getSimpleName(), "Panchang Muhurt");
                } else if (getString(R.string.menu_granthsampada).equals(mainCategory)) { //Special handling for Granth Sampada main menu option
                    String url = getResources().getString(R.string.gallanix_shop_url) +
                            "?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=oriya.panchang";
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    analytics.setCurrentScreen(this, getClass().getSimpleName(), "Sanatanche Granth");
                } else if ("donate".equalsIgnoreCase(mainCategory)) { //Special handling for Donate main menu option
                    String url = getResources().getString(R.string.gallanix_donate_url) +
                            "?utm_source=androidapp&utm_medium=drawer.menu&utm_campaign=oriya.panchang";
                    i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    analytics.setCurrentScreen(this, getClass().getSimpleName(), "Donate");
                }
                i.putExtras(hmData);
                // A category match ends the whole scan, unlike a child match.
                break loop;
            }
        }

        // Social keys, matched case-insensitively, get an outside link instead. Donate also
        // reaches this block after its branch above, so its tracked link is replaced by the plain
        // donate url with only user_choice as an extra.
        if (("Twitter".equalsIgnoreCase(mainCategory))
                || ("Facebook".equalsIgnoreCase(mainCategory))
                || ("Youtube".equalsIgnoreCase(mainCategory))
                || ("Donate".equalsIgnoreCase(mainCategory))) {
            i = new Intent(Intent.ACTION_VIEW);
            Bundle b = new Bundle();
            switch (mainCategory.toLowerCase()) {
                case "twitter":
                    i.setData(Uri.parse(getString(R.string.gallanix_twitter_url)));
                    b.putString("user_choice", mainCategory.trim());
                    break;
                case "facebook":
                    i.setData(Uri.parse(getString(R.string.gallanix_facebook_url)));
                    b.putString("user_choice", mainCategory.trim());
                    break;
                case "youtube":
                    i.setData(Uri.parse(getString(R.string.gallanix_youtube_url)));
                    b.putString("user_choice", mainCategory.trim());
                    break;
                case "donate":
                    i.setData(Uri.parse(getString(R.string.gallanix_donate_url)));
                    b.putString("user_choice", mainCategory.trim());
                    break;
            }
            i.putExtras(b);
            startActivity(i);
        } else {
            startActivity(i);
        }
        // The drawer is closed only after the target activity has been started.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    // Exit on a second back press within two seconds
    @Override
    public void onBackPressed() {
        // Needs two presses within 2000 ms to leave. For example, a press at 10000 ms with the
        // stored time 0 passes the test (2000 <= 10000), shows the hint and stores 10000. A press
        // at 11500 fails it (12000 > 11500) and exits, while one at 12500 would only show the hint
        // again.
        long now = System.currentTimeMillis();
        if (this.lastBackPressTime + 2000L <= now) {
            this.lastBackPressTime = now;
            Snackbar snackbar = Snackbar
                    .make(this.findViewById(R.id.drawer_layout), R.string.exitText, Snackbar.LENGTH_LONG);
            snackbar.setActionTextColor(this.getResources().getColor(R.color.snackBarActionTxtColor));
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(this.getResources().getColor(R.color.colorStatusbar));
            snackbar.show();
        } else {
            // On exit, the default back handling runs first, then ExitActivity is started and this
            // activity finishes.
            this.lastBackPressTime = now;
            super.onBackPressed();
            Intent intent = new Intent();
            // NEW_TASK with CLEAR_TASK removes the task's existing activities before ExitActivity
            // starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this, ExitActivity.class);
            this.startActivity(intent);
            this.finish();
        }
    }

    /**
     * Sets up the toolbar, drawer, one-time notice, chooser dialogs and button handlers; the
     * drawer menu itself is not built here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Subscribes this install to a fixed messaging topic on each creation.
        FirebaseMessaging.getInstance().subscribeToTopic("ANDROID_PANCHANG_ORIYA");
        analytics = FirebaseAnalytics.getInstance(this);
        isOnline = NetworkChecker.isConnected(this);
        appContext = getApplicationContext();
        // The font must be initialised before any getFontSpan call below, since most labels on
        // this screen go through it.
        PanchangApplication.initFont(appContext);
        // Stored in a static field and read below for the notice preference key.
        appConfig = PanchangApplication.getAppConfig();
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);

        // The toolbar's own title is hidden, and titleView shows the font-styled title instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(PanchangApplication.getFontSpan().applyFont(getApplicationContext(), getString(R.string.dashboard_title)));

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new
                ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The menu is loaded from this listener rather than from onCreate, so reading and parsing
        // the asset wait until the user first touches the drawer.
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            boolean firstOpen = true;

            // Load the drawer menu on the first drawer state change
            @Override
            public void onDrawerStateChanged(int state) {
                // Any state change, including the start of a drag, triggers the load. firstOpen is
                // cleared only after the asset read and the items lookup succeed, so a failure
                // there is retried on the next state change.
                if (firstOpen) {
                    String data = null;
                    JSONArray jsonArr;
                    try {
                        data = DashboardActivity.readAsset(getApplicationContext(), "drawermenu.json");
                        jsonArr = new JSONObject(data).getJSONArray("items");
                        loadDrawerMenu(jsonArr);
                        firstOpen = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {

            }

            @Override
            public void onDrawerClosed(View view) {

            }
        });

        // Matches the toolbar's drawer icon to the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);


        // One interstitial is created here and shared by the button and chooser handlers, which
        // call showInterstitial before starting some screens.
        final AdMobWrapper adMob = new AdMobWrapper(this);
        adMob.createInterstitialAd();
        AdMobWrapper.lastAdShownTime = Calendar.getInstance().getTime();

        // Show the advertisement message only once
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefKey = appConfig.getHelpScreenShownPref();
        boolean noticeShown = prefs.getBoolean(prefKey, false);


        // The flag is written right after show() returns, not when OK is pressed, so the notice
        // appears only once even if the app closes while it is open. commit writes the value
        // synchronously.
        if (!noticeShown) {
            String dialogTitle = this.getResources().getString(R.string.advtDiaLogTitle);
            String dialogText = this.getResources().getString(R.string.advtDiaLogText);
            SpannableString ok = new SpannableString(
                    PanchangApplication.getFontSpan().
                            applyFont(getApplicationContext(), getString(R.string.ok)));

            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle(PanchangApplication.getFontSpan().applyFont(appContext, dialogTitle))
                    .setMessage(PanchangApplication.getFontSpan().applyFont(appContext, dialogText))
                    .setCancelable(false)
                    .setPositiveButton(ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(prefKey, true);
            editor.commit();
        }

        final ImageButton btnCalendar = (ImageButton) findViewById(R.id.btn_calendar);
        final ImageButton btnMuhurt = (ImageButton) findViewById(R.id.btn_muhurt);
        final ImageButton btnSan = (ImageButton) findViewById(R.id.btn_san);
        final ImageButton btnHindurashtra = (ImageButton) findViewById(R.id.btn_hindurashtra);
        final ImageButton btnDharmarakshan = (ImageButton) findViewById(R.id.btn_dharmarakshan);
        final ImageButton btnRashtrarakshan = (ImageButton) findViewById(R.id.btn_rashtrarakshan);
        final ImageButton btnDharmapalan = (ImageButton) findViewById(R.id.btn_dharmapalan);
        final ImageButton btnHindutva = (ImageButton) findViewById(R.id.btn_hindutva);

        // The last argument of addItem is the id passed back to the listener; this chooser adds
        // items with ids 2, 3, 5 and 7.
        muhurtMenu = new ChoiceDialog(this, muhurtDialogId);
        muhurtMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.vivah_days)),
                R.drawable.ic_swastik, 2);
        muhurtMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.holidays)),
                R.drawable.ic_swastik, 3);
        muhurtMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.panchang)),
                R.drawable.ic_swastik, 5);
        muhurtMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.anya_muhurt)),
                R.drawable.ic_swastik, 7);

        // Ids 5 and 7 show an interstitial before starting their screen, and the switch handles
        // the other ids. Id 3 replaces the intent with one for ListViewActivity.
        muhurtMenu.setListener(new ChoiceDialog.ItemListener() {
            @Override
            public void onItemSelected(int item) {
                if (item == 5) {
                    Intent panchang = new Intent(getApplicationContext(), DindarshikaActivity.class);
                    panchang.putExtra("choice", 5);
                    analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Panchang Muhurt");
                    adMob.showInterstitial();
                    startActivity(panchang);
                } else if (item == 7) {
                    Intent anyaMuhurt = new Intent(DashboardActivity.this, ListViewActivity.class);
                    anyaMuhurt.putExtra("section", "anyamuhurt");
                    analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Anya Muhurt");
                    adMob.showInterstitial();
                    startActivity(anyaMuhurt);
                } else {
                    Intent resultActivity = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                    switch (item) {
                        case 1:
                            resultActivity.putExtra("section", "shubhdin");
                            analytics.setCurrentScreen(
                                    DashboardActivity.this,
                                    getClass().getSimpleName(),
                                    "Shubh Muhurt");
                            startActivity(resultActivity);
                            break;
                        case 2:
                            resultActivity.putExtra("section", "vivahdin");
                            analytics.setCurrentScreen(
                                    DashboardActivity.this,
                                    getClass().getSimpleName(),
                                    "Vivah Muhurt");
                            startActivity(resultActivity);
                            break;
                        case 3:
                            resultActivity = new Intent(DashboardActivity.this, ListViewActivity.class);
                            resultActivity.putExtra("section", "holidays");
                            analytics.setCurrentScreen(
                                    DashboardActivity.this,
                                    getClass().getSimpleName(),
                                    "Holidays");
                            startActivity(resultActivity);
                            break;
                        case 4:
                            resultActivity.putExtra("section", "sankashtichaturthi");
                            analytics.setCurrentScreen(
                                    DashboardActivity.this,
                                    getClass().getSimpleName(),
                                    "Sankshti Chaturthi");
                            startActivity(resultActivity);
                            break;
                        case 6:
                            resultActivity.putExtra("section", "choghadiya");
                            analytics.setCurrentScreen(
                                    DashboardActivity.this,
                                    getClass().getSimpleName(),
                                    "Choghadiya");
                            startActivity(resultActivity);
                            break;
                    }
                }
            }
        });

        // Second chooser, with ids 1 and 2. Id 1 opens the list screen for hindutvadarshan after
        // an interstitial, and id 2 opens the shop url, with its own tracking query, in an outside
        // viewer.
        dharmaMenu = new ChoiceDialog(this, dharmaDialogId);
        dharmaMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.hindutva_darshan)),
                R.drawable.ic_swastik, 1);
        dharmaMenu.addItem(
                this.getResources(),
                PanchangApplication.getFontSpan().
                        applyFont(appContext, getString(R.string.granth_sampada)),
                R.drawable.ic_swastik, 2);

        dharmaMenu.setListener(new ChoiceDialog.ItemListener() {
            @Override
            public void onItemSelected(int item) {
                if (item == 1) {
                    Intent hindutvaDarshan = new Intent(DashboardActivity.this, ListViewActivity.class);
                    hindutvaDarshan.putExtra("section", "hindutvadarshan");
                    analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Hindutva Darshan");
                    adMob.showInterstitial();
                    startActivity(hindutvaDarshan);
                } else if (item == 2) {
                    String url = getResources().getString(R.string.gallanix_shop_url) +
                            "?utm_source=androidapp&utm_medium=dharma.shikshan&utm_campaign=oriya.panchang";
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Sanatanche Granth");
                    startActivity(intent);
                }
            }
        });

        // Each button sets the analytics screen name and starts its target. The calendar and
        // list-screen buttons show the interstitial first, while the festival button does not.
        btnCalendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent choice = new Intent(getApplicationContext(), DindarshikaActivity.class);
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Dindarshika");
                choice.putExtra("choice", 0);
                adMob.showInterstitial();
                startActivity(choice);
            }
        });

        btnMuhurt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Muhurt Dialog");
                // showDialog calls onCreateDialog only the first time for this id; the activity
                // keeps that dialog and shows it again on later taps.
                showDialog(muhurtDialogId);
            }
        });

        btnSan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ListDetailsDirectActivity.class);
                intent.putExtra("section", "festival");
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "festival");
                startActivity(intent);
            }
        });

        btnDharmapalan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                intent.putExtra("section", "dharmapalan");
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Dharmacharan");
                adMob.showInterstitial();
                startActivity(intent);
            }
        });

        btnDharmarakshan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                intent.putExtra("section", "dharmarakshan");
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Dharma Rakshan");
                adMob.showInterstitial();
                startActivity(intent);
            }
        });

        btnRashtrarakshan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                intent.putExtra("section", "rashtrarakshan");
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Rashtra Rakshan");
                adMob.showInterstitial();
                startActivity(intent);
            }
        });

        btnHindurashtra.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardActivity.this, ListViewActivity.class);
                intent.putExtra("section", "hindurashtra");
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Hindu Rashtra");
                adMob.showInterstitial();
                startActivity(intent);
            }
        });

        btnHindutva.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                analytics.setCurrentScreen(DashboardActivity.this, getClass().getSimpleName(), "Dharmashikshan Dialog");
                showDialog(dharmaDialogId);
            }
        });

    }

    /**
     * Builds the chooser for the requested id with a font-styled title. Any other id falls back to
     * the default implementation, which returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case muhurtDialogId:
                dialog = (AlertDialog) muhurtMenu.buildDialog(
                        appContext,
                        PanchangApplication.getFontSpan().applyFont(appContext, getString(R.string.muhurt)).toString());
                return dialog;
            case dharmaDialogId:
                dialog = (AlertDialog) dharmaMenu.buildDialog(
                        appContext,
                        PanchangApplication.getFontSpan().applyFont(appContext, getString(R.string.dharma_shikshan)).toString());
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Inflates the options menu and restyles the titles in the first item's submenu with the app
     * font, which requires that first item to have a submenu. Returns true so the menu is shown.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
    SubMenu menuAction = menu.getItem(0).getSubMenu();
        for (int i=0; i< menuAction.size(); i++) {
        menuAction.getItem(i).
    setTitle(
        PanchangApplication.getFontSpan().
            applyFont(appContext,menuAction.getItem(i).
            toString()));
        }
        return true;
        }


    /**
     * Handles the options menu. Every case ends at the superclass call below, so the result is the
     * default one rather than true.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        int id = item.getItemId();
        switch(id) {
            case R.id.about_panchang:
                Intent intent = new Intent(this, ListDetailsDirectActivity.class);
                intent.putExtra("section", "aboutpanchang");
                startActivity(intent);
                break;
            case R.id.action_settings:
                // Clear the cached files
                FileCacheManager fcm = new FileCacheManager(getApplicationContext());
                // The settings item only deletes cached files, and only when some exist.
                if (fcm.hasCacheFiles()) {
                    fcm.deleteAllCaches();
                }
                break;
            case R.id.first_page:
                // Reset / Restart
                Intent mStartActivity = new Intent();
                // Starts the splash screen on top of this one without clearing the back stack.
                mStartActivity.setClass(this, SplashActivity.class);
                startActivity(mStartActivity);
                break;
            case R.id.other_apps:
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Tries the market app first. When no activity handles the market scheme,
                // launchIntent returns false and the same intent is retried with a web url; a
                // toast appears only if both attempts fail.
                i.setData(Uri.parse("market://search?q=pub:" + "Sample Publisher"));
                if (!launchIntent(i)) { // Market was not launched, try opening browser
                    i.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + "Sample Publisher"));
                    if (!launchIntent(i)) { // Browser was not launched either
                        Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rate:
                // Reuses i, which was declared in the previous case, because all switch cases
                // share one scope.
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                if (!launchIntent(i)) { // Market was not launched, try opening browser
                    i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
                    if (!launchIntent(i)) { // Browser was not launched either
                        Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.share:
                // Builds a plain-text send intent whose body includes the package name, and shows
                // it through a chooser so the user picks the target app.
                Intent intentS = new Intent("android.intent.action.SEND");
                intentS.setType("text/plain");
                intentS.putExtra("android.intent.extra.TITLE", this.getString(R.string.share_app));
                intentS.putExtra("android.intent.extra.TEXT", this.getString(R.string.share_app_content, this.getPackageName()));
                intentS.putExtra("android.intent.extra.SUBJECT", this.getString(R.string.share_subject));
                startActivity(Intent.createChooser(intentS, "Share"));
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
