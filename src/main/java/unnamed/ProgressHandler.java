package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.phoneInfo.SDCardWriteReadTest;

/** Shows on the UI thread what a worker thread reports. */
public class ProgressHandler extends Handler {

    private SDCardWriteReadTest sdCardWriteReadTest;

    public ProgressHandler(SDCardWriteReadTest test) {
        super(Looper.getMainLooper());
        sdCardWriteReadTest = test;
    }

    @Override
    public void handleMessage(Message msg) {
        if (sdCardWriteReadTest != null) {
            SDCardWriteReadTest t = sdCardWriteReadTest;
            // The read phase sends one shared Bundle, so act on the keys that are present.
            Bundle data = msg.getData();
            if (data.containsKey("progress")) {
                int progress = data.getInt("progress");
                SDCardWriteReadTest.getProgressBar(t).setProgress(progress);
                SDCardWriteReadTest.getProgressText(t).setText(progress + "%");
            }
            if (data.containsKey("Sdcard_WriteSpeed")) {
                SDCardWriteReadTest.getWriteSpeedText(t).setText(
                        t.getString(R.string.write_speed, data.getDouble("Sdcard_WriteSpeed")));
                SDCardWriteReadTest.getStatusText(t).setText(R.string.read_text);
            }
            if (data.containsKey("Sdcard_ReadSpeed")) {
                SDCardWriteReadTest.getReadSpeedText(t).setText(
                        t.getString(R.string.read_speed, data.getDouble("Sdcard_ReadSpeed")));
                SDCardWriteReadTest.getSpeedLayout(t).setVisibility(View.GONE);
                SDCardWriteReadTest.getResultLayout(t).setVisibility(View.VISIBLE);
                SDCardWriteReadTest.getStatusText(t).setText(R.string.done);
            }
        }
    }
}
