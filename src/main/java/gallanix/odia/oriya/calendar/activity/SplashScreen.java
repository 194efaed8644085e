/*
 * Shows the splash image for up to six seconds, then closes itself and opens DashboardActivity. A
 * background thread waits on its own monitor for splashDuration milliseconds. A touch on the image
 * or the screen calls notifyAll on that same thread object, which ends the wait early. onDestroy
 * interrupts the thread, so the dashboard is not launched. Analytics gets the screen name on
 * create and an app-view hit on each start.
 */
package gallanix.odia.oriya.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import gallanix.odia.oriya.calendar.R;
import gallanix.odia.oriya.calendar.util.PanchangApplication;

/**
 * Displays custom splash screen image when app is starting up.
 */

public class SplashScreen extends Activity implements View.OnTouchListener{

  /**
   * Splash screen timer
   */
  protected int splashDuration = 6000;

  /**
   * Splash screen thread
   */
  private Thread splashThread;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Google Analytics
    Tracker tracker = PanchangApplication.getTracker();
    tracker.set("&cd", "Splash Screen");
    setContentView(R.layout.splash_screen);
    
    ImageView splashImage = (ImageView) findViewById(R.id.splash_image);
    splashImage.setOnTouchListener(this);

    splashThread = new Thread() {
      @Override
      public void run() {
        try {
          // Inside the anonymous Thread, this is the thread object itself, which is the same
          // monitor that onTouch and onTouchEvent lock and notify.
          synchronized (this) {
            wait(splashDuration);
          }
        } catch (InterruptedException e) {
          return;
        }

        // Reached both on timeout and after a touch-driven notify. The zero arguments turn off the
        // animations for the pending switch to the dashboard.
        SplashScreen.this.finish();

        Intent intent = new Intent();
        intent.setClass(SplashScreen.this, DashboardActivity.class);
        SplashScreen.this.overridePendingTransition(0, 0);
        SplashScreen.this.startActivity(intent);
      }
    };
    splashThread.start();
  }

  @Override
  public void onDestroy() {
    // Cancels the splash timer, so that a splash left early starts no dashboard
    splashThread.interrupt();
    super.onDestroy();
  }

  @Override
  public void onStart() {
    super.onStart();
    // Send a hit through the Analytics tracker
    PanchangApplication.getTracker().send(MapBuilder.createAppView().build());
  }

  /**
   * Returning true consumes the touch. Only ACTION_DOWN wakes the timer, so a single tap ends the
   * splash.
   */
  @Override
	public boolean onTouch(View v, MotionEvent event) {
		Log.d("Exit","T1");
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Log.d("Exit","T2");
			synchronized (splashThread) {
				splashThread.notifyAll();
			}
		}
		Log.d("Exit","T3");
		return true;
	}

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Log.d("Exit","T1");
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      Log.d("Exit","T2");
      synchronized (splashThread) {
        splashThread.notifyAll();
      }
    }
    Log.d("Exit","T3");
    return true;
  }

}
