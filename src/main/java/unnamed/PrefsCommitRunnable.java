/*
 * Runnable that writes a preferences instance to disk using the given LoadState, then records
 * completion and runs the optional callback. The write holds the lock from getWriteLock and the
 * completion step holds the prefs monitor, so the two locks are never held together, and the
 * callback runs outside both.
 */
package unnamed;

import com.belvatro.safe.share_preference.TyuSharedPreferencesImpl;

public class PrefsCommitRunnable implements Runnable {
    final TyuSharedPreferencesImpl prefs;
    final Runnable callback;
    final LoadState loadState;

    public PrefsCommitRunnable(TyuSharedPreferencesImpl pref, LoadState loadState, Runnable callback) {
        prefs = pref;
        this.loadState = loadState;
        this.callback = callback;
    }

    public void run() {
        // write under the preferences' write lock, then update the instance state
        synchronized(TyuSharedPreferencesImpl.getWriteLock(prefs)) {
            TyuSharedPreferencesImpl.writeToDisk(prefs, loadState);
        }

        synchronized(prefs) {
            TyuSharedPreferencesImpl.onDiskWriteFinished(prefs);
        }

        if (this.callback != null) {
            this.callback.run();
        }
    }
}
