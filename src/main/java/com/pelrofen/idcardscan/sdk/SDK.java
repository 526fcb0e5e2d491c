/*
 * Licenses and drives a native ID card scanning engine, and turns its camera-frame results into
 * bitmaps. initIDCardScan picks one of two paths by key length. Short keys go through an online
 * check that posts package, device id and key, caches the JSON reply in shared preferences, and
 * checks it against the signing certificate's MD5 and an expiry time; the engine then starts with
 * the reply's secret. Longer keys go straight to the engine as a license. Success sets
 * mCheckAvaiable, which gates detectBorder and release, and subclasses use the protected helpers
 * to convert frames, crop regions and save JPEGs.
 */
package com.pelrofen.idcardscan.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.nativelib.IDCardScan;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Calendar;

import org.json.JSONObject;

public abstract class SDK {
	private static final String TAG = "SDK";

	public final static int CLOSE_COMOLETE_CHECK = 0;
	public final static int OPEN_COMOLETE_CHECK = 1;
	/**
	 * Status codes returned by initIDCardScan and the auth helpers; AUTH_SUCCESS is 0, the same
	 * value the engine and authCheck use for success.
	 */
	public final static int AUTH_SUCCESS = 0;
    public final static int ERROR_PACKAGENAME = 101;
	public final static int ERROR_APP_KEY = 102;
	public final static int ERROR_EXPIRED = 103;
	public final static int ERROR_DEVICE_NUM_LIMITED = 104;
	public final static int ERROR_SIGNATURE = 201;
	public final static int ERROR_INNER = 202;
    public final static int SERVER_ERROR = 203;
	public final static int INTERNET_ERROR = 204;
	public final static int ERROR_APP = 205;

	private final String PREFERENCE_NAME = "IDCardScanSDK";
	private final String KEY_DEVICEID = "DEVICEID";
	private final String KEY_AUTHINFO = "AUTHINFO";
	/**
	 * Set only after a successful initIDCardScan; while false, detectBorder returns null and
	 * release skips the native call.
	 */
	protected boolean mCheckAvaiable = false;

	/**
	 * Overwritten from the secret field of every reply authCheck parses, even a failing one, and
	 * passed to the engine as its key on the short-key path.
	 */
	private String mSecret = "";

	private void debug(String msg) {
			Log.d(TAG, msg);
	}

	/**
	 * A null key returns ERROR_APP_KEY at once. On the short-key path the returned code is the
	 * auth result, and the engine is started with mSecret only after that succeeds.
	 */
	public int initIDCardScan(Context context, String appKeyOrLicense) {
		if (appKeyOrLicense == null) {
			return ERROR_APP_KEY;
		}

		int retval = 0;

		if (isOpenApiKey(appKeyOrLicense)) {
			retval = openApiCheck(context, appKeyOrLicense);
			if (retval == AUTH_SUCCESS) {
				mCheckAvaiable = true;
				initEngine(context, mSecret);
			}
		} else {
			retval = initEngine(context, appKeyOrLicense);
			if (retval == AUTH_SUCCESS) {
				mCheckAvaiable = true;
			}
		}

		return retval;
	}

	public void release() {
		if (mCheckAvaiable) {
			IDCardScan.ReleaseMemory();
		}
	}

	/**
	 * A 20-character key goes the online route; a string of 26 or more characters is handed to the
	 * engine as a license.
	 */
	private boolean isOpenApiKey(String key) {
		return key.length() < 26;
	}

	/**
	 * Maps the engine's codes -1, -2 and -3 to ERROR_APP_KEY, ERROR_APP and ERROR_EXPIRED; any
	 * other value, including 0, passes through unchanged.
	 */
	private int initEngine(Context context, String key) {
		int retval = IDCardScan.InitEngine(context, key);

		if (retval == -1) {
			retval = ERROR_APP_KEY;

		} else if (retval == -2) {
			retval = ERROR_APP;

		} else if (retval == -3) {
			retval = ERROR_EXPIRED;
		}

		return retval;
	}

	private int openApiCheck(Context context, String key) {
		SharedPreferences p = context.getSharedPreferences(PREFERENCE_NAME, 0);
		int retval = 0;

		String pkg = context.getPackageName();
		String sign = getSignature(context, pkg);
		debug(" pkg " + pkg + " " + sign);

		retval = localCheck(context, sign, p);

		// A valid cached reply succeeds at once and the server is refreshed in the background;
		// otherwise the caller waits for the synchronous request and gets its result.
		if (retval != AUTH_SUCCESS) {
			retval = authAndPostData(context, pkg, key, sign, p);
		} else {
			authAndPostDataInBackground(context, pkg, key, sign, p);
		}

		return retval;

	}

	/**
	 * The thread's return code is discarded; its effects are the rewritten cache and device id,
	 * plus mSecret updated from another thread through authCheck.
	 */
	private void authAndPostDataInBackground(final Context context,
			final String pkg, final String key, final String sign,
			final SharedPreferences p) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				authAndPostData(context, pkg, key, sign, p);
			}
		}).start();
	}

	/**
	 * Posts a newline-separated key:value body. An HTTP 200 reply is cached before it is checked,
	 * so even a failing reply replaces the cached one. Other statuses give SERVER_ERROR, and any
	 * exception gives INTERNET_ERROR.
	 */
	private int authAndPostData(Context context, String pkg, String key,
			String sign, SharedPreferences p) {
		HttpURLConnection conn = null;
		try {
			StringBuffer sb = new StringBuffer();
			sb.append("app_id:" + pkg);
			String deviceId = getDeviceId(context, p);
			sb.append("\n" + "device_id:" + deviceId);
			sb.append("\n" + "app_key:" + key);
			String param = sb.toString();

			String url = com.caldalor.sales.api.ApiEndpoint.url("https://bcrs.cardauth.example/bcr/BCRSDK_Update_Usage_2?app_key="
					+ key + "&app_id=" + pkg);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// 要写请求体 (JVM 的 HttpURLConnection 不设就拒绝写)
			conn.setDoOutput(true);
			conn.getOutputStream().write(param.getBytes());

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				String res = readContent(conn.getInputStream());
				saveAuthInfo(res, p);
				return authCheck(res, sign);

			} else {
				return SERVER_ERROR;
			}

		} catch (UnknownHostException e) {
			return INTERNET_ERROR;
		} catch (Exception e) {
			e.printStackTrace();
			return INTERNET_ERROR;

		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

	}

	/**
	 * A missing cached reply counts as ERROR_EXPIRED, so openApiCheck falls through to the online
	 * request.
	 */
	private int localCheck(Context context, String sign, SharedPreferences p) {
		String authInfo = p.getString(KEY_AUTHINFO, null);
		return !TextUtils.isEmpty(authInfo) ? authCheck(authInfo, sign)
				: ERROR_EXPIRED;
	}

	/**
	 * A nonzero error field is returned as is. With error 0, a non-empty secret must equal sign
	 * once colons are removed and it is uppercased, so ab:cd becomes ABCD; an empty secret skips
	 * that check. Then deadLine is compared with Unix seconds, and a missing deadLine reads as 0
	 * and so counts as expired. Unparseable JSON gives ERROR_INNER.
	 */
	private int authCheck(String res, String sign) {
		int retval = 0;
		try {
			JSONObject json = new JSONObject(res);
			retval = json.optInt("error");

			String secret = json.optString("secret");
			long deadTime = json.optLong("deadLine");
			mSecret = secret;

			long now = System.currentTimeMillis() / 1000;
			if (retval == 0) {
				if (!TextUtils.isEmpty(secret)) {
					secret = secret.replace(":", "");
					// A null sign from getSignature never equals a non-empty secret, so it yields
					// ERROR_SIGNATURE.
					if (!TextUtils.equals(sign, secret.toUpperCase())) {
						retval = ERROR_SIGNATURE;
					}
				}
			}

			if (retval == 0) {
				if (now > deadTime) {
					retval = ERROR_EXPIRED;
				}
			}

		} catch (Exception e) {
			retval = ERROR_INNER;
			e.printStackTrace();
		}

		return retval;
	}

	/**
	 * Returns the uppercase hex MD5 of the first signing certificate with no separators, the form
	 * authCheck compares against. Returns null when the package info can't be read or has no
	 * signatures.
	 */
	private String getSignature(Context context, String pkg) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			if (signs.length != 0) {
				byte[] cert = signs[0].toByteArray();
				return stringMD5(cert);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private String readContent(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String res;
		StringBuffer sb = new StringBuffer();
		// readLine strips line endings, so each line gets a newline appended back.
		while ((res = reader.readLine()) != null) {
			sb.append(res + "\n");
		}
		return sb.toString();
	}

	private void saveAuthInfo(String res, SharedPreferences p) {
		// commit writes synchronously, so the reply is stored before authCheck runs.
		p.edit().putString(KEY_AUTHINFO, res).commit();
	}

	/**
	 * Computed once and cached. Sources are tried in order: the telephony device id, then
	 * ro.serialno when that id is empty or mostly zeros, then ANDROID_ID, and finally the current
	 * time in milliseconds. Later calls return the stored value.
	 */
	private String getDeviceId(Context context, SharedPreferences p) {
		String deviceId = p.getString(KEY_DEVICEID, null);
		if (deviceId == null) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				// Can throw, for example a SecurityException without phone-state permission; the
				// catch leaves deviceId null so the fallbacks run.
				deviceId = tm.getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(deviceId) || isZeros(deviceId)) {
				try {
					// SystemProperties is not in the public SDK, so it is reached by reflection; a
					// failure keeps the previous value.
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class);
					deviceId = (String) (get.invoke(c, "ro.serialno"));
				} catch (Exception e) {
				}
			}

			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			if (TextUtils.isEmpty(deviceId)) {
				deviceId = System.currentTimeMillis() + "";
			}

			p.edit().putString(KEY_DEVICEID, deviceId).commit();
		}
		return deviceId;
	}

	/**
	 * Counts zeros anywhere in the string, not in a run. A 15-character id with 11 zeros returns
	 * true, and one with 10 returns false; null returns true.
	 */
	private boolean isZeros(String deviceId) {
		if (deviceId != null) {
			int len = 0;
			char[] chars = deviceId.toCharArray();
			for (char c : chars) {
				if (c == '0') {
					len++;
				}
			}
			return len > 10;
		}
		return true;
	}

	private String stringMD5(byte[] byteStr) {
		MessageDigest messageDigest = null;
		String res = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {

		}
		// If the digest can't be created, the method returns null instead of throwing.
		if (messageDigest == null) {
			return null;
		}

		messageDigest.update(byteStr);
		byte[] digest = messageDigest.digest();
		res = byteArrayToHex(digest);

		return res;
	}

	private String byteArrayToHex(byte[] digest) {
		char[] HEX_CHAR_TABLE = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'A', 'B', 'C', 'D', 'E', 'F' };
		StringBuilder sb = new StringBuilder();
		// Each byte becomes two uppercase hex digits, high nibble first; masking after the shift
		// drops the sign bits, so byte -1 gives FF.
		for (byte b : digest) {
			sb.append(HEX_CHAR_TABLE[(b >> 4) & 0x0f]);
			sb.append(HEX_CHAR_TABLE[b & 0xf]);
		}
		return sb.toString();
	}
	
	/**
	 * Returns null when not licensed or when the engine's result is not positive; otherwise
	 * returns the eight ints the engine wrote into res.
	 */
	public int[] detectBorder(byte[] data, int width, int height, int leftX,
			int topY, int rightX, int bottomY) {
		
		if (!mCheckAvaiable) {
			return null;
		}
		
		int[] res = new int[8];
		int ret = IDCardScan.DetectCard(data, width, height, leftX, topY,
				rightX, bottomY, res);
		if (ret <= 0) {
			res = null;
		}

		return res;
	}

	/**
	 * Any existing file of that name is replaced. Returns null on bad arguments or when the file
	 * can't be opened; other IO errors are only logged and the path is still returned.
	 */
	protected String saveBitmap(String dir, String name, Bitmap bmp) {
		if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name) || bmp == null) {
			return null;
		}
		File file = new File(dir, name);

		if (file.exists()) {
			file.delete();
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file.getAbsolutePath();
	}

	/**
	 * Compresses the NV21 frame to JPEG at quality 70 and decodes it, then rotates by rotateAngle
	 * when that is nonzero. The original is recycled only if createBitmap returned a new object.
	 * On OutOfMemoryError the unrotated bitmap is returned.
	 */
	protected Bitmap getRawPhoto(byte[] data, int width, int height,
			IDCardScan.Result retval) {
		Bitmap bitmap = null;
		try {
			YuvImage image = new YuvImage(data, ImageFormat.NV21, width,
					height, null);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			image.compressToJpeg(new Rect(0, 0, width, height), 70, stream);
			bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0,
					stream.size());

			if (retval != null && retval.rotateAngle != 0) {
				Matrix m = new Matrix();
				m.setRotate(retval.rotateAngle, width / 2, height / 2);
				try {
					Bitmap bm1 = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), m, true);
					if (bm1 != null && !bm1.equals(bitmap)) {
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
						bitmap = bm1;
					}
				} catch (OutOfMemoryError e) {

				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * The engine fills processedImage, newWidth and newHeight. The bytes are copied as ARGB_8888,
	 * so a 600x378 image needs at least 907200 bytes, or copyPixelsFromBuffer throws and null is
	 * returned.
	 */
	protected Bitmap getTrimedPhoto(byte[] data, int width, int height,
			IDCardScan.Result result) {
		Bitmap bmp = null;
		try {
			IDCardScan.ProcessImagePreview(data, width, height, result);
			if (result.processedImage != null) {
				bmp = Bitmap.createBitmap(result.newWidth, result.newHeight,
						Bitmap.Config.ARGB_8888);
				bmp.copyPixelsFromBuffer(ByteBuffer.wrap(result.processedImage));
			}
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * Fields are not zero-padded, so 9:05:07.042 on March 3 gives year-3-3-9-5-7-42; names differ
	 * only down to the millisecond.
	 */
	protected static String getDateAsName() {
	    Calendar calendar = Calendar.getInstance();
	    
	    StringBuilder sb = new StringBuilder();
	    sb.append(calendar.get(Calendar.YEAR)).append("-")
	    .append(calendar.get(Calendar.MONTH) + 1).append("-")
	    .append(calendar.get(Calendar.DAY_OF_MONTH)).append("-")
	    .append(calendar.get(Calendar.HOUR_OF_DAY)).append("-")
	    .append(calendar.get(Calendar.MINUTE)).append("-")
	    .append(calendar.get(Calendar.SECOND)).append("-")
	    .append(calendar.get(Calendar.MILLISECOND));
	    
	    return sb.toString();       
	}
	  
	protected Bitmap getIdShots(Bitmap rawBitmap, IDCardScan.Result retval) {
	      Bitmap savedBimap = null;
        Rect rect = null;
        
        if (rawBitmap != null) {
            try {
                // Item 0's rectangle is scaled to the processed size; with newWidth 1200 the x
                // ratio is 2, so left 100 becomes 200. min and abs keep the crop valid if the
                // edges come back swapped, and a crop outside rawBitmap is logged and gives null.
                rect = retval.getItemPos(0);          

                // item positions are given on a 600x378 standard card
                float ratiox = retval.newWidth / 600.0F;
                float ratioy = retval.newHeight / 378.0F;
                
                rect.left = (int) (rect.left * ratiox);
                rect.right = (int) (rect.right * ratiox);
                rect.top = (int) (rect.top * ratioy);
                rect.bottom = (int) (rect.bottom * ratioy);
                
                savedBimap = Bitmap.createBitmap(rawBitmap, Math.min(rect.left, rect.right),
                        Math.min(rect.top, rect.bottom), 
                        Math.abs(rect.right - rect.left), Math.abs(rect.bottom - rect.top));
                
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return savedBimap;	    
	}
	
	protected Bitmap getHeadPhoto(Bitmap rawBitmap, IDCardScan.Result retval) {
	    Bitmap savedBimap = null;
	    Rect rect = null;
	    
	    if (rawBitmap != null) {
            try {
                // Same scaling and cropping as getIdShots, applied to item 30.
                rect = retval.getItemPos(30);          

                // item positions are given on a 600x378 standard card
                float ratiox = retval.newWidth / 600.0F;
                float ratioy = retval.newHeight / 378.0F;

                rect.left = (int) (rect.left * ratiox);
                rect.right = (int) (rect.right * ratiox);
                rect.top = (int) (rect.top * ratioy);
                rect.bottom = (int) (rect.bottom * ratioy);
                
                savedBimap = Bitmap.createBitmap(rawBitmap, Math.min(rect.left, rect.right),
                        Math.min(rect.top, rect.bottom), 
                        Math.abs(rect.right - rect.left), Math.abs(rect.bottom - rect.top));
                
            } catch (Exception e) {
                e.printStackTrace();
            }
      }
      return savedBimap;	    
	}

	/**
	 * Draws into a new RGB_565 bitmap with width and height swapped. After rotating about the
	 * centre, the translation moves the source's top-left corner to (height, 0) for 90 degrees,
	 * and to (height, width) for any other angle.
	 */
	private Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

		Matrix m = new Matrix();
		m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		float targetX, targetY;
		if (orientationDegree == 90) {
			targetX = bm.getHeight();
			targetY = 0;
		} else {
			targetX = bm.getHeight();
			targetY = bm.getWidth();
		}

		final float[] values = new float[9];
		m.getValues(values);


		m.postTranslate(targetX - values[Matrix.MTRANS_X], targetY
				- values[Matrix.MTRANS_Y]);

		Bitmap bm1 = Bitmap.createBitmap(bm.getHeight(), bm.getWidth(),
				Bitmap.Config.RGB_565);

		Paint paint = new Paint();
		Canvas canvas = new Canvas(bm1);
		canvas.drawBitmap(bm, m, paint);

		return bm1;
	}
}
