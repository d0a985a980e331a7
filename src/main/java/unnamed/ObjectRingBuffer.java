/*
 * Array-backed double-ended buffer of objects, with front insertion and clearing. Head and tail
 * index an array whose length is a power of two, so wrapping is a bit mask.
 */
package unnamed;

public final class ObjectRingBuffer {
    private int head = 0;
    private int tail = 0;
    private Object[] elements = new Object[16];

    private void grow() {
        Object[] newElements = new Object[elements.length << 1];
        int headPortionSize = elements.length - head;
        int tailPortionSize = elements.length - headPortionSize;
        System.arraycopy(elements, head, newElements, 0, headPortionSize);
        System.arraycopy(elements, 0, newElements, headPortionSize,
                          tailPortionSize);
        head = 0;
        tail = elements.length;
        elements = newElements;
    }

    public void clear() {
        final int h = head;
        final int t = tail;
        if (h != t) { // clear all cells
            head = tail = 0;
            int i = h;
            final int mask = elements.length - 1;
            do {
                elements[i] = null;
                i = (i + 1) & mask;
            } while (i != t);
        }
    }

    public void addFirst(Object e) {
        final int mask = elements.length - 1;
        // The mask wraps 0 to length-1. When head lands on tail the array is full, and grow
        // doubles it, copying head..end and then 0..head-1 so the contents start at 0. For
        // example, 16 slots become 32 with head 0 and tail 16.
        int h = head = (head - 1) & mask;
        elements[h] = e;
        if (h == tail) {
            grow();
        }
    }
}
