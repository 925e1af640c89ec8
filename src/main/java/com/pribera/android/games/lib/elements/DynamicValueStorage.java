package com.pribera.android.games.lib.elements;

import java.util.HashMap;

/**
 * Values kept per (int key, item) for a sprite: int, float and boolean, each in its own map.
 */
public class DynamicValueStorage {

	/** "misc".hashCode() and "other".hashCode(): distinct from the literal keys the game uses. */
	public static final int HASH_CODE_MISC = 3351788;
	public static final int HASH_CODE_OTHER = 106069776;

	private final HashMap<Long, Integer> _ints = new HashMap<Long, Integer>();
	private final HashMap<Long, Float> _floats = new HashMap<Long, Float>();
	private final HashMap<Long, Boolean> _bools = new HashMap<Long, Boolean>();

	private static long slot(int key, int item) {
		return ((long) key << 32) | (item & 0xFFFFFFFFL);
	}

	public void setInt(int key, int item, int value) {
		_ints.put(slot(key, item), value);
	}

	public void setFloat(int key, int item, float value) {
		_floats.put(slot(key, item), value);
	}

	public void setBool(int key, int item, boolean value) {
		_bools.put(slot(key, item), value);
	}

	public int getInt(int key, int item) {
		Integer v = _ints.get(slot(key, item));
		return v == null ? 0 : v;
	}

	public float getFloat(int key, int item) {
		Float v = _floats.get(slot(key, item));
		return v == null ? 0f : v;
	}

	public boolean getBool(int key, int item) {
		Boolean v = _bools.get(slot(key, item));
		return v != null && v;
	}

	/**
	 * Whether the power of two iType is among the powers of two that add up to iHave, scanning
	 * sizes from 65536 down, as the BitwiseOperation helpers of the store and seasons screens do.
	 */
	public static boolean bitwiseOperation(int iType, int iHave) {
		int iMax = 0x10000;
		int iRemain = iHave;

		while (true) {
			if (iType > iHave) return false;
			if (iType == iHave) return true;

			if (iMax <= iRemain) {
				if (iRemain > iMax / 2) {
					if (iRemain / iMax == 1) {
						iRemain -= iMax;
						if (iType == iMax) return true;
					}
					iMax /= 2;
				} else iMax /= 2;
			} else iMax /= 2;

			if (iMax <= 0) return false;
		}
	}
}
