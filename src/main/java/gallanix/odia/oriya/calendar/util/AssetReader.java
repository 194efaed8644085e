/*
 * Reads a whole text asset into a String through the Context's AssetManager, turns " & " into "
 * and ", and returns null when opening or reading fails.
 */
package gallanix.odia.oriya.calendar.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;

public class AssetReader {

	Context context;
	
	public AssetReader() {
	}
	
	public AssetReader(Context context) {
		this.context = context;
	}

	/**
	 * Reads a text file from the assets
	 *
	 * @param fileName
	 * @return The file contents, or null on failure
	 */
	public String readAsset(String fileName) {
		String retStr = null;
		try (InputStream in = context.getAssets().open(fileName)) {
            // The buffer is sized from available() and filled by a single read. The bytes are
            // decoded with the platform default charset.
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            
            // Only a spaced ampersand is replaced below: "A & B" becomes "A and B", while "A&B"
            // stays unchanged.
            retStr = new String(buffer);
            
            // Replace bare ampersands
            retStr = retStr.replace(" & ", " and ");

        } catch (UnsupportedEncodingException e) {        
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		
		return retStr;
	}
}
