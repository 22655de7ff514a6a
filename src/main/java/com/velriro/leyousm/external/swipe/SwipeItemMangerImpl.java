package com.velriro.leyousm.external.swipe;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which rows of a swipe list are open. In Single mode opening a row closes the others;
 * in Multiple mode any number of rows may be open.
 */
public class SwipeItemMangerImpl {

	public enum Mode {
		Single, Multiple
	}

	private Mode mode = Mode.Single;
	/**
	 * Set has only remove(Object), so closeItem removes the boxed position value, unlike
	 * List.remove(int), which removes by index.
	 */
	private final Set<Integer> mOpenPositions = new HashSet<Integer>();

	public Mode getMode() {
		return mode;
	}

	/**
	 * Changing the mode closes every open row.
	 */
	public void setMode(Mode mode) {
		this.mode = mode;
		mOpenPositions.clear();
	}

	public void openItem(int position) {
		if (mode == Mode.Single) {
			// In Single mode at most one position is ever held.
			mOpenPositions.clear();
		}
		mOpenPositions.add(position);
	}

	public void closeItem(int position) {
		// Closing a row that is not open does nothing.
		mOpenPositions.remove(position);
	}

	public boolean isOpen(int position) {
		return mOpenPositions.contains(position);
	}

}
