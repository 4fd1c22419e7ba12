/*
 * Static helpers for thread liveness, quiet sleeps, heap text, random ints and polling a stop
 * object.
 */
package core.util;

import java.security.SecureRandom;
import java.util.concurrent.Future;

public final class ThreadUtil {

	private ThreadUtil() {
	}

	public static boolean isThreadAlive(Thread t) {
		return t != null ? t.isAlive() : false;
	}

	public static boolean isThreadDead(Thread t) {
		// A null thread counts as dead.
		return t != null ? !t.isAlive() : true;
	}

	public static void sleepQuietly(long msec) {
		// An interruption is swallowed, and the thread's interrupt flag stays cleared.
		try {
			Thread.sleep(msec);
		} catch (Exception e) {
		}
	}

	public static String memoryUsageText() {
		String ret;
		int MB = 1024 * 1024;
		double free = Runtime.getRuntime().freeMemory();
		double total = Runtime.getRuntime().totalMemory();
		ret = "" + (int) (total / MB) + "MB/";
		ret += (int) ((total - free) / MB) + "MB/";
		ret += (int) (free / MB) + "MB";
		ret = "Total/Used/Free: " + ret;
		return ret;
	}

	/**
	 * machen wir auf SecureRandom
	 * 
	 * @param minInclusive
	 * @param maxExclusive
	 */
	public static int randomInt(int minInclusive, int maxExclusive) {
		// Needs maxExclusive > minInclusive, else nextInt throws. For example, (5, 8) yields 5, 6
		// or 7.
		return new SecureRandom().nextInt(maxExclusive - minInclusive) + minInclusive;
	}

	public static boolean anyTrue(boolean[] bools) {
		// Only element 0 is read.
		return bools != null && bools.length > 0 ? bools[0] : false;
	}

	public static boolean queryStopObject(Object obj) {
		// A boolean[] flag or a cancelled Future means stop. Any other object, null included,
		// means carry on.
		boolean ret;
		if (obj instanceof boolean[])
			ret = anyTrue((boolean[]) obj);
		else if (obj instanceof Future) {
			ret = ((Future) obj).isCancelled();
		}
		else
			ret = false;

		return ret;
	}
}
