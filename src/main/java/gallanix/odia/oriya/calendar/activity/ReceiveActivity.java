/*
 * Reads the HTML string from the launching intent's "content" extra and renders it in the layout's
 * web view when the activity is created.
 */
package gallanix.odia.oriya.calendar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import gallanix.odia.oriya.calendar.R;

/**
 * Shows the content of a push notification that the user tapped.
 */
public class ReceiveActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_show_full_message_noshare);

		String content = getIntent().getStringExtra("content");
		WebView wv = (WebView) findViewById(R.id.wvAll);
		// A null base URL makes the page load as about:blank, so relative links and images in the
		// HTML have nothing to resolve against.
		wv.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
	}
}
