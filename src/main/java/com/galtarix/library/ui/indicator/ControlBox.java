/*
 * Declares increase and decrease operations returning an int, optionally taking a position number.
 */
package com.galtarix.library.ui.indicator;

public interface ControlBox {
	public int increase();

	public int decrease();

	public int increase(int positionNum);

	public int decrease(int positionNum);
}
