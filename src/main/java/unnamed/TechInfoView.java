/*
 * Fills a system-info screen with memory, phone storage and SD card usage, and wires its three
 * buttons. The screen-check and SD card buttons start their activities, and any other click takes
 * a fresh sample. A sample takes a first CPU reading and posts this object to a main-looper
 * handler, so run() takes the second reading one delay later and shows the busy percentage.
 * cpuStart is the state shared between sample() and run().
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.phoneInfo.SDCardWriteReadTest;
import com.belvatro.safe.optimizer.phoneInfo.ScreenCheckTest;
import com.belvatro.safe.optimizer.phoneInfo.SystemInfoActivity;

/**
 * Performance rows: CPU load, memory, phone storage and SD card use, and the buttons that start
 * the screen and SD card tests. The CPU load is measured between two readings of /proc/stat.
 */
public class TechInfoView implements View.OnClickListener, Runnable {

    /**
     * Delay between the two CPU readings, in milliseconds.
     */
    private static final long CPU_SAMPLE_MS = 1000;

    private final SystemInfoActivity activity;
    /**
     * Bound to the main looper, so run() executes on the UI thread and may change views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The first reading's total and idle jiffies; null when /proc/stat could not be read, in which
     * case run() changes nothing.
     */
    private long[] cpuStart;

    public TechInfoView(SystemInfoActivity activity) {
        this.activity = activity;
        activity.findViewById(R.id.screen_check_btn).setOnClickListener(this);
        activity.findViewById(R.id.sdcard_speed_btn).setOnClickListener(this);
        activity.findViewById(R.id.running_status_btn).setOnClickListener(this);
        sample();
    }

    /**
     * Cancels a pending second CPU reading so run() no longer fires for this screen.
     */
    public void release() {
        handler.removeCallbacks(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.screen_check_btn) {
            activity.startActivity(new Intent(activity, ScreenCheckTest.class));
        } else if (id == R.id.sdcard_speed_btn) {
            activity.startActivity(new Intent(activity, SDCardWriteReadTest.class));
        } else {
            sample();
        }
    }

    /** Fills the memory and storage rows and starts a CPU measurement. */
    private void sample() {
        long ram = DeviceStorageInfo.getTotalMemory();
        showUsage(R.id.ram_text, R.id.ram_progress, R.id.ram_progress_text, R.string.phone_ram_text,
                ram - DeviceStorageInfo.getAvailableMemory(activity), ram);
        long rom = DeviceStorageInfo.getDataTotalSpace();
        showUsage(R.id.rom_text, R.id.rom_progress, R.id.rom_progress_text, R.string.phone_rom_text,
                rom - DeviceStorageInfo.getDataAvailableSpace(), rom);
        long sdcard = DeviceStorageInfo.getSdCardTotalSpace();
        // A total of zero or less hides the SD card row instead of showing empty usage.
        if (sdcard > 0) {
            activity.findViewById(R.id.sdcard_linearlayout).setVisibility(View.VISIBLE);
            showUsage(R.id.sdcard_text, R.id.sdcard_progress, R.id.sdcard_progress_text,
                    R.string.phone_sdcard_text, sdcard - DeviceStorageInfo.getSdCardAvailableSpace(), sdcard);
        } else {
            activity.findViewById(R.id.sdcard_linearlayout).setVisibility(View.GONE);
        }
        cpuStart = readCpuTimes();
        // Removing any pending run first keeps only one second reading queued, so repeated taps
        // restart the window instead of stacking runs.
        handler.removeCallbacks(this);
        handler.postDelayed(this, CPU_SAMPLE_MS);
    }

    /** Second CPU reading: the busy share of the time since the first. */
    @Override
    public void run() {
        long[] now = readCpuTimes();
        if (cpuStart == null || now == null) {
            return;
        }
        long total = now[0] - cpuStart[0];
        // Busy share is 100 minus the idle share; e.g. 400 total jiffies with 100 idle gives 100 -
        // 100 * 100 / 400 = 75, and an unchanged total gives 0.
        int percent = total > 0 ? (int) (100 - (now[1] - cpuStart[1]) * 100 / total) : 0;
        ((ProgressBar) activity.findViewById(R.id.cpu_progress)).setProgress(percent);
        ((TextView) activity.findViewById(R.id.cpu_progress_text)).setText(
                activity.getString(R.string.cpu_used_text, percent));
    }

    private void showUsage(int textId, int barId, int percentId, int format, long used, long total) {
        // Integer division truncates; e.g. 3 GB used of 4 GB gives 75, and a total of 0 gives 0
        // rather than dividing by zero.
        int percent = total > 0 ? (int) (used * 100 / total) : 0;
        ((TextView) activity.findViewById(textId)).setText(activity.getString(format,
                DeviceStorageInfo.formatSize(used), DeviceStorageInfo.formatSize(total)));
        ((ProgressBar) activity.findViewById(barId)).setProgress(percent);
        ((TextView) activity.findViewById(percentId)).setText(percent + "%");
    }

    /** Total and idle (idle + iowait) jiffies from the "cpu" line of /proc/stat; null if unreadable. */
    private static long[] readCpuTimes() {
        // Only the first line is read, which is the aggregate cpu line; a null line throws inside
        // the try and ends as null.
        String line = ProcFileUtil.readFileUntilChar("/proc/stat", '\n');
        try {
            String[] fields = line.trim().split("\\s+");
            long total = 0;
            // user nice system idle iowait irq softirq steal; guest time is already in user.
            for (int i = 1; i < fields.length && i <= 8; i++) {
                total += Long.parseLong(fields[i]);
            }
            // Fields 4 and 5 are idle and iowait; a line with fewer fields throws on the index,
            // and the catch turns that into null.
            return new long[] { total, Long.parseLong(fields[4]) + Long.parseLong(fields[5]) };
        } catch (Exception e) {
            return null;
        }
    }
}
