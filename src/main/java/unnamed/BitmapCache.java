/*
 * Fetches images over HTTP and caches the decoded bitmaps in a caller-supplied map of soft
 * references and, when enabled, as JPEG files named by the URL's MD5. download fills the caches
 * and getBitmap reads them: memory first, then disk. Requests to the same protocol, host and port
 * as the app's base URL carry the stored session cookie. A fresh Set-Cookie from such a host is
 * saved back to UserPrefs, so the session stays current across image loads.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.App;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class BitmapCache {
	/**
	 * Supplied by the constructor and not copied, so other holders of the map see the same
	 * entries.
	 */
	private Map<String, SoftReference<Bitmap>> memoryCache;
	private boolean diskCacheEnabled = false;
	private String cacheDir;
    
	public BitmapCache(Map<String, SoftReference<Bitmap>> mem) {        
		memoryCache = mem;
	}

	public void setDiskCacheEnabled(boolean v) {
		diskCacheEnabled = v;
	}

	public void setCacheDir(String path) {
		cacheDir = path;
	}
    
	/**
	 * Returns null on a non-200 status, on an IOException or when the stream does not decode; the
	 * caches are written only after a successful decode.
	 */
	public Bitmap download(String url, boolean memCache) {
		Bitmap image = null;
		
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(imageUrl.openConnection());

			boolean appHost = isAppHost(imageUrl);
			if (appHost) {
				String session = UserPrefs.getInstance(App.getInstance()).getSession();
				urlConnection.setRequestProperty("Cookie", session);
			}
			
			int status = urlConnection.getResponseCode();
			if (status == HttpURLConnection.HTTP_OK) {
				// Cookies are saved only from a 200 response to the app's own host.
				if (appHost)
					saveCookies(urlConnection);

				InputStream is = urlConnection.getInputStream();				
				image = BitmapFactory.decodeStream(is);
			
				if (image != null) {
					if(memCache)
						memoryCache.put(url, new SoftReference<Bitmap>(image));
					if(diskCacheEnabled) {
						String key = md5(url);
						// The MD5 key is appended directly to cacheDir with no separator added, so
						// the file lands inside the directory only if cacheDir ends with one.
						String imgPath = cacheDir + key;
	
						File icon = new File(imgPath);
						if(!icon.getParentFile().exists())
							icon.getParentFile().mkdirs();
						
						FileOutputStream out = new FileOutputStream(imgPath);
						// Stored as JPEG at quality 100, so the cached file is re-encoded rather
						// than the downloaded bytes.
						image.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.close();
					}
				}
				is.close();
			}
			urlConnection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			image = null;
		}

		return image;
	}
    
	private boolean isAppHost(URL url) {
		try {
			URL base = new URL(App.getInstance().getString(R.string.url));
			int basePort = base.getPort() != -1 ? base.getPort() : base.getDefaultPort();
			int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
			return base.getProtocol().equalsIgnoreCase(url.getProtocol())
					&& base.getHost().equalsIgnoreCase(url.getHost())
					&& basePort == port;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	private void saveCookies(HttpURLConnection urlConnection) {
		UserPrefs userPrefs = UserPrefs.getInstance(App.getInstance());
		
		String session = urlConnection.getHeaderField("Set-Cookie");	
		// A missing or empty header leaves the stored session as it is.
		if (session != null && !"".equals(session)) {
			userPrefs.setSession(session);
			userPrefs.commit();
		}
	}

	/**
	 * A disk hit is put into the memory map, so the next lookup for that URL skips the file read.
	 */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		if(memoryCache.containsKey(url)) {
			synchronized(memoryCache) {
				SoftReference<Bitmap> reference = memoryCache.get(url);
				if(reference != null)
					return reference.get();
			}
		}
    	
		if(diskCacheEnabled) {
			bitmap = readDiskBitmap(url);
			if(bitmap != null)
				memoryCache.put(url, new SoftReference<Bitmap>(bitmap));
		}
    	
		return bitmap;
	}
    
	private Bitmap readDiskBitmap(String url) {
		Bitmap bitmap = null;
	        
		String key = md5(url);
		// md5 returns null when hashing fails, which is treated as a miss.
		if(key != null) {
			String imgPath = cacheDir + key;
			File img = new File(imgPath);
		        
			try {
				if(img.exists()) {
					FileInputStream in = new FileInputStream(imgPath);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	        
		return bitmap;
	}
    
	/**
	 * Renders each digest byte as two lowercase hex digits, padding single digits with a leading
	 * zero (0x0a becomes "0a"), for a 32-character result. Returns null if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String md5(String key) {
		String res = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(key.getBytes("UTF-8"));
			byte[] digest = md.digest();

			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
					buf.append("0").append(Integer.toHexString(0xFF & digest[i]));
				} else {
					buf.append(Integer.toHexString(0xFF & digest[i]));
				}
			}

			res = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return res;
	}
}
