/*
 * Runs on its own thread: when no SD card is mounted it posts the no-card message to the test
 * screen's status text and stops; otherwise it starts the write-speed test.
 */
package unnamed;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.phoneInfo.SDCardWriteReadTest;

/** Runs the SD card write test, which goes on to the read test. */
public class SpeedTestThread extends Thread {

    private final SDCardWriteReadTest test;

    public SpeedTestThread(SDCardWriteReadTest test, Object unused) {
        this.test = test;
    }

    @Override
    public void run() {
        if (!SDCardWriteReadTest.isSdCardMounted()) {
            // Views may be changed only on the UI thread, so the message is posted there instead
            // of being set from this thread.
            test.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SDCardWriteReadTest.getStatusText(test).setText(R.string.without_sdcard);
                }
            });
            return;
        }
        test.testWriteSpeed();
    }
}
