// Stand-in: the LZMA coder base that org.tukaani.xz.lzma.LZMADecoder extends, written from its uses and the LZMA format.
package org.tukaani.xz.lzma;

import static org.tukaani.xz.rangecoder.RangeDecoder.initProbs;

abstract class LZMACoder {

	final int posMask;
	final int[] reps = new int[4];
	final State state = new State();
	final short[][] isMatch = new short[12][16];
	final short[] isRep = new short[12];
	final short[] isRep0 = new short[12];
	final short[] isRep1 = new short[12];
	final short[] isRep2 = new short[12];
	final short[][] isRep0Long = new short[12][16];
	final short[][] distSlots = new short[4][64];
	final short[][] distSpecial = new short[10][];
	final short[] distAlign = new short[16];

	LZMACoder(int pb) {
		posMask = (1 << pb) - 1;
		for (int i = 0; i < distSpecial.length; ++i)
			distSpecial[i] = new short[2 << (i >> 1)];
	}

	static int getDistState(int len) {
		return len < 6 ? len - 2 : 3;
	}

	void reset() {
		reps[0] = reps[1] = reps[2] = reps[3] = 0;
		state.reset();
		initProbs(isMatch);
		initProbs(isRep0Long);
		initProbs(distSlots);
		initProbs(distSpecial);
		initProbs(isRep, isRep0, isRep1, isRep2, distAlign);
	}

	abstract class LiteralCoder {

		private final int lc;
		private final int lp;

		LiteralCoder(int lc, int lp) {
			this.lc = lc;
			this.lp = lp;
		}

		int getSubcoderIndex(int prevByte, int pos) {
			return (prevByte >> (8 - lc)) + ((pos & ((1 << lp) - 1)) << lc);
		}

		abstract class LiteralSubcoder {
			final short[] probs = new short[0x300];

			void reset() {
				initProbs(probs);
			}
		}
	}

	abstract class LengthCoder {
		final short[] choice = new short[2];
		final short[][] low = new short[16][8];
		final short[][] mid = new short[16][8];
		final short[] high = new short[256];

		void reset() {
			initProbs(choice, high);
			initProbs(low);
			initProbs(mid);
		}
	}
}
