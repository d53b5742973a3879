// Stand-in: the 12-state LZMA state that org.tukaani.xz.lzma.LZMADecoder uses, written from its calls and the LZMA format.
package org.tukaani.xz.lzma;

final class State {

	private int state;

	void reset() {
		state = 0;
	}

	int get() {
		return state;
	}

	boolean isLiteral() {
		return state < 7;
	}

	void updateLiteral() {
		state = state <= 3 ? 0 : state <= 9 ? state - 3 : state - 6;
	}

	void updateMatch() {
		state = state < 7 ? 7 : 10;
	}

	void updateLongRep() {
		state = state < 7 ? 8 : 11;
	}

	void updateShortRep() {
		state = state < 7 ? 9 : 11;
	}
}
