/*
 * Keeps preferences in a map guarded by this object's monitor and saves it to one file. An editor
 * collects changes in its own map; commit() runs commitToMemory, which applies them to the live
 * map, counts a write in flight and fills a LoadState with the map to write, the changed keys and
 * the listeners. The write then runs on the calling thread, commit() waits on the state's latch,
 * notifies listeners and returns the state's ready flag. The public static helpers give outside
 * code access to the write lock, the write itself and the in-flight counter. While a write is
 * pending, the next commit copies the map before changing it, so the pending write keeps its own
 * snapshot.
 */
package com.belvatro.safe.share_preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.internal.util.XmlUtils;

import unnamed.LoadState;
import unnamed.PrefsCommitRunnable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Preferences kept in one file in the platform's shared-prefs XML format. commit() writes on the
 * calling thread through PrefsCommitRunnable and returns whether the write succeeded.
 */
public class TyuSharedPreferencesImpl implements SharedPreferences {
    /**
     * The value stored for every listener, so the weak map acts as a set; a listener no longer
     * referenced elsewhere drops out.
     */
    private static final Object PRESENT = new Object();

    private final File file;
    /**
     * Only its world-readable and world-writable bits are used, after a successful write.
     */
    private final int mode;
    private final Object writingToDiskLock = new Object();
    private final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners =
            new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    /**
     * Replaced by load(), or by a copy in commitToMemory; read and written under this object's
     * lock.
     */
    private Map map;
    /**
     * Raised in commitToMemory and lowered by onDiskWriteFinished; while it is above zero the map
     * is copied before any edit.
     */
    private int diskWritesInFlight = 0;

    public TyuSharedPreferencesImpl(File file, int mode, Object initialContents) {
        this.file = file;
        this.mode = mode;
        // A non-null initialContents must be a Map; null gives an empty map.
        map = initialContents != null ? (Map) initialContents : new HashMap();
    }

    /** Reads the file into memory; a missing or unreadable file gives an empty map. */
    public void load() {
        Map loaded = null;
        if (file.canRead()) {
            try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                loaded = XmlUtils.readMapXml(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file is parsed outside the lock; only the swap is locked, so readers wait only for
        // the swap and not for the parse.
        synchronized (this) {
            map = loaded != null ? loaded : new HashMap();
        }
    }

    public static Object getWriteLock(TyuSharedPreferencesImpl prefs) {
        return prefs.writingToDiskLock;
    }

    public static void writeToDisk(TyuSharedPreferencesImpl prefs, LoadState state) {
        File file = prefs.file;
        // An existing file with no change to save is left as it is and counts as a success.
        if (file.exists() && !state.valid) {
            state.setReady(true);
            return;
        }
        File dir = file.getParentFile();
        // The parent folder is created when missing; if that fails the write reports failure.
        if (!dir.exists() && !dir.mkdirs()) {
            state.setReady(false);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            XmlUtils.writeMapXml(state.map, out);
        } catch (Exception e) {
            e.printStackTrace();
            // The partly written file is deleted, so no truncated XML is left to load later.
            file.delete();
            state.setReady(false);
            return;
        }
        // ownerOnly false opens the file to all users, matching the mode bit.
        if ((prefs.mode & Context.MODE_WORLD_READABLE) != 0) {
            file.setReadable(true, false);
        }
        if ((prefs.mode & Context.MODE_WORLD_WRITEABLE) != 0) {
            file.setWritable(true, false);
        }
        state.setReady(true);
    }

    public static void onDiskWriteFinished(TyuSharedPreferencesImpl prefs) {
        prefs.diskWritesInFlight--;
    }

    public synchronized Map<String, ?> getAll() {
        // A copy, so a caller's changes to the result do not reach the stored map.
        return new HashMap<String, Object>(map);
    }

    public synchronized String getString(String key, String defValue) {
        // A value stored under another type makes the cast throw ClassCastException.
        String v = (String) map.get(key);
        return v != null ? v : defValue;
    }

    public synchronized Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> v = (Set<String>) map.get(key);
        return v != null ? v : defValues;
    }

    public synchronized int getInt(String key, int defValue) {
        Integer v = (Integer) map.get(key);
        return v != null ? v : defValue;
    }

    public synchronized long getLong(String key, long defValue) {
        Long v = (Long) map.get(key);
        return v != null ? v : defValue;
    }

    public synchronized float getFloat(String key, float defValue) {
        Float v = (Float) map.get(key);
        return v != null ? v : defValue;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        Boolean v = (Boolean) map.get(key);
        return v != null ? v : defValue;
    }

    public synchronized boolean contains(String key) {
        return map.containsKey(key);
    }

    public Editor edit() {
        // Each call gives a new editor; its changes are invisible to readers until commit.
        return new EditorImpl();
    }

    public synchronized void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.put(listener, PRESENT);
    }

    public synchronized void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        listeners.remove(listener);
    }

    /** Listeners are called on the main thread, the last changed key first. */
    private void notifyListeners(final LoadState state) {
        // Nothing to report when there were no listeners at commit time or no key actually
        // changed.
        if (state.set == null || state.list == null || state.list.isEmpty()) {
            return;
        }
        // Off the main thread the call is posted and returns, so commit() can return before
        // listeners run.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifyListeners(state);
                }
            });
            return;
        }
        // For changed keys a then b and two listeners, both are told about b, then both about a.
        for (int i = state.list.size() - 1; i >= 0; i--) {
            String key = (String) state.list.get(i);
            for (Object listener : state.set) {
                ((OnSharedPreferenceChangeListener) listener).onSharedPreferenceChanged(this, key);
            }
        }
    }

    public final class EditorImpl implements Editor {
        /**
         * A null value marks the key for removal.
         */
        private final Map<String, Object> modified = new HashMap<String, Object>();
        /**
         * Applied before the changed keys in commitToMemory, so clear() then put keeps the put.
         */
        private boolean clear = false;

        public synchronized Editor putString(String key, String value) {
            modified.put(key, value);
            return this;
        }

        public synchronized Editor putStringSet(String key, Set<String> values) {
            // A copy, so later changes to the caller's set do not reach the stored value.
            modified.put(key, values == null ? null : new HashSet<String>(values));
            return this;
        }

        public synchronized Editor putInt(String key, int value) {
            modified.put(key, value);
            return this;
        }

        public synchronized Editor putLong(String key, long value) {
            modified.put(key, value);
            return this;
        }

        public synchronized Editor putFloat(String key, float value) {
            modified.put(key, value);
            return this;
        }

        public synchronized Editor putBoolean(String key, boolean value) {
            modified.put(key, value);
            return this;
        }

        /** A null value, like remove(), takes the key out. */
        public synchronized Editor remove(String key) {
            modified.put(key, null);
            return this;
        }

        public synchronized Editor clear() {
            clear = true;
            return this;
        }

        public boolean commit() {
            // Memory is updated first, so readers see the new values even while the write is still
            // running.
            LoadState state = commitToMemory();
            new PrefsCommitRunnable(TyuSharedPreferencesImpl.this, state, null).run();
            try {
                // On interruption the result is false and listeners are not told, though the map
                // has already changed.
                state.loadedLatch.await();
            } catch (InterruptedException e) {
                return false;
            }
            notifyListeners(state);
            // ready is the flag writeToDisk passed to setReady.
            return state.ready;
        }

        public void apply() {
            // The same synchronous write as commit(); its result is dropped.
            commit();
        }

        /** Applies the edits to the in-memory map and fills a LoadState with what to write. */
        private LoadState commitToMemory() {
            LoadState state = new LoadState(null);
            synchronized (TyuSharedPreferencesImpl.this) {
                // A pending write still holds the current map as its state.map, so this commit
                // edits a copy and the pending write is unaffected.
                if (diskWritesInFlight > 0) {
                    map = new HashMap(map);
                }
                // Shares the live map; a later commit copies it before changing anything while
                // this write is pending.
                state.map = map;
                diskWritesInFlight++;
                boolean hasListeners = !listeners.isEmpty();
                if (hasListeners) {
                    state.list = new ArrayList<String>();
                    // The listeners are copied now, so one registered after this point is not
                    // called for this commit.
                    state.set = new HashSet<OnSharedPreferenceChangeListener>(listeners.keySet());
                }
                // The editor's lock is taken inside the preferences lock, always in that order.
                synchronized (this) {
                    if (clear) {
                        // Clearing an empty map is not a change and does not mark the state valid.
                        if (!map.isEmpty()) {
                            state.valid = true;
                            map.clear();
                        }
                        clear = false;
                    }
                    for (Map.Entry<String, Object> e : modified.entrySet()) {
                        String k = e.getKey();
                        Object v = e.getValue();
                        if (v == null) {
                            // Removing a key that is not there is not a change.
                            if (!map.containsKey(k)) {
                                continue;
                            }
                            map.remove(k);
                        } else {
                            // An equal value is not a change: putInt of 5 on a key that already
                            // holds 5 leaves valid false and calls no listener.
                            if (v.equals(map.get(k))) {
                                continue;
                            }
                            map.put(k, v);
                        }
                        // valid tells writeToDisk that the existing file must be rewritten.
                        state.valid = true;
                        if (hasListeners) {
                            state.list.add(k);
                        }
                    }
                    // Emptied so a reused editor does not apply the same changes again.
                    modified.clear();
                }
            }
            return state;
        }
    }
}
