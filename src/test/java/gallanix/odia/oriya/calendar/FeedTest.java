/*
 * Tests the screens fed by JSON from the local FeedServer: section lists, their articles and
 * single-article sections, along with their file cache. Each screen fetches <section>.json, shows
 * it and writes it through FileCacher. Offline, a screen falls back to its cache or to a retry
 * snackbar. A stored feed file under firebase.storage.dir that is newer than the cache makes the
 * list fetch again. setUp empties the server, points that storage at a fresh temporary folder and
 * keeps the real network info, so setOnline can switch connectivity.
 */
package gallanix.odia.oriya.calendar;

import static gallanix.odia.oriya.calendar.FeedServer.await;
import static gallanix.odia.oriya.calendar.FeedServer.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.webkit.WebView;
import android.widget.TextView;

import com.kosalgeek.android.caching.FileCacher;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import gallanix.odia.oriya.calendar.activity.ListDetailsActivity;
import gallanix.odia.oriya.calendar.activity.ListDetailsDirectActivity;
import gallanix.odia.oriya.calendar.activity.ListViewActivity;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Feed-backed screens: the section lists, the articles and the single-article sections, with their cache.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	@Rule
	public TemporaryFolder bucket = new TemporaryFolder();

	private Application app;
	private FeedServer server;
	private ConnectivityManager connectivity;
	private NetworkInfo network;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PanchangApplication.initFont(app);
		server = FeedServer.start();
		// Each test gets its own folder, so stored feed files never carry over from one test to
		// the next.
		System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
		connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so that setOnline(true) can put back the network that setOnline(false) removes.
		network = connectivity.getActiveNetworkInfo();
	}

	/** A feed item as the list feeds write it; a null field is left out. */
	private static JSONObject item(String title, String content, String summary, String link) throws Exception {
		// The id is always 7. putOpt drops a null summary or link, and the link fills both
		// acf_link and link.
		return new JSONObject().put("id", 7).put("title", new JSONObject().put("rendered", title))
				.put("content", new JSONObject().put("rendered", content))
				.put("featured_image_thumbnail_url", "http://localhost/none.png")
				.putOpt("acf_summary", summary).putOpt("acf_link", link).putOpt("link", link);
	}

	private static String feed(JSONObject... items) {
		return new JSONArray(java.util.Arrays.asList(items)).toString();
	}

	/**
	 * Each screen goes through its full setup lifecycle with only the section extra.
	 */
	private static <T extends Activity> T open(Class<T> screen, String section) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("section", section)).setup().get();
	}

	private void setOnline(boolean online) {
		// A null active network makes NetworkChecker.isConnected return false.
		shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
	}

	/** The list's rows, laid out. */
	private static RecyclerView rows(Activity list) {
		// RecyclerView creates its row views only during layout, so rows() measures and lays it
		// out at 480 x 800 px on every call.
		RecyclerView recycler = (RecyclerView) list.findViewById(R.id.recycler_view);
		recycler.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		recycler.layout(0, 0, 480, 800);
		return recycler;
	}

	private static String rowText(RecyclerView recycler, int row) {
		return ((TextView) recycler.getChildAt(row).findViewById(R.id.textView)).getText().toString();
	}

	private static String page(Activity screen) {
		// Returns the HTML the screen last loaded into its WebView with a base URL.
		return shadowOf((WebView) screen.findViewById(R.id.wvAll)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void sectionListFetchesShowsAndCachesItsFeed() throws Exception {
		String json = feed(item("First", "<p>One</p>", "Summary one", "http://localhost/1"),
				item("Second", "<p>Two</p>", "", "http://localhost/2"));
		server.feeds.put("dharmarakshan.json", json);
		ListViewActivity list = open(ListViewActivity.class, "dharmarakshan");
		assertEquals(list.getString(R.string.dharma_rakshan),
				((TextView) list.findViewById(R.id.title)).getText().toString());
		// The fetch is asynchronous; await keeps idling the main looper until both items reach the
		// adapter.
		await(() -> rows(list).getAdapter().getItemCount() == 2);

		RecyclerView recycler = rows(list);
		assertEquals(2, recycler.getChildCount());
		// A row shows the item's summary, or its title when the summary is empty
		assertEquals("Summary one", rowText(recycler, 0));
		assertEquals("Second", rowText(recycler, 1));
		// The cache must equal the feed as JSONArray re-serialises it, not the raw text that was
		// sent.
		assertEquals(new JSONArray(json).toString(), new FileCacher<String>(app, "dharmarakshan").readCache());
	}

	@Test
	public void offlineTheListReadsItsCacheElseOffersARetry() throws Exception {
		new FileCacher<String>(app, "hindurashtra").writeCache(feed(item("Cached", "c", "", "http://localhost/c")));
		setOnline(false);
		// Offline with a cache, the rows come from the cache and the offline-reading toast is
		// shown.
		ListViewActivity cached = open(ListViewActivity.class, "hindurashtra");
		assertEquals("Cached", rowText(rows(cached), 0));
		assertEquals(app.getString(R.string.offline_reading_msg), ShadowToast.getTextOfLatestToast());

		// Offline with no cache, a snackbar offers a retry.
		ListViewActivity empty = open(ListViewActivity.class, "rashtrarakshan");
		FeedServer.await(() -> empty.findViewById(R.id.snackbar_action) != null);
		assertEquals(app.getString(R.string.snackbar_msg1),
				((TextView) empty.findViewById(R.id.snackbar_text)).getText().toString());
		TextView retry = (TextView) empty.findViewById(R.id.snackbar_action);
		assertEquals("RETRY", retry.getText().toString());
		// Nothing reached the server while offline.
		assertTrue(server.requests.isEmpty());

		server.feeds.put("rashtrarakshan.json", feed(item("Fetched", "f", "", "http://localhost/f")));
		setOnline(true);
		// Back online, the retry fetches the feed and fills the same screen.
		retry.performClick();
		await(() -> rows(empty).getAdapter().getItemCount() == 1);
		assertEquals("Fetched", rowText(rows(empty), 0));
	}

	@Test
	public void aStoredFeedNewerThanTheCacheDropsIt() throws Exception {
		FileCacher<String> cacher = new FileCacher<String>(app, "dharmapalan");
		server.feeds.put("dharmapalan.json", feed(item("Fresh", "f", "", "http://localhost/f")));
		long now = System.currentTimeMillis();

		// No stored object: the cache is read
		cacher.writeCache(feed(item("Cached", "c", "", "http://localhost/c")));
		// With no stored file, the cache is used as it is.
		assertEquals("Cached", rowText(rows(open(ListViewActivity.class, "dharmapalan")), 0));

		// A stored object older than the cache: still read
		File stored = new File(bucket.getRoot(), app.getString(R.string.firebase_feeds_path) + "dharmapalan.json");
		stored.getParentFile().mkdirs();
		Files.write(stored.toPath(), "[]".getBytes());
		// An hour before now is older than the cache written above, so the cache stays and the
		// server is not asked.
		stored.setLastModified(now - 3600000);
		assertEquals("Cached", rowText(rows(open(ListViewActivity.class, "dharmapalan")), 0));
		assertTrue(server.requests.isEmpty());

		// A newer one: the cache is dropped and the feed fetched again
		stored.setLastModified(now + 3600000);
		ListViewActivity list = open(ListViewActivity.class, "dharmapalan");
		await(() -> rows(list).getAdapter().getItemCount() == 1);
		assertEquals("Fresh", rowText(rows(list), 0));
		assertEquals("[dharmapalan.json]", server.requests.toString());
	}

	@Test
	public void aRowOpensItsArticleWhichSharesItsStrippedText() throws Exception {
		// The tags and the entity let the article page and the shared text be told apart.
		server.feeds.put("hindurashtra.json", feed(item("<b>Title</b>", "<p>Body &amp; more</p><br />line", "S", "http://localhost/a")));
		ListViewActivity list = open(ListViewActivity.class, "hindurashtra");
		await(() -> rows(list).getAdapter().getItemCount() == 1);
		rows(list).getChildAt(0).performClick();
		Intent intent = nextStarted();
		assertEquals(ListDetailsActivity.class.getName(), intent.getComponent().getClassName());

		ListDetailsActivity article = Robolectric.buildActivity(ListDetailsActivity.class, intent).setup().get();
		assertEquals(app.getString(R.string.hindu_rashtra),
				((TextView) article.findViewById(R.id.title)).getText().toString());
		String html = page(article);
		assertTrue(html.contains("<h1><b>Title</b></h1>"));
		assertTrue(html.contains("<p>Body &amp; more</p><br />line"));
		assertTrue(html.contains(app.getString(R.string.panchang_copyright) + " " + Calendar.getInstance().get(Calendar.YEAR)
				+ " " + app.getString(R.string.panchang_copyright_org)));

		article.findViewById(R.id.ivShare).performClick();
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text strips markup. The b tags vanish, &amp; is removed whole and leaves two
		// spaces, and <br /> becomes a newline. The app's share text closes the message.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Title\n\nBody  more\nline\n\n ---"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.share_app_content, app.getPackageName())));
	}

	@Test
	public void aHindutvaDarshanRowOpensItsLinkInAChooser() throws Exception {
		server.feeds.put("hindutvadarshan.json", feed(item("Video", "v", "", "https://video.example/1")));
		ListViewActivity list = open(ListViewActivity.class, "hindutvadarshan");
		await(() -> rows(list).getAdapter().getItemCount() == 1);
		rows(list).getChildAt(0).performClick();
		Intent chooser = nextStarted();
		// Hindutva darshan rows open their link through a chooser instead of an article.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://video.example/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void aSingleArticleSectionShowsItsOneItem() throws Exception {
		server.feeds.put("shubhdin.json", feed(item("Days", "<p>Good days</p>", null, "http://localhost/d")));
		ListDetailsDirectActivity direct = open(ListDetailsDirectActivity.class, "shubhdin");
		assertEquals(app.getString(R.string.shubh_days), ((TextView) direct.findViewById(R.id.title)).getText().toString());
		await(() -> shadowOf((WebView) direct.findViewById(R.id.wvAll)).getLastLoadDataWithBaseURL() != null);
		assertTrue(page(direct).contains("<p>Good days</p>"));
		// The shubhdin section caches under the key shubhashubh, not its section name; vivahdin
		// caches under vivah.
		assertTrue(new FileCacher<String>(app, "shubhashubh").hasCache());

		// An item lacking its link is not shown half-filled
		server.feeds.put("vivahdin.json", feed(item("Days", "<p>Vivah</p>", null, null)));
		ListDetailsDirectActivity lacking = open(ListDetailsDirectActivity.class, "vivahdin");
		// The vivah cache shows the feed arrived, yet with no link the WebView is never loaded.
		await(() -> new FileCacher<String>(app, "vivah").hasCache());
		assertNull(shadowOf((WebView) lacking.findViewById(R.id.wvAll)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void anItemLackingItsSummaryIsKeptOneLackingItsContentIsNot() throws Exception {
		server.feeds.put("holidays.json", feed(item("Holi", "h", null, "http://localhost/h"),
				item("Diwali", null, null, "http://localhost/d")));
		ListViewActivity list = open(ListViewActivity.class, "holidays");
		await(() -> rows(list).getAdapter().getItemCount() > 0);
		// Of the two items, only Holi stays: it lacks a summary, so its row shows the title.
		// Diwali lacks content and is dropped.
		assertEquals(1, rows(list).getAdapter().getItemCount());
		View row = rows(list).getChildAt(0);
		assertEquals("Holi", rowText(rows(list), 0));
		// Holidays rows carry no image view at all.
		assertNull("holidays rows have no image", row.findViewById(R.id.imageView));
	}
}
