/*
 * Posts the user's feedback text and contact to the update server on a background thread and
 * reports the outcome through the manager's handler. It first stores the app's package info in the
 * shared static field, because addCommonParams reads version data from it. The outcome is code 201
 * for a reply of 200, and 202 for any other reply or any exception.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Message;

import java.util.ArrayList;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class FeedbackThread extends Thread
{
	final UpdateManager manager;
	final String content;
	final String contact;

	FeedbackThread(UpdateManager manager, String content, String contact)
	{
		super();
		this.manager = manager;
		this.content = content;
		this.contact = contact;
	}

	public void run()
	{
		try {
			PackageInfo packageInfo = manager.context.getPackageManager().getPackageInfo(manager.context.getPackageName(), 0);
			UpdateManager.packageInfo = packageInfo;
			HttpPost post = new HttpPost("https://update.example/a/a1.php");
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("a", "GseriesComment"));
			params.add(new BasicNameValuePair("platf", "android"));
			params.add(new BasicNameValuePair("Gid", packageInfo.packageName));
			params.add(new BasicNameValuePair("Version", packageInfo.versionName));
			params.add(new BasicNameValuePair("Version_Code", "" + packageInfo.versionCode));
			params.add(new BasicNameValuePair("Content", this.content));
			params.add(new BasicNameValuePair("Contact", this.contact));
			this.manager.addCommonParams(this.manager.context, params);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpRequester requester = new HttpRequester(this.manager.context);
			// The reply body is read as UTF-8 and trimmed before it is parsed as a number.
			String result = EntityUtils.toString(requester.execute(post).getEntity(), "UTF-8").trim();
			if ((this.manager.handler != null) && (result != null)) {
				Message msg = manager.handler.obtainMessage();
				int code = 0;
				try {
					// A non-numeric reply leaves code at 0, so "ok" gives 202 while "200" gives
					// 201; the raw text travels in msg.obj.
					code = Integer.parseInt(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (code == 200)
					msg.what = 201;
				else
					msg.what = 202;
				msg.obj = result;
				this.manager.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.manager.handler != null)
				this.manager.handler.sendEmptyMessage(202);
		}
	}
}
