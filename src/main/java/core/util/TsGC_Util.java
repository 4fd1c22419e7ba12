/*
 * Requests a garbage collection, then reports heap figures in whole megabytes.
 */
package core.util;

public final class TsGC_Util {

	public static String gcText() {
		Runtime.getRuntime().gc();
		// Each figure passes through float and is truncated to whole MB by the cast to long.
		double maxMem = (float) Runtime.getRuntime().maxMemory();
		double free = (float) Runtime.getRuntime().freeMemory();
		double total = (float) Runtime.getRuntime().totalMemory();
		float Mbyte = 1024 * 1024;
		String ret = "Max/Total/Used/Free: " + String.valueOf((long) (maxMem / Mbyte)) + 
		"/" + String.valueOf((long) (total / Mbyte)) + 
		"/" + String.valueOf((long) ((total - free) / Mbyte)) + "/" + 
		String.valueOf((long) (free / Mbyte)) + " MByte";
		return ret;
	}

	public static boolean isFreeMemoryAbove(int bytes_) {
		// The argument is compared in megabytes: 300 means more than 300 MB free after the GC
		// request.
		Runtime.getRuntime().gc();
		double MB = 1024 * 1024;
		int MByte_Free = (int) ((float) Runtime.getRuntime().freeMemory() / MB);
		return MByte_Free > bytes_;
	}

}
