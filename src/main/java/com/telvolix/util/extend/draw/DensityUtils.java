package com.telvolix.util.extend.draw;

import android.content.Context;

/**
 * Converts between density-independent pixels and screen pixels.
 */
public class DensityUtils {

	public static int dipTopx(Context context, float dip) {
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dip at
		// density 1.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
