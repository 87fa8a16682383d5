/*
 * Treats a call as a repeat when it comes within 3000 ms of the last accepted call; only accepted
 * calls update the shared static timestamp.
 */
package com.hyphenate.chatuidemo.utils;

public class FastClickUtil {

	public static long lastClickTime;


	public static boolean isFastDoubleClick()
	{
		long MIN_CLICK_DELAY_TIME=3000;
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean isClick;
		if (0 < timeD && timeD < MIN_CLICK_DELAY_TIME) {
			isClick = true; // 认为是双击
		} else {
			lastClickTime = time;
			isClick = false;
		}
		return isClick;
	}
}
