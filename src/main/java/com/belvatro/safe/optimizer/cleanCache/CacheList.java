/*
 * Scans installed apps for cache size on a worker thread and shows those with any, plus a count
 * and total. onCreate wires the list and the button and starts the first scan with load(false).
 * load disables the button, optionally asks for storage to be freed, builds a fresh list off the
 * UI thread, then posts show(), which swaps it into apps and refreshes the adapter. The apps field
 * is shared by the adapter and the row click listener, and is replaced only on the UI thread.
 */
package com.belvatro.safe.optimizer.cleanCache;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.AppInfo;
import unnamed.DeviceStorageInfo;
import unnamed.FileSizeFormatter;
import unnamed.StorageCleaner;
import unnamed.ViewInflater;

/**
 * Apps that hold cache, with their sizes and the total. The button asks the platform to trim every
 * app's cache and then reads the sizes again; a row opens that app's details page.
 */
public class CacheList extends Activity {

    /**
     * Holds AppInfo entries and is replaced whole by show(), never changed in place, so the
     * adapter and the row listener always see one complete list.
     */
    private ArrayList apps = new ArrayList();
    /**
     * The sum of the size of every entry in apps, kept alongside it by show().
     */
    private long totalSize;
    private TextView tipsText;
    private Button cleanButton;
    private CacheAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with ActivityTracker.remove in onDestroy.
        ActivityTracker.add(this);
        setContentView(R.layout.cachelist);
        tipsText = (TextView) findViewById(R.id.tips_text);
        cleanButton = (Button) findViewById(R.id.button_view);
        ListView list = (ListView) findViewById(R.id.list);
        // The adapter reads apps on every call, so it is set here before the first load swaps in
        // data.
        adapter = new CacheAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The position indexes apps directly, which holds because this list adds no header
                // rows.
                intent.setData(Uri.fromParts("package", ((AppInfo) apps.get(position)).packageName, null));
                startActivity(intent);
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A clean request and a rescan in one step; the button stays disabled until show()
                // runs.
                load(true);
            }
        });
        // The first scan only reads sizes and does not ask for storage to be freed.
        load(false);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.remove(this);
        super.onDestroy();
    }

    /** Reads the cache sizes on a worker thread, after a clean request when clean is true. */
    private void load(final boolean clean) {
        // Disabled so a second tap cannot start another thread while one runs; show() turns it
        // back on only when some app has cache.
        cleanButton.setEnabled(false);
        tipsText.setText(clean ? R.string.cache_clear : R.string.heath_checking);
        new Thread() {
            public void run() {
                if (clean) {
                    // Runs before the scan so the sizes read afterwards reflect whatever was
                    // freed.
                    StorageCleaner.requestFreeStorage(CacheList.this);
                }
                // Local to this thread and handed over only at the end, so apps is never touched
                // off the UI thread.
                final ArrayList found = new ArrayList();
                long total = 0L;
                PackageManager pm = getPackageManager();
                List list = pm.getInstalledApplications(0);
                for (int i = 0; i < list.size(); i++) {
                    ApplicationInfo app = (ApplicationInfo) list.get(i);
                    // Apps with no cache are skipped; for sizes 0, 2048 and 512 two entries are
                    // kept and the total is 2560.
                    long size = DeviceStorageInfo.getAppCacheSize(CacheList.this, app.packageName);
                    if (size > 0L) {
                        AppInfo info = new AppInfo();
                        info.packageName = app.packageName;
                        // Labels and icons are loaded here, on the worker thread, rather than
                        // while rows are drawn.
                        info.appName = app.loadLabel(pm).toString();
                        info.icon = app.loadIcon(pm);
                        info.size = size;
                        found.add(info);
                        total += size;
                    }
                }
                // A final copy, because the anonymous Runnable can only capture final locals.
                final long foundTotal = total;
                // Views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        show(found, foundTotal);
                    }
                });
            }
        }.start();
    }

    private void show(ArrayList found, long total) {
        apps = found;
        totalSize = total;
        // Called after the swap so getCount and getView use the new list.
        adapter.notifyDataSetChanged();
        if (apps.size() > 0) {
            // For 3 apps the text is the cache_title_1 string, then 3, then the cache_total
            // string, then the formatted total.
            tipsText.setText(getString(R.string.cache_title_1) + apps.size()
                    + getString(R.string.cache_total) + FileSizeFormatter.formatSize(totalSize));
        } else {
            tipsText.setText(R.string.heath_check_cache_zero);
        }
        // Enabled only when there is something left to clean.
        cleanButton.setEnabled(apps.size() > 0);
    }

    private class CacheAdapter extends BaseAdapter {

        public int getCount() {
            return apps.size();
        }

        public Object getItem(int position) {
            return apps.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; the icon, name and size are all set below, so no value
            // from its earlier app remains.
            View row = convertView != null ? convertView : ViewInflater.inflate(CacheList.this, R.layout.cachelist_item);
            AppInfo info = (AppInfo) apps.get(position);
            ((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(info.icon);
            ((TextView) row.findViewById(R.id.app_name)).setText(info.appName);
            ((TextView) row.findViewById(R.id.sizetext)).setText(FileSizeFormatter.formatSize(info.size));
            return row;
        }
    }
}
