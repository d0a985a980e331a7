/*
 * Background update check: posts the app id and version to the update server, parses the reply as
 * a release list and reports through the manager's handler. Code 103, with arg1 set, means a newer
 * build, which is also saved through VersionStore. Code 104 means no update when the user asked,
 * and 0 is a silent no-update. Code 101 reports a failure, but only when showResult is true. The
 * check date is recorded only after a message has been sent.
 */
package unnamed;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

class UpdateCheckThread extends Thread
{
	final UpdateManager manager;
	final UpdateInfo info;
	final boolean showResult;

	UpdateCheckThread(UpdateManager manager, UpdateInfo info, boolean showResult)
	{
		super();
		this.manager = manager;
		this.info = info;
		this.showResult = showResult;
	}

	public void run()
	{
		HttpPost request = null;
		try {
			request = new HttpPost("https://update.example/a/a1.php");
			// Sets the shared package info before addCommonParams, which reads the app's version
			// name and code from it.
			UpdateManager.packageInfo = manager.context.getPackageManager()
					.getPackageInfo(manager.context.getPackageName(), 0);
			ArrayList params = new ArrayList();
			params.add(new BasicNameValuePair("a", "GseriesUpdate"));
			params.add(new BasicNameValuePair("platf", "android"));
			params.add(new BasicNameValuePair("Gid", info.gid));
			params.add(new BasicNameValuePair("Version", info.version));
			params.add(new BasicNameValuePair("Version_Code", "" + info.versionCode));
			this.manager.addCommonParams(this.manager.context, params);
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpRequester requester = new HttpRequester(manager.context);
			String result = EntityUtils.toString(requester.execute(request).getEntity(), "UTF-8").trim();
			if ((this.manager.handler != null) && (result != null)) {
				Message msg = this.manager.handler.obtainMessage();
				// This default already covers an empty list or a list with no entry for this gid.
				msg.what = showResult ? 104 : 0;
				List list = this.manager.parseVersions(result);
				if (((list == null) || (list.size() <= 0)) && (showResult)) {
					msg.what = 104;
				}
				Iterator iterator = list.iterator();
				// only the first entry for this package is examined
				while (iterator.hasNext()) {
					UpdateInfo release = (UpdateInfo)iterator.next();
					if (!release.gid.equals(this.info.gid)) {
						continue;
					}
					// Only a strictly higher code counts as an update; for example, installed 12
					// against released 12 gives 104 or 0.
					if (release.versionCode > this.info.versionCode) {
						msg.what = 103;
						msg.arg1 = release.versionCode;
						VersionStore versionStore = new VersionStore(this.manager.context);
						versionStore.info.gid = release.gid;
						versionStore.info.description = release.description;
						versionStore.info.version = release.version;
						versionStore.info.versionCode = release.versionCode;
						versionStore.info.url = release.url;
						versionStore.info.icon = release.icon;
						versionStore.save();
					} else if (showResult) {
						msg.what = 104;
					}
					break;
				}
				msg.obj = list;
				this.manager.handler.sendMessage(msg);
				// Stores the current date as yyyyMMdd text; a failed request skips this step, so
				// the date only moves forward on a completed check.
				AppSettings.setUpdateCheckTime(this.manager.context, new SimpleDateFormat("yyyyMMdd").format(new Date()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if ((this.manager.handler != null) && (showResult)) {
				this.manager.handler.sendEmptyMessage(101);
			}
		}
	}
}
