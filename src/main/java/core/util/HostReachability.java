/*
 * Checks whether a host answers InetAddress.isReachable within a timeout and caches each answer
 * per hostname in a shared concurrent map. A cached false is served until counting callers push
 * its failures past maxFailures; then the host is probed again. A cached true stays until the
 * cache is cleared. The declared-unreachable set is kept apart, filled from a comma list or a
 * file, and the probe never reads it.
 */
package core.util;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HostReachability {

	public static int timeoutMillis = 9000;
	public static int maxFailures = 10;
	public static Set<String> declaredUnreachableHosts = new HashSet<String>();

	private static ConcurrentHashMap<String, HostState> hostStates = new ConcurrentHashMap<String, HostState>();

	/**
	 * Null or empty names give false without touching the cache. With useCache_ false the lookup
	 * is skipped, yet the fresh probe still replaces the cached entry, which resets its failures
	 * to 0.
	 */
	private static boolean isHostReachable(String hostname_, int timeoutMillis_, boolean useCache_, boolean countFailures_) {
		boolean reachable = false;

		if (hostname_ == null || hostname_.length() <= 0)
			return reachable;

		long t1 = System.currentTimeMillis();

		HostState hostState_ = null;
		if (useCache_)
			hostState_ = hostStates.get(hostname_);

		System.out.print("isHostReachable: " + hostname_ + " ... ");

		boolean called = false;

		if (hostState_ != null) {
			reachable = hostState_.reachable;
			if (countFailures_ && !hostState_.reachable) {
				// With maxFailures 10, the first ten counted hits on a false entry return false.
				// The eleventh makes failures 11, removes the entry and probes again.
				hostState_.failures++;
				if (hostState_.failures > maxFailures) {
					hostStates.remove(hostname_);
					hostState_ = null;
				}
			}
		}

		if (hostState_ == null) {
			called = true;
			hostState_ = new HostState(hostname_);
			try {
				reachable = java.net.InetAddress.getByName(hostname_).isReachable(timeoutMillis_);
			} catch (Exception ignore) {
				System.out.print("Exception: " + ignore + ": ");
			}
			hostState_.reachable = reachable;
			hostStates.put(hostname_, hostState_);
		}

		System.out.println(reachable + (called ? ", dauer: " + (System.currentTimeMillis() - t1) + " millis" : " -"));

		return reachable;
	}

	public static boolean isHostReachableCached(String hostname_, boolean useCache_, boolean countFailures_) {
		return isHostReachable(hostname_, timeoutMillis, useCache_, countFailures_);
	}

	public static void clearHostStates(String foo) {
		hostStates.clear();
	}

	public static boolean isDeclaredUnreachable(String hostname) {
		return declaredUnreachableHosts.contains(hostname);
	}

	public static void parseDeclaredUnreachableHosts(String hostliste, boolean clearFirst) {
		if (clearFirst)
			declaredUnreachableHosts.clear();
		if (hostliste != null) {
			String[] hosts = hostliste.split(",");
			// Parts that StringUtil.toString turns into an empty string are skipped; the set is
			// only emptied when clearFirst is set.
			for (int i = 0, len = hosts != null ? hosts.length : 0; i < len; i++) {
				String host = hosts[i];
				host = StringUtil.toString(host, true, "");
				if (host.length() > 0)
					declaredUnreachableHosts.add(host);
			}
		}
	}

	/**
	 * @return erfolgreich gelesen und verwendet
	 */
	public static boolean loadDeclaredUnreachableHosts(File file, boolean clearFirst) {
		if (clearFirst)
			declaredUnreachableHosts.clear();
		boolean ok = false;
		if (file != null) {
			// ok is true whenever readLines returns a list, even an empty one. Lines starting with
			// # are skipped, and clearFirst empties the set even when the file is null or
			// unreadable.
			List liste = IOUtil.Instance().readLines(file.getPath(), null, null, null, 0);
			if (liste != null) {
				ok = true;
				for (int i = 0, len = liste.size(); i < len; i++) {
					String host = StringUtil.toString(liste.get(i), true, "");
					if (host.length() > 0 && !host.startsWith("#"))
						declaredUnreachableHosts.add(host);
				}
				System.out.println("loadDeclaredUnreachableHosts: " + file + ": " + declaredUnreachableHosts);
			}
		}
		return ok;
	}
}
