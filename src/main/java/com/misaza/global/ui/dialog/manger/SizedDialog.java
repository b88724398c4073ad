/*
 * Dialog that, on every show, sets its window to a width and height derived from display metrics
 * and from the measured height of an inflated layout. The constructor hides the soft input and
 * makes the window fullscreen. The computed sizes are held in static fields, so the first
 * computation is reused by every later instance.
 */
package com.misaza.global.ui.dialog.manger;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.misaza.global.R;
import com.misaza.global.util.ResourceIds;

/**
 * dialog的基类
 */
public class SizedDialog extends Dialog {
	/**
	 * Shared by all instances; 0 means not yet computed, and once set these values are never
	 * recomputed.
	 */
	private static int cachedWidth = 0;
	private static int cachedHeight = 0;
	private static int cachedContentHeight = 0;

	protected Context context;
	private final DisplayMetrics metrics;

	public SizedDialog(Context context) {
		super(context);
		this.context = context;
		metrics = this.context.getResources().getDisplayMetrics();
		applyWindowFlags();
	}
	/**
	 * 屏幕像素转换
	 * @param rawDp 原始值
	 * @return int 
	 */
	private int dpToPx(float rawDp) {
		return (int) (metrics.density * rawDp);
	}
	/**
	 * 设置窗口的属性
	 */
	private void applyWindowFlags() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	/**
	 * 测量dialog的高度
	 * @return int
	 */
	private int measureContentHeight() {
		// measure(0, 0) passes unspecified specs, so the layout reports its natural height, and
		// 30dp is added on top of that height.
		if (cachedContentHeight <= 0) {
			View content = View
					.inflate(
							context,
							ResourceIds.getResourceId(context,
									R.layout.hg_sdk_dialog_login), null);
			content.measure(0, 0);
			cachedContentHeight = content.getMeasuredHeight()
					+ dpToPx(30.0f);
		}
		return cachedContentHeight;
	}

	public int getDialogWidth() {
		if (cachedWidth > 0) return cachedWidth;
		final float densityX = 480.0f;
		// Screens at 480 dpi or lower give a ratio of at least 1, which is clamped to 1; at 640
		// dpi the scale is 480/640 = 0.75.
		final float densityRatio = densityX / metrics.densityDpi;
		final float scale = densityRatio > 1f ? 1f : densityRatio;
		final int deviceSmaller = Math.min(metrics.widthPixels, metrics.heightPixels);
		// Worked example: 1080x1920 px at 480 dpi (density 3) gives desired 1080 * 0.9 = 972,
		// under the 1050 px cap of 350dp. A content height of 1000 then raises the width to 1100,
		// which is clamped back to 1080.
		final int desired = (int) (scale * deviceSmaller * 0.9);
		final int max = dpToPx(350.0f);
		cachedWidth = Math.min(desired, max);
		final int contentHeight = measureContentHeight();
		if (cachedWidth < contentHeight) cachedWidth = (int) (contentHeight * 1.1f);
		if (cachedWidth > deviceSmaller) cachedWidth = deviceSmaller;
		return cachedWidth;
	}

	public int getDialogHeight() {
		if (cachedHeight > 0) return cachedHeight;
		final float densityX = 480.0f;
		final float densityRatio = densityX / metrics.densityDpi;
		final float scale = densityRatio > 1f ? 1f : densityRatio;
		final int deviceSmaller = Math.min(metrics.widthPixels, metrics.heightPixels);
		// Same scheme as the width, with 80% of the shorter side and a 250dp cap; a taller content
		// height replaces the result as is, then the value is clamped to the shorter side.
		final int desired = (int) (scale * deviceSmaller * 0.8);
		final int max = dpToPx(250.0f);
		cachedHeight = Math.min(desired, max);
		final int contentHeight = measureContentHeight();
		if (cachedHeight < contentHeight) cachedHeight = contentHeight;
		if (cachedHeight > deviceSmaller) cachedHeight = deviceSmaller;
		return cachedHeight;
	}
	
	@Override
	public void show() {
		super.show();
		// The size is applied after super.show, so it is set on the window the dialog has just
		// shown.
		getWindow().setLayout(getDialogWidth(), getDialogHeight());
	}
}
