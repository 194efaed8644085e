/*
 * Shows the splash_screen layout with its image made pinch-zoomable through a PhotoViewAttacher,
 * and tags the shared Analytics tracker with this screen's name so that later hits are reported
 * under it.
 */
package gallanix.odia.oriya.calendar.activity;

import uk.co.senab.photoview.PhotoViewAttacher;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.analytics.tracking.android.Tracker;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

/**
 * Displays custom splash screen image when app is starting up.
 */

public class SplashActivity extends Activity {

    private static Tracker tracker;

    /**
     * Splash screen image view
     */
    ImageView splashImage;

    /**
     * Splash helper class
     */
    PhotoViewAttacher splashHelper;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        // Google Analytics
        tracker = PanchangApplication.getTracker();
        // "&cd" is the Analytics screen-name field. The tracker is shared application-wide, so the
        // value stays set until another screen overwrites it.
        tracker.set("&cd", "SplashActivity");
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashHelper = new PhotoViewAttacher(splashImage);

    }
}
