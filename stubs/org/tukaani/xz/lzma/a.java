// Stand-in: the LZMA coder base that org.tukaani.xz.lzma.c extends, written from its uses and the LZMA format.
package org.tukaani.xz.lzma;

abstract class a {

	final int do__2;
	final int[] if__2 = new int[4];
	final d for_ = new d();
	final short[][] new_ = new short[12][16];
	final short[] try_ = new short[12];
	final short[] case_ = new short[12];
	final short[] else_ = new short[12];
	final short[] goto_ = new short[12];
	final short[][] this_ = new short[12][16];
	final short[][] break_ = new short[4][64];
	final short[][] catch_ = new short[10][];
	final short[] class_ = new short[16];

	a(int pb) {
		do__2 = (1 << pb) - 1;
		for (int i = 0; i < catch_.length; ++i)
			catch_[i] = new short[2 << (i >> 1)];
	}

	static int do__2(int len) {
		return len < 6 ? len - 2 : 3;
	}

	void if__2() {
		if__2[0] = if__2[1] = if__2[2] = if__2[3] = 0;
		for_.new_();
		org.tukaani.xz.rangecoder.b.do__2(new_);
		org.tukaani.xz.rangecoder.b.do__2(this_);
		org.tukaani.xz.rangecoder.b.do__2(break_);
		org.tukaani.xz.rangecoder.b.do__2(catch_);
		org.tukaani.xz.rangecoder.b.do__2(try_, case_, else_, goto_, class_);
	}

	abstract class b {

		private final int lc;
		private final int lp;

		b(int lc, int lp) {
			this.lc = lc;
			this.lp = lp;
		}

		int do__2(int prevByte, int pos) {
			return (prevByte >> (8 - lc)) + ((pos & ((1 << lp) - 1)) << lc);
		}

		abstract class a_2 {
			final short[] do__2 = new short[0x300];

			void do__2() {
				org.tukaani.xz.rangecoder.b.do__2(do__2);
			}
		}
	}

	abstract class a_2 {
		final short[] do__2 = new short[2];
		final short[][] if__2 = new short[16][8];
		final short[][] for_ = new short[16][8];
		final short[] new_ = new short[256];

		void do__2() {
			org.tukaani.xz.rangecoder.b.do__2(do__2, new_);
			org.tukaani.xz.rangecoder.b.do__2(if__2);
			org.tukaani.xz.rangecoder.b.do__2(for_);
		}
	}
}
