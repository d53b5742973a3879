/*
 * Decodes a bundled .lzma sample with LZMADecoder, LZDecoder and RangeDecoder and checks the
 * result equals the plain sample text. It then flips one byte of the data and expects
 * CorruptedInputException.
 */
package org.tukaani.xz.lzma;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;
import org.tukaani.xz.CorruptedInputException;
import org.tukaani.xz.lz.LZDecoder;
import org.tukaani.xz.rangecoder.RangeDecoder;

public class LzmaDecodeTest {

	private static byte[] read(String name) throws IOException {
		try (InputStream in = LzmaDecodeTest.class.getResourceAsStream("/lzma/" + name)) {
			return in.readAllBytes();
		}
	}

	/** Decodes a .lzma file: props byte, 4-byte dict size, 8-byte little-endian size, data. */
	private static byte[] decode(byte[] file) throws IOException {
		int props = file[0] & 0xFF;
		long size = 0;
		// Bytes 5 to 12 hold the size little-endian, so the loop starts at the highest byte; bytes
		// 01 02 0 … 0 give 0x0201, 513.
		for (int k = 12; k >= 5; --k)
			size = (size << 8) | (file[k] & 0xFF);
		LZDecoder lz = new LZDecoder((int)size);
		RangeDecoder rc = new RangeDecoder(new ByteArrayInputStream(file, 13, file.length - 13));
		// The props byte packs (pb * 5 + lp) * 9 + lc; for 93, lc is 93 % 9 = 3, lp is 10 % 5 = 0
		// and pb is 93 / 45 = 2.
		new LZMADecoder(lz, rc, props % 9, props / 9 % 5, props / 45).decode();
		return lz.toByteArray();
	}

	@Test
	public void decodesSample() throws IOException {
		assertArrayEquals(read("sample.txt"), decode(read("sample.lzma")));
	}

	@Test(expected = CorruptedInputException.class)
	public void corruptDataThrows() throws IOException {
		byte[] file = read("sample.lzma");
		file[100] ^= 0xFF; // mid-stream byte: decoding then hits a match distance before the start
		decode(file);
	}
}
