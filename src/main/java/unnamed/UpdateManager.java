/*
 * Entry point for update checks and feedback: it holds the application context and an optional
 * handler, starts the worker threads and builds the request fields they share. Both workers set
 * the static packageInfo before calling addCommonParams, which reads it. Each public action first
 * posts a start code to the handler, 100 for a shown check and 200 for feedback, so the UI can
 * react before the request runs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager
{
	private static String deviceId = null;
	private static String configValue = null;
	public static PackageInfo packageInfo = null;

	Context context = null;
	Handler handler = null;

	public UpdateManager(Context context)
	{
		super();
		this.context = context.getApplicationContext();
	}

	public static final String getDeviceId(Context context)
	{
		// The telephony id is tried first; a null or empty value falls back to the Android id,
		// which is then cached instead.
		if (deviceId == null)
			deviceId = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		if ((deviceId == null) || (deviceId.length() <= 0))
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}

	public static final String getConfigValue(Context context)
	{
		// The first root asset whose name contains config.txt supplies its trimmed first line; if
		// the asset list cannot be read, null is returned and the lookup runs again on the next
		// call.
		if (configValue == null) {
			AssetManager am = context.getAssets();
			String[] names = null;
			try {
				names = am.list("");
			} catch (IOException e) {
			}
			if (names == null)
				return configValue;
			for (String str: names) {
				if (!str.contains("config.txt"))
					continue;
				try {
					InputStream ins = am.open(str);
					BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
					configValue = reader.readLine().trim();
					reader.close();
					ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
		return configValue;
	}

	public List parseVersions(String json)
	{
		List list = new ArrayList();
		try {
			// Any malformed entry or field, including a non-numeric Version_code, aborts the whole
			// parse; an empty array gives an empty list.
			JSONArray arr = new JSONArray(json);
			int size = arr.length();
			for (int i = 0; i < size; i++) {
				JSONObject job = arr.getJSONObject(i);
				UpdateInfo info = new UpdateInfo();
				info.gid = job.getString("Gid");
				info.version = job.getString("Version");
				info.versionCode = Integer.parseInt(job.getString("Version_code"));
				info.description = job.getString("Description");
				info.icon = job.getString("Icon");
				info.url = job.getString("url");
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The caller reports a failure, not "no update".
			throw new IllegalArgumentException("not a release list", e);
		}

		return list;
	}

	public void checkUpdate(UpdateInfo info, boolean showResult)
	{
		// The start code 100 is posted only when the result will be shown, which matches the
		// thread's silent mode.
		if ((showResult) && (this.handler != null)) {
			handler.sendEmptyMessage(100);
		}
		new UpdateCheckThread(this, info, showResult).start();
	}

	public void addCommonParams(Context context, ArrayList params)
	{
		params.add(new BasicNameValuePair("Gid", this.context.getPackageName()));
		params.add(new BasicNameValuePair("IMEI", getDeviceId(context)));
		params.add(new BasicNameValuePair("producer", Build.DEVICE));
		params.add(new BasicNameValuePair("product", Build.MODEL));
		params.add(new BasicNameValuePair("sdk", Build.VERSION.SDK));
		// A config value of abc and a version name of 1.2 give abc_1.2; a missing config value is
		// joined in as the text null.
		params.add(new BasicNameValuePair("n", getConfigValue(context) + "_" + packageInfo.versionName));
		params.add(new BasicNameValuePair("v", "" + packageInfo.versionCode));
		params.add(new BasicNameValuePair("platform", "android"));
	}

	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}

	public void sendFeedback(final String content, final String contact)
	{
		if (this.handler != null) {
			this.handler.sendEmptyMessage(200);
		}
		new FeedbackThread(this, content, contact).start();
	}
}
