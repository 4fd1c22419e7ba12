/*
 * Judges a UNC path by first checking its host through HostReachability and then whether the path
 * exists. Each per-path answer is cached in a concurrent map, and a cached false expires after
 * HostReachability.maxFailures counted hits, the same rule the host cache uses.
 */
package core.util;

import java.util.concurrent.ConcurrentHashMap;

public class UncPathReachable {
	private static ConcurrentHashMap<String, UncPathEntry> cache = new ConcurrentHashMap<String, UncPathEntry>();

	/**
	 * Checks the host only; a path with no host name gives false.
	 */
	public static boolean isPathReachable(String path, boolean useCache_, boolean countFailures_) {
		boolean ret = false;
		String hostname = File_Util.Instance().getUncHostname(path, "");
		if (hostname.length() > 0)
			ret = HostReachability.isHostReachableCached(hostname, useCache_, countFailures_);
		return ret;
	}

	public static boolean checkUncPath(String path, boolean useCache_, boolean countFailures_) {
		boolean ret = false;
		if (path != null && path.length() > 0) {
			// Separators are normalized first, so different spellings of one path share a cache
			// key.
			path = File_Util.Instance().convertFileSeparator(path, false);
			UncPathEntry entry = null;
			if (useCache_)
				entry = cache.get(path);
			if (entry != null) {
				ret = entry.reachable;
				if (countFailures_ && !entry.reachable) {
					entry.failures++;
					if (entry.failures > HostReachability.maxFailures) {
						cache.remove(path);
						entry = null;
					}
				}
			}
			if (entry == null) {
				entry = new UncPathEntry(path);
				String hostname = File_Util.Instance().getUncHostname(path, "");
				// The host is probed without its cache each time a path entry is rebuilt. An
				// unreachable host caches false without touching the file system.
				if (hostname.length() > 0 && HostReachability.isHostReachableCached(hostname, false, false)) {
					long t1 = System.currentTimeMillis();
					System.out.print("existUncPath: File.exists: " + path + " ... ");
					ret = File_Util.Instance().fileExists(path);
					System.out.println("dauer: " + (System.currentTimeMillis() - t1) + " millis");
				}
				entry.reachable = ret;
				cache.put(path, entry);
			}
		}
		return ret;
	}

	public static void clearCache(String foo) {
		// Drops every path entry regardless of the argument.
		cache.clear();
	}

	public static boolean isUncHostnameDeclaredUnreachableHost(String uncPath) {
		boolean ret = false;
		String hostname = File_Util.Instance().getUncHostname(uncPath, "");
		if (hostname.length() > 0)
			ret = HostReachability.isDeclaredUnreachable(hostname);
		return ret;
	}
}
