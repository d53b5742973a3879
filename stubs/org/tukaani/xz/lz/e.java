// Stand-in: the output window that org.tukaani.xz.lzma.c writes to, written from its calls and the LZMA format.
package org.tukaani.xz.lz;

public final class e {

	private final byte[] buf;
	private int pos;
	private int pendingDist;
	private int pendingLen;

	/** The whole output of size bytes fits, so the limit is size. */
	public e(int size) {
		buf = new byte[size];
	}

	public void this_() throws org.tukaani.xz.i {
		if (pendingLen > 0)
			goto_(pendingDist, pendingLen);
	}

	public boolean case_() {
		return pos < buf.length;
	}

	public int new_() {
		return pos;
	}

	/** Before the first byte the previous byte counts as 0. */
	public int for_(int dist) {
		return dist < pos ? buf[pos - dist - 1] & 0xFF : 0;
	}

	public void else_(byte b) {
		buf[pos++] = b;
	}

	public void goto_(int dist, int len) throws org.tukaani.xz.i {
		if (dist < 0 || dist >= pos)
			throw new org.tukaani.xz.i();
		int left = Math.min(buf.length - pos, len);
		pendingDist = dist;
		pendingLen = len - left;
		for (int back = pos - dist - 1; left > 0; --left)
			buf[pos++] = buf[back++];
	}

	public byte[] if__2() {
		return java.util.Arrays.copyOf(buf, pos);
	}
}
