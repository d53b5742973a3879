// Stand-in: the output window that org.tukaani.xz.lzma.LZMADecoder writes to, written from its calls and the LZMA format.
package org.tukaani.xz.lz;

import org.tukaani.xz.CorruptedInputException;

public final class LZDecoder {

	private final byte[] buf;
	private int pos;
	private int pendingDist;
	private int pendingLen;

	/** The whole output of size bytes fits, so the limit is size. */
	public LZDecoder(int size) {
		// One flat array holds the whole output, whereas XZ for Java's LZDecoder keeps a circular
		// dictionary with a limit set separately.
		buf = new byte[size];
	}

	public void repeatPending() throws CorruptedInputException {
		if (pendingLen > 0)
			repeat(pendingDist, pendingLen);
	}

	public boolean hasSpace() {
		return pos < buf.length;
	}

	public int getPos() {
		return pos;
	}

	/** Before the first byte the previous byte counts as 0. */
	public int getByte(int dist) {
		return dist < pos ? buf[pos - dist - 1] & 0xFF : 0;
	}

	public void putByte(byte b) {
		buf[pos++] = b;
	}

	public void repeat(int dist, int len) throws CorruptedInputException {
		if (dist < 0 || dist >= pos)
			throw new CorruptedInputException();
		int left = Math.min(buf.length - pos, len);
		pendingDist = dist;
		pendingLen = len - left;
		for (int back = pos - dist - 1; left > 0; --left)
			buf[pos++] = buf[back++];
	}

	public byte[] toByteArray() {
		return java.util.Arrays.copyOf(buf, pos);
	}
}
