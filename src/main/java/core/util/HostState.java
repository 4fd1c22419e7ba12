/*
 * Mutable cache entry for one host: the last probe result and how many counted cache hits have
 * returned false.
 */
package core.util;

class HostState {
	String host;
	boolean reachable;
	int failures;

	public HostState(String host_) {
		this.host = host_;
	}
}
