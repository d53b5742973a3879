// Stand-in: the range decoder that org.tukaani.xz.lzma.LZMADecoder calls, written from its calls and the LZMA format.
package org.tukaani.xz.rangecoder;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.tukaani.xz.CorruptedInputException;

public final class RangeDecoder {

	private final DataInputStream in;
	private int range = -1;
	private int code;

	/**
	 * A concrete decoder reading from a stream, whereas in XZ for Java RangeDecoder is abstract
	 * and RangeDecoderFromStream does this.
	 */
	public RangeDecoder(InputStream in) throws IOException {
		this.in = new DataInputStream(in);
		if (this.in.readUnsignedByte() != 0x00)
			throw new CorruptedInputException();
		code = this.in.readInt();
	}

	/** Sets every probability to 1024, the half of 1 << 11. */
	public static void initProbs(short[]... probs) {
		// Accepts several arrays in one call, whereas XZ for Java's RangeCoder.initProbs fills a
		// single array.
		for (short[] p : probs)
			java.util.Arrays.fill(p, (short)1024);
	}

	public void normalize() throws IOException {
		if ((range & 0xFF000000) == 0) {
			code = (code << 8) | in.readUnsignedByte();
			range <<= 8;
		}
	}

	public boolean isFinished() {
		return code == 0;
	}

	public int decodeBit(short[] probs, int index) throws IOException {
		normalize();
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

	public int decodeBitTree(short[] probs) throws IOException {
		int symbol = 1;
		do
			symbol = (symbol << 1) | decodeBit(probs, symbol);
		while (symbol < probs.length);
		return symbol - probs.length;
	}

	public int decodeReverseBitTree(short[] probs) throws IOException {
		int symbol = 1, i = 0, result = 0;
		do {
			int bit = decodeBit(probs, symbol);
			symbol = (symbol << 1) | bit;
			result |= bit << i++;
		} while (symbol < probs.length);
		return result;
	}

	public int decodeDirectBits(int count) throws IOException {
		int result = 0;
		do {
			normalize();
			range >>>= 1;
			int t = (code - range) >>> 31;
			code -= range & (t - 1);
			result = (result << 1) | (1 - t);
		} while (--count != 0);
		return result;
	}
}
