/*
 * Map from long keys to objects kept in parallel arrays. Removed entries can be marked with the
 * DELETED sentinel and squeezed out later; size and valueAt run that compaction first whenever
 * garbage is set.
 */
package unnamed;

public class SparseObjectArray {
    private static final Object DELETED = new Object();
    private boolean garbage = false;
    private long[] keys;
    private Object[] values;
    private int size;

    public SparseObjectArray() {
        this(10);
    }

    public SparseObjectArray(int initialCapacity) {
        initialCapacity = BufferSizes.roundUpLength(initialCapacity);
        this.keys = new long[initialCapacity];
        this.values = new Object[initialCapacity];
        this.size = 0;
    }

    private void gc() {
        int n = this.size;
        int o = 0;
        long[] keys = this.keys;
        Object[] values = this.values;

        // Compacts in place by copying each live pair down to the next free slot o; for example,
        // values [a, DELETED, c] with keys [1, 2, 3] become [a, c] and [1, 3] with size 2.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                }

                o++;
            }
        }

        this.garbage = false;
        this.size = o;
    }

    public int size() {
        if (garbage) {
            gc();
        }

        return this.size;
    }

    public Object valueAt(int index) {
        if (garbage) {
            gc();
        }

        return this.values[index];
    }

    public void clear() {
        int n = this.size;
        Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        this.size = 0;
        this.garbage = false;
    }
}
