// Stand-in: the 12-state LZMA state that org.tukaani.xz.lzma.c uses, written from its calls and the LZMA format.
package org.tukaani.xz.lzma;

final class d {

	private int state;

	void new_() {
		state = 0;
	}

	int do__2() {
		return state;
	}

	boolean if__2() {
		return state < 7;
	}

	void try_() {
		state = state <= 3 ? 0 : state <= 9 ? state - 3 : state - 6;
	}

	void else_() {
		state = state < 7 ? 7 : 10;
	}

	void case_() {
		state = state < 7 ? 8 : 11;
	}

	void goto_() {
		state = state < 7 ? 9 : 11;
	}
}
