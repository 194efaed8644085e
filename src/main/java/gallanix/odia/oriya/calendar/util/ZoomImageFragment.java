/*
 * Shows one drawable resource as a pinch-zoomable PhotoView centred in a full-size LinearLayout.
 * newInstance stores the resource ID and position as arguments, and onCreate copies them into
 * fields. onCreateView then decodes the image and builds the view. When the fragment stops being
 * visible to the user, any zoom is reset to normal scale.
 */
package gallanix.odia.oriya.calendar.util;

import uk.co.senab.photoview.PhotoView;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Fragment displaying a single zoomable image
 */
public final class ZoomImageFragment extends Fragment {

	/**
	 * Factory method for this fragment class. Builds a new fragment from a resource ID.
	 *
	 * @param imageResourceId The image resource id
	 * @param position        The position of image resource in array
	 */
	public static ZoomImageFragment newInstance(int imageResourceId, int position) {
		// The values go into arguments rather than constructor parameters, so they survive the
		// system recreating the fragment.
		ZoomImageFragment fragment = new ZoomImageFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("imageResourceId", imageResourceId);
		arguments.putInt("position", position);
		fragment.setArguments(arguments);
		return fragment;
	}

	// The zoomable image view
	private PhotoView imageView;
    int imageResourceId, position;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    Log.d("LOG",position+"onCreateView start");

	    imageView = new PhotoView(container.getContext());

	    BitmapFactory.Options options = new BitmapFactory.Options(); 
	    // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888, halving memory
	    // at the cost of alpha. Dithering smooths the reduced colors.
	    options.inPreferredConfig = Bitmap.Config.RGB_565; 
	    options.inDither = true; 

	    Bitmap thePic =
	    		BitmapFactory.decodeResource(getResources(), imageResourceId, options);

		imageView.setImageBitmap(thePic);
	    // Zoom is limited to 5x, with 3.75x as the middle step.
	    imageView.setMaxScale(5);
	    imageView.setMidScale(3.75f);
	    
	    LinearLayout linear_layout = new LinearLayout(getActivity());
	    // The position doubles as the layout's view ID.
	    linear_layout.setId(position);
	    linear_layout.setLayoutParams(new LinearLayout.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT));
	    linear_layout.setGravity(Gravity.CENTER);
	    linear_layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.WRAP_CONTENT);

	    Log.d("LOG",position+"onCreateView End");

	    return linear_layout;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    System.gc();
	    super.onCreate(savedInstanceState);

	    // Image resource id
	    imageResourceId = getArguments().getInt("imageResourceId");
	    position = getArguments().getInt("position");
	}

	@Override
	public void setUserVisibleHint(boolean visible) {
	    super.setUserVisibleHint(visible);
	    // isVisible() is false until the view exists, which keeps imageView from being used before
	    // onCreateView has run. Only a fragment going from visible to hidden is reset, and the
	    // reset is not animated.
	    if (isVisible() && !visible) {

	        Log.d("LOG",position+"Not visible anymore.");
	        
	        if(imageView.getScale() > 1.0f)
	        {
		        imageView.setScale(1.0f, 0, 0, false);
		        
		        Log.d("LOG",position+"Zooming Out to scale 1.");
	        }

	    }
	}
	
}
