package org.tukaani.xz.lzma;

import java.io.IOException;

public final class c extends org.tukaani.xz.lzma.a {

	private final org.tukaani.xz.lz.e default_;
	private final org.tukaani.xz.rangecoder.b extends_;
	private final b finally_;
	private final a package_ = new a();
	private final a private_ = new a();

	public c(org.tukaani.xz.lz.e lz, org.tukaani.xz.rangecoder.b rc, int lc, int lp, int pb) {
		super(pb);
		this.default_ = lz;
		this.extends_ = rc;
		finally_ = new b(lc, lp);
		// The constructor runs the same reset as a later if__2 call, so new and reused decoders
		// start from the same state.
		if__2();
	}

	@Override
	public void if__2() {
		super.if__2();
		finally_.new_();
		package_.do__2();
		private_.do__2();
	}

	private int case_(int posState) throws IOException {
		for_.else_();

		// Shifts the three newer distances down one place, and the oldest one in if__2[3] is
		// dropped.
		if__2[3] = if__2[2];
		if__2[2] = if__2[1];
		if__2[1] = if__2[0];

		int len = package_.if__2(posState);
		int distSlot = extends_.for_(break_[org.tukaani.xz.lzma.a.do__2(len)]);

		if (distSlot < 4) {
			if__2[0] = distSlot;
		} else {
			// For distSlot 9, limit is 3 and the base is (2|1)<<3 = 24. For distSlot 14, limit is
			// 6 and the base is 128.
			int limit = (distSlot >> 1) - 1;
			if__2[0] = (2 | (distSlot & 1)) << limit;

			if (distSlot < 14) {
				if__2[0] |= extends_.try_(catch_[distSlot - 4]);
			} else {
				// The bits above the low 4 come from new_, and the low 4 come from try_ on class_.
				if__2[0] |= extends_.new_(limit - 4) << 4;
				if__2[0] |= extends_.try_(class_);
			}
		}

		return len;
	}

	/**
	 * The chosen older distance moves to if__2[0], and the ones before it shift down one place.
	 * Returning 1 leaves if__2[0] unchanged.
	 */
	private int else_(int posState) throws IOException {
		if (extends_.if__2(case_, for_.do__2()) == 0) {
			if (extends_.if__2(this_[for_.do__2()], posState) == 0) {
				for_.goto_();
				return 1;
			}
		} else {
			int distance;
			if (extends_.if__2(else_, for_.do__2()) == 0) {
				distance = if__2[1];
			} else {
				if (extends_.if__2(goto_, for_.do__2()) == 0) {
					distance = if__2[2];
				} else {
					distance = if__2[3];
					if__2[3] = if__2[2];
				}
				if__2[2] = if__2[1];
			}

			if__2[1] = if__2[0];
			if__2[0] = distance;
		}

		for_.case_();
		return private_.if__2(posState);
	}

	public void try_() throws IOException {
		default_.this_();

		while (default_.case_()) {
			int posState = default_.new_() & do__2;

			if (extends_.if__2(new_[for_.do__2()], posState) == 0) {
				finally_.for_();
			} else {
				int len;

				if (extends_.if__2(try_, for_.do__2()) == 0) {
					len = case_(posState);
				} else {
					len = else_(posState);
				}

				default_.goto_(if__2[0], len);
			}
		}

		extends_.goto_();

		// Throws org.tukaani.xz.i when extends_.else_() is false after the loop.
		if (!extends_.else_())
			throw new org.tukaani.xz.i();
	}

	private class b extends org.tukaani.xz.lzma.a.b {

		a[] new_;

		b(int lc, int lp) {
			super(lc, lp);

			// There is one table per context, so lc 3 and lp 0 give 8 tables.
			new_ = new a[1 << (lc + lp)];

			for (int i = 0; i < new_.length; ++i)
				new_[i] = new a();
		}

		void new_() {
			for (int i = 0; i < new_.length; ++i)
				new_[i].do__2();
		}

		void for_() throws IOException {
			int i = do__2(c.this.default_.for_(0), c.this.default_.new_());
			new_[i].if__2();
		}

		private class a extends org.tukaani.xz.lzma.a.b.a_2 {
			void if__2() throws IOException {
				int bit;
				int matchBit;
				int matchByte;
				int symbol = 1;

				if (c.this.for_.if__2()) {
					do {
						symbol = (symbol << 1) | c.this.extends_.if__2(do__2, symbol);
					} while (symbol < 0x100);
				} else {
					matchByte = c.this.default_.for_(c.this.if__2[0]);
					int offset = 0x100;

					do {
						matchByte <<= 1;
						matchBit = matchByte & offset;
						bit = c.this.extends_.if__2(do__2, offset + matchBit + symbol);
						symbol = (symbol << 1) | bit;
						// offset stays set while each decoded bit matches the bit of matchByte. It
						// becomes 0 after the first mismatch, so later bits ignore matchByte.
						offset &= ~matchBit ^ -bit;
					} while (symbol < 0x100);
				}

				// The loop stops once symbol reaches 0x100, so the cast drops only the starting 1
				// bit.
				c.this.default_.else_((byte)symbol);
				c.this.for_.try_();
			}
		}
	}

	private class a extends org.tukaani.xz.lzma.a.a_2 {
		int if__2(int posState) throws IOException {
			// Two choice bits pick a base of 2, 10 or 18 for the decoded length.
			if (c.this.extends_.if__2(do__2, 0) == 0)
				return 2 + c.this.extends_.for_(if__2[posState]);

			if (c.this.extends_.if__2(do__2, 1) == 0)
				return 10 + c.this.extends_.for_(for_[posState]);

			return 18 + c.this.extends_.for_(new_);
		}
	}
}
