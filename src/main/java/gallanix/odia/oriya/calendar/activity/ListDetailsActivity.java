/*
 * Shows one article, passed in through intent extras, inside a WebView, with a toolbar for going
 * back and, for most choices, for sharing. The user_choice extra is read first because it selects
 * the layout, the toolbar id and the title. "holidays" and "anyamuhurt" get a layout without a
 * share button and HTML without the header image. onCreate reads the other extras before
 * loadArticleHtml builds the page from them, and a banner ad is appended last; both back paths
 * reopen ListViewActivity when the choice is "drawermenu".
 */
package gallanix.odia.oriya.calendar.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Calendar;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.ads.AdMobWrapper;
import gallanix.odia.oriya.calendar.util.AssetReader;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

public class ListDetailsActivity extends AppCompatActivity {

	/**
	 * Raw HTML strings from the extras; the share listener later rewrites title and content in
	 * place as plain text.
	 */
	String title, content, date, url, imageUrl;

	private String bodyContent, userChoice;
	TextView titleView;

	Toolbar toolbar;

	/**
	 * Builds the page from the title, content and imageUrl fields, so it must run after onCreate
	 * has read the extras.
	 */
	void loadArticleHtml() {

		WebView wv = (WebView) findViewById(R.id.wvAll);
		wv.getSettings().setBuiltInZoomControls(true);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		bodyContent = content;
		AssetReader assetReader = new AssetReader(this.getApplicationContext());
		String css = assetReader.readAsset("main.css");
		// set size of image as per screen
		String imageTag = "img{width:"+ screenWidth +"px;}</style>";
		String headCss = "<style>" + css + imageTag;

		String fullHtml;
		// These two choices leave out the centered header image.
		if ("holidays".equals(userChoice) || "anyamuhurt".equals(userChoice))
			fullHtml = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, "
					+ "width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.5\" /> "
					+ headCss + "</head><body style=\"text-align:justify\"><h1>" + title + "</h1>";
		else
			fullHtml = "<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi, "
					+ "width=device-width, height=device-height, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.5\" /> "
					+ headCss + "</head><body style=\"text-align:justify\"><h1>" + title + "</h1>"
					+ "<center><img src=" + imageUrl + " alt=\"image\" > </center><br/>";

		// Trim surrounding white space from html strings
		fullHtml = fullHtml.trim() + bodyContent.trim();

		Calendar c = Calendar.getInstance();

		String copyrights = getString(R.string.panchang_copyright) + " " + c.get(Calendar.YEAR) + " "
				+ getString(R.string.panchang_copyright_org);

		wv.loadDataWithBaseURL(null, "<div id='article_view'>" + fullHtml.trim()
				+ "<center><font style=\"color:black; font-size:14px; margin:5px 0;\">" + copyrights + "</font></center></div></body></html>", "text/html", "UTF-8",
				null);
	}

	@Override
	public void onBackPressed() {
		System.out.println("## Device back key pressed from ListDetailsActivity");
		// super.onBackPressed already finishes this activity; for the drawer-menu choice the list
		// activity is then started again.
		super.onBackPressed();

		if ("drawermenu".equalsIgnoreCase(userChoice)) {
			startActivity(new Intent(this, ListViewActivity.class));
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Bundle extras = getIntent().getExtras();

		userChoice = extras.getString("user_choice");

		// These two choices use a layout whose toolbar has a different id, so the toolbar lookup
		// must match the layout chosen.
		if ("holidays".equalsIgnoreCase(userChoice) || "anyamuhurt".equalsIgnoreCase(userChoice)) {
			setContentView(R.layout.ac_show_full_message_noshare);
			toolbar = (Toolbar) findViewById(R.id.section_toolbar);
		} else {
			setContentView(R.layout.ac_show_full_message);
			toolbar = (Toolbar) findViewById(R.id.details_toolbar);
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		if (userChoice != null) {

			// Matching ignores case, and any unrecognised choice falls back to the app name as the
			// title.
			int theTitle = "dharmarakshan".equalsIgnoreCase(userChoice) ? R.string.dharma_rakshan
					: "rashtrarakshan".equalsIgnoreCase(userChoice) ? R.string.rashtra_rakshan
							: "dharmapalan".equalsIgnoreCase(userChoice) ? R.string.dharma_palan
									: "hindurashtra".equalsIgnoreCase(userChoice) ? R.string.hindu_rashtra
											: "festivals".equalsIgnoreCase(userChoice) ? R.string.festivals
													: "hindutvadarshan".equalsIgnoreCase(userChoice) ? R.string.hindutva_darshan
															: "holidays".equalsIgnoreCase(userChoice) ? R.string.holidays
																	: "anyamuhurt".equalsIgnoreCase(userChoice) ? R.string.anya_muhurt
																			: R.string.app_name;
			titleView = (TextView) findViewById(R.id.title);
			titleView.setText(
					PanchangApplication.getFontSpan().applyFont(getApplicationContext(), getString(theTitle)));
		}
		// API 21 specific actions
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		}

		// API 19 specific actions
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintColor(getResources().getColor(R.color.colorPrimaryDark));
		}

		extras = getIntent().getExtras();
		title = extras.getString("title");
		content = extras.getString("content");
		date = extras.getString("date");
		url = extras.getString("url");
		imageUrl = extras.getString("image_url");

		ImageView back = (ImageView) toolbar.findViewById(R.id.ivBack);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("drawermenu".equalsIgnoreCase(userChoice)) {
					startActivity(new Intent(ListDetailsActivity.this, ListViewActivity.class));
				}
				finish();
			}
		});

		if (!"holidays".equalsIgnoreCase(userChoice) && !"anyamuhurt".equalsIgnoreCase(userChoice)) {
			ImageView share = (ImageView) toolbar.findViewById(R.id.ivShare);
			share.setOnClickListener(new View.OnClickListener() {
				// Per-listener counter, so the stripping and the footer append run only on the
				// first tap; later taps resend the text already built.
				int clickCount = 1;

				@Override
				public void onClick(View v) {
					if (clickCount == 1) {
						// Remove HTML tags from string. Ex: <> br />
						title = title.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
						// Line breaks are turned into newlines before stripping so they survive in
						// the shared text.
						content = content.replace("<br />", "\n");

						// Remove HTML tags from string. Ex: <> br / &nbsp;
						content = content.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)", "").trim();
						// This overwrites the fields with plain text, which leaves the page
						// unchanged because loadArticleHtml has already run.
						content = title + "\n\n" + content;
						content += "\n\n ---------------------------------------------- \n\n"
								+ PanchangApplication.getFontSpan().applyFont(
										getApplicationContext(), getString(R.string.share_app_content, getPackageName()));
						clickCount++;
					}
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, content);
					sendIntent.setType("text/plain");
					startActivity(Intent.createChooser(sendIntent, "Share"));

				}
			});
		}
		loadArticleHtml();
		// Start code for admob
		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_placeholder);
		AdMobWrapper mobAdWrapper = new AdMobWrapper(this);
		layout.addView(mobAdWrapper.getBannerView());
		// End Admob code
	}

}
