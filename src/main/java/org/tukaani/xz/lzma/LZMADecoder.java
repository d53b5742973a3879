/*
 * LZMA decoding step of the XZ library: decode() reads range-coded bits and writes bytes into the
 * LZDecoder window until it is full. At each position an isMatch bit picks a literal, decoded by
 * LiteralDecoder, or a match. A match is either a new distance (decodeMatch) or one of the four
 * recent distances (decodeRepMatch), and lz.repeat then copies len bytes from distance reps[0].
 * State, reps and the probability tables come from LZMACoder and persist across decode calls, so
 * reset must run before a decoder is reused for an unrelated stream.
 */
package org.tukaani.xz.lzma;

import java.io.IOException;
import org.tukaani.xz.CorruptedInputException;
import org.tukaani.xz.lz.LZDecoder;
import org.tukaani.xz.rangecoder.RangeDecoder;

public final class LZMADecoder extends LZMACoder {

	private final LZDecoder lz;
	private final RangeDecoder rc;
	private final LiteralDecoder literalDecoder;
	private final LengthDecoder matchLenDecoder = new LengthDecoder();
	private final LengthDecoder repLenDecoder = new LengthDecoder();

	public LZMADecoder(LZDecoder lz, RangeDecoder rc, int lc, int lp, int pb) {
		super(pb);
		this.lz = lz;
		this.rc = rc;
		literalDecoder = new LiteralDecoder(lc, lp);
		// The constructor runs the same reset as a later reset call, so new and reused decoders
		// start from the same state.
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		literalDecoder.reset();
		matchLenDecoder.reset();
		repLenDecoder.reset();
	}

	/**
	 * Returns the match length, leaving the new distance in reps[0].
	 */
	private int decodeMatch(int posState) throws IOException {
		state.updateMatch();

		// Shifts the three newer distances down one place, and the oldest one in reps[3] is
		// dropped.
		reps[3] = reps[2];
		reps[2] = reps[1];
		reps[1] = reps[0];

		int len = matchLenDecoder.decode(posState);
		int distSlot = rc.decodeBitTree(distSlots[getDistState(len)]);

		// Slots 0 to 3 are the distance itself, with no extra bits.
		if (distSlot < 4) {
			reps[0] = distSlot;
		} else {
			// For distSlot 9, limit is 3 and the base is (2|1)<<3 = 24. For distSlot 14, limit is
			// 6 and the base is 128.
			int limit = (distSlot >> 1) - 1;
			reps[0] = (2 | (distSlot & 1)) << limit;

			// Slots 4 to 13 take their low limit bits from a reverse bit tree; for slot 4, limit
			// is 1 and the base is 4, giving 4 or 5.
			if (distSlot < 14) {
				reps[0] |= rc.decodeReverseBitTree(distSpecial[distSlot - 4]);
			} else {
				// The bits above the low 4 are direct bits, and the low 4 come from distAlign.
				reps[0] |= rc.decodeDirectBits(limit - 4) << 4;
				reps[0] |= rc.decodeReverseBitTree(distAlign);
			}
		}

		return len;
	}

	/**
	 * The chosen older distance moves to reps[0], and the ones before it shift down one place.
	 * Returning 1 leaves reps[0] unchanged.
	 */
	private int decodeRepMatch(int posState) throws IOException {
		if (rc.decodeBit(isRep0, state.get()) == 0) {
			if (rc.decodeBit(isRep0Long[state.get()], posState) == 0) {
				state.updateShortRep();
				return 1;
			}
		} else {
			// With reps a, b, c, d, choosing reps[2] leaves c, a, b, d, and choosing reps[3]
			// leaves d, a, b, c.
			int distance;
			if (rc.decodeBit(isRep1, state.get()) == 0) {
				distance = reps[1];
			} else {
				if (rc.decodeBit(isRep2, state.get()) == 0) {
					distance = reps[2];
				} else {
					distance = reps[3];
					reps[3] = reps[2];
				}
				reps[2] = reps[1];
			}

			reps[1] = reps[0];
			reps[0] = distance;
		}

		state.updateLongRep();
		return repLenDecoder.decode(posState);
	}

	public void decode() throws IOException {
		// First completes any repeat left pending when the window filled during the previous call.
		lz.repeatPending();

		while (lz.hasSpace()) {
			// posState is the position's low bits picked by posMask; it selects probabilities
			// within the isMatch and length tables.
			int posState = lz.getPos() & posMask;

			if (rc.decodeBit(isMatch[state.get()], posState) == 0) {
				literalDecoder.decode();
			} else {
				int len;

				if (rc.decodeBit(isRep, state.get()) == 0) {
					len = decodeMatch(posState);
				} else {
					len = decodeRepMatch(posState);
				}

				// Both match kinds end here, copying from the distance now in reps[0].
				lz.repeat(reps[0], len);
			}
		}

		// Final normalize consumes the pending input byte, if any, before the finish check.
		rc.normalize();

		// Throws CorruptedInputException when the range decoder is not finished after the loop.
		if (!rc.isFinished())
			throw new CorruptedInputException();
	}

	private class LiteralDecoder extends LiteralCoder {

		LiteralSubdecoder[] subdecoders;

		LiteralDecoder(int lc, int lp) {
			super(lc, lp);

			// There is one table per context, so lc 3 and lp 0 give 8 tables.
			subdecoders = new LiteralSubdecoder[1 << (lc + lp)];

			for (int i = 0; i < subdecoders.length; ++i)
				subdecoders[i] = new LiteralSubdecoder();
		}

		void reset() {
			for (int i = 0; i < subdecoders.length; ++i)
				subdecoders[i].reset();
		}

		void decode() throws IOException {
			// The context is the previous output byte plus the position, picking one subdecoder.
			int i = getSubcoderIndex(lz.getByte(0), lz.getPos());
			subdecoders[i].decode();
		}

		private class LiteralSubdecoder extends LiteralSubcoder {
			void decode() throws IOException {
				int bit;
				int matchBit;
				int matchByte;
				int symbol = 1;

				// After a literal the byte is a plain 8-bit tree: symbol starts at 1 and gains one
				// bit per step, ending between 0x100 and 0x1FF.
				if (state.isLiteral()) {
					do {
						symbol = (symbol << 1) | rc.decodeBit(probs, symbol);
					} while (symbol < 0x100);
				} else {
					// After a match, the byte at distance reps[0] predicts the new byte bit by
					// bit.
					matchByte = lz.getByte(reps[0]);
					int offset = 0x100;

					do {
						matchByte <<= 1;
						matchBit = matchByte & offset;
						// matchBit is 0 or 0x100, so while offset is set the index lies in
						// 0x101..0x1FF for a predicted 0 and 0x201..0x2FF for a predicted 1; after
						// a mismatch both are 0 and the index is plain symbol.
						bit = rc.decodeBit(probs, offset + matchBit + symbol);
						symbol = (symbol << 1) | bit;
						// offset stays set while each decoded bit matches the bit of matchByte. It
						// becomes 0 after the first mismatch, so later bits ignore matchByte.
						offset &= ~matchBit ^ -bit;
					} while (symbol < 0x100);
				}

				// The loop stops once symbol reaches 0x100, so the cast drops only the starting 1
				// bit.
				lz.putByte((byte)symbol);
				state.updateLiteral();
			}
		}
	}

	private class LengthDecoder extends LengthCoder {
		/**
		 * The low and mid tables are chosen per posState, while the high table is shared by all
		 * positions.
		 */
		int decode(int posState) throws IOException {
			// Two choice bits pick a base of 2, 10 or 18 for the decoded length.
			if (rc.decodeBit(choice, 0) == 0)
				return 2 + rc.decodeBitTree(low[posState]);

			if (rc.decodeBit(choice, 1) == 0)
				return 10 + rc.decodeBitTree(mid[posState]);

			return 18 + rc.decodeBitTree(high);
		}
	}
}
