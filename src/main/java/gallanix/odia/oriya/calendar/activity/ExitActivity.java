/*
 * Displays a fixed exit image that can be zoomed and panned, records the screen name on the shared
 * analytics tracker, and shows a brief exit toast.
 */
package gallanix.odia.oriya.calendar.activity;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.Tracker;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.config.AppConfig;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

public class ExitActivity extends Activity {

	private static Tracker tracker;
	private static AppConfig calendarData;
	ImageView exitImage;
	PhotoViewAttacher imageHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_screen);
		tracker = PanchangApplication.getTracker();
		// Later hits sent through this shared tracker carry this screen name.
		tracker.set("&cd", "ExitScreen");
		calendarData = PanchangApplication.getAppConfig();

		exitImage = (ImageView) findViewById(R.id.exit_image);

		// Set default image to begin with
		exitImage.setImageResource(R.drawable.exit_page);

		// Wrapping the ImageView adds pinch-zoom and pan gestures to the exit image.
		imageHelper = new PhotoViewAttacher(exitImage);

		Toast.makeText(this, R.string.exitText, Toast.LENGTH_SHORT).show();
	}
}
