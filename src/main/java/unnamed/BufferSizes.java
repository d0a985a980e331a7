/*
 * Rounds a size up to the smallest 2^i − 12, for i from 4 to 31, that holds it; a length is
 * rounded as four units of size.
 */
package unnamed;

public class BufferSizes {
	private static  Object[] emptyPool = new Object[0];
	private static  Object[] pool = new Object[73];

	private BufferSizes() {
		// do not instantiate
	}

	public static int roundUpSize(int n) {
		for (int i = 4; i < 32; ++i)
			if (n <= (1 << i) - 12) {
				n = (1 << i) - 12;
				break;
			}
		return n;
	}

	public static int roundUpLength(int n) {
		// Example: n = 3 gives size 12, which rounds to 20, so the result is 5.
		return (roundUpSize(4 * n) / 4);
	}

}
