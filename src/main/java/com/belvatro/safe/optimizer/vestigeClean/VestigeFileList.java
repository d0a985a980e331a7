/*
 * Lists leftover folders found by the cache scanner and deletes the selected ones. load() scans on
 * the calling thread, here the UI thread, and replaces entries, then sets the count and total
 * text. Selection lives in each CacheEntry's selected field: a row tap toggles it and the
 * select-all box sets it on every entry, while the adapter draws each checkbox from it.
 * deleteSelected removes the selected paths and calls load() again so the list shows what remains.
 */
package com.belvatro.safe.optimizer.vestigeClean;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;
import unnamed.CacheEntry;
import unnamed.FileSizeFormatter;
import unnamed.FileUtils;
import unnamed.ViewInflater;

/**
 * Leftover folders of apps that are no longer installed (the list the health check counts), with
 * sizes; the selected ones are deleted.
 */
public class VestigeFileList extends Activity {

    /**
     * Replaced whole by load(), so a rescan drops every selection kept on the old entries.
     */
    private List entries = new ArrayList();
    private TextView tipsText;
    private CheckBox selectAll;
    private VestigeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        setContentView(R.layout.vestige_layout);
        tipsText = (TextView) findViewById(R.id.tips_text);
        selectAll = (CheckBox) findViewById(R.id.select_all);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new VestigeAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                CacheEntry entry = (CacheEntry) entries.get(position);
                // Toggles the model, not the checkbox; the redraw sets the checkbox from the
                // model.
                entry.selected = !entry.selected;
                adapter.notifyDataSetChanged();
            }
        });
        selectAll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < entries.size(); i++) {
                    ((CacheEntry) entries.get(i)).selected = selectAll.isChecked();
                }
                adapter.notifyDataSetChanged();
            }
        });
        ((Button) findViewById(R.id.button_view)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                deleteSelected();
            }
        });
        load();
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.remove(this);
        super.onDestroy();
    }

    private void load() {
        entries = ViewInflater.getCacheScanner(this).scan(2);
        long total = 0L;
        for (int i = 0; i < entries.size(); i++) {
            // The size is a boxed Long; entries of 1024 and 3072 give a total of 4096.
            total += ((CacheEntry) entries.get(i)).size.longValue();
        }
        if (entries.size() > 0) {
            // The cache_size format takes the count, and the formatted total follows it.
            tipsText.setText(String.format(getString(R.string.cache_size), new Object[] {Integer.valueOf(entries.size())})
                    + FileSizeFormatter.formatSize(total));
        } else {
            tipsText.setText(R.string.cache_loss);
        }
        // Unchecked after each scan, as the new entries are listed fresh.
        selectAll.setChecked(false);
        adapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Stays false when nothing is selected, so no rescan runs.
        boolean deleted = false;
        for (int i = 0; i < entries.size(); i++) {
            CacheEntry entry = (CacheEntry) entries.get(i);
            if (entry.selected) {
                // Delete results are not checked; the rescan shows what is left.
                FileUtils.deletePath(entry.path);
                deleted = true;
            }
        }
        if (deleted) {
            // Rescans only after at least one delete.
            load();
        }
    }

    private class VestigeAdapter extends BaseAdapter {

        public int getCount() {
            return entries.size();
        }

        public Object getItem(int position) {
            return entries.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; the checkbox, name and size are all set from the entry, so
            // the check state always follows the model.
            View row = convertView != null ? convertView : ViewInflater.inflate(VestigeFileList.this, R.layout.vestige_item);
            CacheEntry entry = (CacheEntry) entries.get(position);
            ((CheckBox) row.findViewById(R.id.item_checkbox)).setChecked(entry.selected);
            ((TextView) row.findViewById(R.id.app_name)).setText(entry.name);
            ((TextView) row.findViewById(R.id.size)).setText(FileSizeFormatter.formatSize(entry.size.longValue()));
            return row;
        }
    }
}
