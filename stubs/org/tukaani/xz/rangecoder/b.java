// Stand-in: the range decoder that org.tukaani.xz.lzma.c calls, written from its calls and the LZMA format.
package org.tukaani.xz.rangecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class b {

	private final DataInputStream in;
	private int range = -1;
	private int code;

	public b(InputStream in) throws IOException {
		this.in = new DataInputStream(in);
		if (this.in.readUnsignedByte() != 0x00)
			throw new org.tukaani.xz.i();
		code = this.in.readInt();
	}

	/** Sets every probability to 1024, the half of 1 << 11. */
	public static void do__2(short[]... probs) {
		for (short[] p : probs)
			java.util.Arrays.fill(p, (short)1024);
	}

	public void goto_() throws IOException {
		if ((range & 0xFF000000) == 0) {
			code = (code << 8) | in.readUnsignedByte();
			range <<= 8;
		}
	}

	public boolean else_() {
		return code == 0;
	}

	public int if__2(short[] probs, int index) throws IOException {
		goto_();
		int prob = probs[index];
		int bound = (range >>> 11) * prob;
		if (Integer.compareUnsigned(code, bound) < 0) {
			range = bound;
			probs[index] = (short)(prob + ((2048 - prob) >>> 5));
			return 0;
		}
		range -= bound;
		code -= bound;
		probs[index] = (short)(prob - (prob >>> 5));
		return 1;
	}

	public int for_(short[] probs) throws IOException {
		int symbol = 1;
		do
			symbol = (symbol << 1) | if__2(probs, symbol);
		while (symbol < probs.length);
		return symbol - probs.length;
	}

	public int try_(short[] probs) throws IOException {
		int symbol = 1, i = 0, result = 0;
		do {
			int bit = if__2(probs, symbol);
			symbol = (symbol << 1) | bit;
			result |= bit << i++;
		} while (symbol < probs.length);
		return result;
	}

	public int new_(int count) throws IOException {
		int result = 0;
		do {
			goto_();
			range >>>= 1;
			int t = (code - range) >>> 31;
			code -= range & (t - 1);
			result = (result << 1) | (1 - t);
		} while (--count != 0);
		return result;
	}
}
