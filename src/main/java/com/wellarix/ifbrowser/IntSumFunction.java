/*
 * Adds two Integer arguments with Integer.sum and returns the boxed result. Every mode value takes
 * the same default branch.
 */
package com.wellarix.ifbrowser;

import java.util.function.BiFunction;

public final class IntSumFunction implements BiFunction {
	public final int mode;
	public IntSumFunction(int mode) {
		this.mode = mode;
	}
	@Override
	public Object apply(Object t, Object u) {
		return switch (this.mode) {default -> Integer.sum((Integer) t, (Integer) u);
		              };
	}
}
