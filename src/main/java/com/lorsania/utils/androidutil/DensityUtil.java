/*
 * Converts dp to pixels: for example, 10 dp at density 1.5 gives 10*1.5+0.5=15.5, which truncates
 * to 15.
 */
package com.lorsania.utils.androidutil;

import android.content.Context;

public class DensityUtil {

	// dp转px，四舍五入
	public static int dip2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
