/*
 * Static helpers used across the app: ids that rise strictly from call to call, a timestamp string
 * in one fixed format, and the screen's density scale.
 */
package com.beldator.common;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseCom {

	private static long lastUniqNumber = 0;

	/**
	 * A new id for books, folders and sheets: the current time in milliseconds, moved past the
	 * last id given, so that two calls in the same millisecond still differ.
	 */
	public static synchronized long GetUniqNumber() {
		// Example: with a last id of 1000 and a clock of 1000 this gives 1001, and with a clock of
		// 5000 it gives 5000. The method is synchronized, so two threads can never get the same
		// id.
		lastUniqNumber = Math.max(lastUniqNumber + 1, System.currentTimeMillis());
		return lastUniqNumber;
	}

	/**
	 * The current time as text, used as create and update dates.
	 */
	public static String GetCurrentTime() {
		// Locale.US keeps the digits ASCII whatever the device locale is. A new formatter on each
		// call means no SimpleDateFormat is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/**
	 * The display's density scale (1.0 on a medium density screen).
	 */
	public static float currentScale() {
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
