/*
 * Holds loaded collections and a ready flag guarded by a one-shot latch. setReady stores the flag
 * before counting down, so a thread returning from loadedLatch.await sees it; later calls only
 * change the flag.
 */
package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class LoadState {
    public final CountDownLatch loadedLatch;
    public List list;
    public Map map;
    public Set set;
    public volatile boolean ready;
    public boolean valid;

    private LoadState() {
        loadedLatch = new CountDownLatch(1);
        ready = false;
    }

    public LoadState(PrefsCommitRunnable pcr) {
        this();
    }

    public void setReady(boolean flag) {
        ready = flag;
        loadedLatch.countDown();
    }
}
