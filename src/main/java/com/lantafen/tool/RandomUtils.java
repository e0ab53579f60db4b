package com.lantafen.tool;

public class RandomUtils
{
	/**
	 * @param from  - 시작값
	 * @param range - 범위
	 */
	public static int randomInt(int from, int range)
	{
		// A range of 1 always yields from, e.g. randomRange(5, 5).
		if (range == 1)
			return from;

		// The int cast truncates toward zero, so negative starts are shifted afterwards. Example:
		// randomRange(-2, 2) draws 0..4, then adds -2.
		int minus = 0;
		if (from < 0)
		{
			minus = from;
			from = 0;
		}

		int value = (int) (Math.random() * range + from);
		if (minus != 0)
			value += minus;
		return value;
	}

	/**
	 * @param from - 시작값
	 * @param to   - 끝값
	 */
	public static int randomRange(int from, int to)
	{
		return randomInt(from, to - from + 1);
	}
}
