/*
 * Shows one article from a section feed as an HTML page in a WebView, choosing the feed and its
 * cache file from the "section" intent extra. onCreate sets up the toolbar and title, then
 * loadSection either parses a cached JSON array straight away or, with no cache, fetches the feed
 * with Volley when online or shows a retry snackbar when offline. When online with a non-empty
 * cache, checkCacheFreshness asks Firebase Storage in the background for the remote file's update
 * time and deletes the cache if the remote copy is newer, so a later load fetches it again. Parsed
 * entries go into the shared items list, and the page is drawn only when that list holds exactly
 * one entry.
 */
package gallanix.odia.oriya.calendar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.kosalgeek.android.caching.FileCacheManager;
import com.kosalgeek.android.caching.FileCacher;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.ads.AdMobWrapper;
import gallanix.odia.oriya.calendar.config.NetworkChecker;
import gallanix.odia.oriya.calendar.util.AssetReader;
import gallanix.odia.oriya.calendar.util.ContentItem;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

public class ListDetailsDirectActivity extends AppCompatActivity {

    /**
     * Key from the launching intent; it selects the feed URL, cache name and toolbar title, and
     * "drawermenu" also makes back navigation reopen the dashboard.
     */
    private String section;
    /**
     * Entries parsed from the feed; created empty in onCreate, and parseArticles fills it only
     * while it is still empty, so a second parse adds nothing.
     */
    List<ContentItem> items;
    JsonArrayRequest request;
    RequestQueue requestQueue;
    Toolbar toolbar;
    TextView titleView;
    /**
     * Fields of the single displayed entry, copied from items before showContent runs; showContent
     * reads only content.
     */
    String title, content, url, imageUrl;
    private ProgressDialog progressDialog;
    private String htmlContent;

    /**
     * Cache for the chosen section's raw JSON; stays null when section matches none of the names
     * in loadSection, which turns off both cache reads and writes.
     */
    FileCacher<String> fileCacher = null;
    File cacheFile = null;
    /**
     * Last-modified time of the cache file and update time of the remote copy, compared in
     * checkCacheFreshness.
     */
    Calendar fileTime, remoteTime;

    /**
     * Requests the feed asynchronously; on success the raw array is cached before parsing so a
     * later offline launch can reuse it, and on either outcome the spinner is dismissed. An error
     * leaves the page empty with no message.
     */
    private void fetchFeed(final String url) {
        showProgressDialog();
        request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                writeToCache(response);
                parseArticles(response);
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        });

        // 5000 ms timeout for each attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        // One queue is created on first use and reused for later fetches such as snackbar retries;
        // onDestroy stops it.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    // Deletes the cached file when the remote copy was updated after it
    private void checkCacheFreshness(String filePath, String section) {
        // File.lastModified returns 0 for a missing file, which makes any remote update time count
        // as newer.
        cacheFile = new File(filePath);
        fileTime = Calendar.getInstance();
        fileTime.setTimeInMillis(cacheFile.lastModified());

        final StorageReference cloudRef = FirebaseStorage.getInstance("gs://calendar-feeds.example")
                .getReference()
                .child(getString(R.string.firebase_feeds_path) + section + ".json");

        // The lookup completes later on its callback while loadSection goes on to read the cache
        // without waiting, so a deletion here only changes what a later load sees.
        cloudRef.getMetadata().addOnCompleteListener(new OnCompleteListener<StorageMetadata>() {
            @Override
            public void onComplete(Task<StorageMetadata> task) {
                if (task.isSuccessful()) {
                    StorageMetadata meta = task.getResult();

                    remoteTime = Calendar.getInstance();
                    remoteTime.setTimeInMillis(meta.getUpdatedTimeMillis());
                    // Example: cache written at 10:00 and remote updated at 10:05 makes after()
                    // true and the cache is deleted; equal times take neither branch and the cache
                    // is kept.
                    if (remoteTime.after(fileTime)) {
                        FileCacheManager cacheManager = new FileCacheManager(getApplicationContext());
                        // The file is deleted only when the cache manager reports at least one
                        // cache file for the app.
                        if (cacheManager.hasCacheFiles()) {
                            cacheFile.delete();
                        }
                    } else if (remoteTime.before(fileTime)) {
                        System.out.println("## Do Nothing...");
                    }
                } else {
                    // A failed lookup is only logged, and the cache is kept.
                    Exception exception = task.getException();
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Connectivity is checked again on each call, so a RETRY tap fetches once the device is online
     * and otherwise shows a fresh snackbar.
     */
    private void fetchOrRetry(final String feedUrl) {
        if (NetworkChecker.isConnected(this)) {
            fetchFeed(feedUrl);
        } else {
            //Show SnackBar
            final RelativeLayout mLayout = (RelativeLayout) findViewById(R.id.directdetails_layout);
            // The snackbar stays until dismissed or its action is tapped, and the action calls
            // this method again with the same URL.
            Snackbar snackbar = Snackbar
                    .make(mLayout, R.string.snackbar_msg1, Snackbar.LENGTH_INDEFINITE)
                    .setAction("RETRY", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fetchOrRetry(feedUrl);
                        }
                    });
            int actionColor = getResources().getColor(R.color.snackBarActionTxtColor);
            snackbar.setActionTextColor(actionColor);

            View snackView = snackbar.getView();
            int snackBgColor = getResources().getColor(R.color.colorStatusbar);
            snackView.setBackgroundColor(snackBgColor);

            // snackbar_text is the design library's id for the message view, looked up here only
            // to recolor the text.
            TextView textView = (TextView) snackView.findViewById(R.id.snackbar_text);
            int msgColor = getResources().getColor(R.color.snackBarMsgTxtColor);
            textView.setTextColor(msgColor);
            snackbar.show();
        }
    }

    /**
     * Stores the array's JSON text under the section's cache name; with no cacher nothing is
     * stored, and write failures are only logged.
     */
    private void writeToCache(JSONArray response) {
        try {
            if (fileCacher != null)
                fileCacher.writeCache(response.toString());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the base by the app_build string resource, compared without case: "prod" and "dev"
     * each map to their own feed URL resource, and any other value returns an empty base so the
     * section path is used alone.
     */
    private String getFeedsBaseUrl() {
        String baseURL = "";
        if ("prod".equalsIgnoreCase(getString(R.string.app_build))) {
            baseURL = getString(R.string.firebase_feeds_url);
        } else if ("dev".equalsIgnoreCase(getString(R.string.app_build))) {
            baseURL = getString(R.string.dev_feeds_url);
        }
        return baseURL;
    }

    /**
     * Builds a new cancelable spinner on every call and keeps only the latest one in
     * progressDialog.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(ListDetailsDirectActivity.this);
        progressDialog.setMessage(getString(R.string.loading_dialog));
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was created or it is already closed, as on the cache path where
     * no fetch opened one.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showContent() {

        WebView wv = (WebView) findViewById(R.id.wvAll);
        wv.getSettings().setBuiltInZoomControls(true);

        Display display = getWindowManager().getDefaultDisplay();

        // Width in physical pixels, written into the CSS so images span the screen; a display 1080
        // pixels wide yields img{width:1080px;}.
        @SuppressWarnings("deprecation")
        int width = display.getWidth(); // deprecated

        this.htmlContent = this.content;

        AssetReader mainCssReader = new AssetReader(this.getApplicationContext());
        String mainCss = mainCssReader.readAsset("main.css");

        String style = "<style>";
        style += mainCss;
        style += "img{width:" + width + "px;}";
        style += "</style>";

        String head = "<html><head>";
        head += "<meta name=\"viewport\" content=\"target-densitydpi=device-dpi, width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.5\" /> ";
        head += style;
        head += "</head>";
        head += "<body style=\"text-align:justify\">";
        head = head.trim();
        head += this.htmlContent.trim();

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String copyYear = " " + year + " ";

        String copyright = getString(R.string.panchang_copyright) + copyYear + getString(R.string.panchang_copyright_org);

        final String mimeType = "text/html";
        String startDiv = "<div id='article_view'>";
        final String encoding = "UTF-8";
        String endDiv = "</body></html>";
        String html = startDiv
                + head.trim()
                + "<center><font style=\"color:black; font-size:14px; " +
                "margin:5px 0;\">" + copyright + "</font></center>"
                + "</div>"
                + endDiv;
        // With no base URL, relative links or image paths inside the content are not resolved
        // against the feed's site.
        wv.loadDataWithBaseURL(null, html, mimeType, encoding, null);
    }

    /**
     * Turns each array element into a ContentItem from id, title.rendered,
     * featured_image_thumbnail_url, link and content.rendered; an element missing one of these
     * throws JSONException, is logged and skipped, and the loop goes on.
     */
    public void parseArticles(JSONArray jsonArray) {
        // Only an empty list is filled, so data parsed after an earlier parse leaves items as it
        // was.
        if (items != null && items.size() == 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ContentItem ci = new ContentItem();
                try {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    JSONObject titleObj = jObj.getJSONObject("title");
                    JSONObject msgObj = jObj.getJSONObject("content");

                    ci.setCategory(jObj.getString("id").trim());
                    ci.setTitle(titleObj.getString("rendered").trim());
                    ci.setImageUrl(jObj.getString("featured_image_thumbnail_url").trim());
                    ci.setUrl(jObj.getString("link").trim());
                    ci.setContent(msgObj.getString("rendered").trim());
                    // Kept once its fields are read; the summary below may be missing
                    items.add(ci);

                    // Description is set only for a non-empty acf_summary; an absent key throws
                    // into the catch, leaving the already added item without one.
                    if (jObj.getString("acf_summary") != null && !(jObj.getString("acf_summary").isEmpty())) {
                        ci.setDescription(jObj.getString("acf_summary").trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Exactly one entry is required: an array of three articles leaves the page blank, while a
        // one-element array copies its fields and renders it.
        if (items != null && items.size() == 1) {

            ContentItem contentItem = items.get(0);
            title = contentItem.getTitle();
            content = contentItem.getContent();
            url = contentItem.getUrl();
            imageUrl = contentItem.getImageUrl();
            showContent();
        }
    }

    /**
     * Maps the section to its feed URL and cache name, then chooses between the cache, a network
     * fetch and the offline retry snackbar; for any other section both stay null.
     */
    public void loadSection() {
        String feedUrl = null;
        if ("shubhdin".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.shubh_ashusbh_muhurt_url);
            fileCacher = new FileCacher<String>(this, "shubhashubh");
        } else if ("vivahdin".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.vivah_muhurt_url);
            fileCacher = new FileCacher<String>(this, "vivah");
        } else if ("sankashtichaturthi".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.sankashti_muhurt_url);
            fileCacher = new FileCacher<String>(this, "sankashti");
        } else if ("aboutpanchang".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.abt_panchang_url);
            fileCacher = new FileCacher<String>(this, "aboutpanchang");
        } else if ("choghadiya".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.choghadiya_url);
            fileCacher = new FileCacher<String>(this, "choghadiya");
        } else if ("festival".equalsIgnoreCase(section)) {
            feedUrl = getFeedsBaseUrl() + getString(R.string.festival_url);
            fileCacher = new FileCacher<String>(this, "festival");
        }

        // The freshness check runs only online and only when the cache file has content to compare
        // against.
        boolean isInternetConnected = NetworkChecker.isConnected(this);
        if (isInternetConnected) {
            if (fileCacher != null) {
                String filePath = fileCacher.getFilePath();
                if (fileCacher.getSize() > 0)
                    checkCacheFreshness(filePath, section);
            }
        }

        // An existing cache is used now, even if checkCacheFreshness later deletes it, and the
        // feed URL is not requested; offline, a toast with offline_reading_msg comes first.
        if (fileCacher != null && fileCacher.hasCache()) {
            if (!isInternetConnected) {
                Toast toast = Toast.makeText(this.getApplicationContext(),
                        PanchangApplication.getFontSpan().applyFont(this.getApplicationContext(),
                                getString(R.string.offline_reading_msg)),
                        Toast.LENGTH_LONG);
                toast.show();
            }

            // Read or parse errors are only logged, leaving the page blank for this launch.
            try {
                String jObj = fileCacher.readCache();
                JSONArray jsonArray = new JSONArray(jObj);
                parseArticles(jsonArray);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dismissProgressDialog();
        } else {
            // No cache and offline shows the retry snackbar; no cache and online fetches at once;
            // for an unlisted section while offline, fileCacher is null and neither branch runs.
            if (fileCacher != null && !fileCacher.hasCache() && !isInternetConnected) {
                fetchOrRetry(feedUrl);
            }
            if (isInternetConnected) {
                fetchFeed(feedUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no further requests are processed after the activity is
        // gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity; the dashboard is started only for the
        // "drawermenu" section.
        super.onBackPressed();
        if ("drawermenu".equalsIgnoreCase(section)) {
            Intent startMainActivity = new Intent(this, DashboardActivity.class);
            startActivity(startMainActivity);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_show_full_message_noshare);

        toolbar = (Toolbar) findViewById(R.id.section_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without the extra, section stays null, the title text is not set and loadSection selects
        // no feed.
        section = getIntent().getStringExtra("section");
        if (section != null) {

            // app_name is the title for any section not listed below.
            int titleId = R.string.app_name;

            titleView = (TextView) findViewById(R.id.title);

            if ("shubhdin".equalsIgnoreCase(section)) {
                titleId = R.string.shubh_days;
            } else if ("vivahdin".equalsIgnoreCase(section)) {
                titleId = R.string.vivah_days;
            } else if ("sankashtichaturthi".equalsIgnoreCase(section)) {
                titleId = R.string.sankashti;
            } else if ("aboutpanchang".equalsIgnoreCase(section)) {
                titleId = R.string.about_panchang;
            } else if ("festival".equalsIgnoreCase(section)) {
                titleId = R.string.festivals;
            } else if ("choghadiya".equalsIgnoreCase(section)) {
                titleId = R.string.choghadiya;
            }
            titleView.setText(PanchangApplication.getFontSpan().applyFont(getApplicationContext(), getString(titleId)));
        }

        // From Lollipop the status bar color is set directly; the KitKat block below also runs on
        // those versions and applies the same color as a tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The toolbar back icon follows the same rule as onBackPressed: reopen the dashboard only
        // for "drawermenu", then finish.
        ImageView ivBack = (ImageView) toolbar.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("## Toolbar back key pressed from ListDetailsDirectActivity");
                if ("drawermenu".equalsIgnoreCase(section)) {
                    Intent startMainActivity = new Intent(ListDetailsDirectActivity.this, DashboardActivity.class);
                    startActivity(startMainActivity);
                }
                finish();
            }
        });

        // Must exist before loadSection, because parseArticles ignores a null list.
        items = new ArrayList<>();
        loadSection();
        // Covers the cache path, where parseArticles has already run synchronously; for a network
        // fetch items is still empty here and rendering happens in the response callback.
        if (items != null && items.size() == 1) {
            ContentItem contentItem = items.get(0);
            title = contentItem.getTitle();
            content = contentItem.getContent();
            url = contentItem.getUrl();
            imageUrl = contentItem.getImageUrl();
            showContent();
        }
        // The banner ad is added last into the ad_placeholder container.
        AdMobWrapper admob = new AdMobWrapper(this);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.ad_placeholder);
        adContainer.addView(admob.getBannerView());
    }
}
