package core.util;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for resolving local and remote host names; lookup failures are printed and turned
 * into empty or default results.
 */
public final class HostUtil {

    private HostUtil() {
    }

    /**
     * Returns name and address pairs, the local host first and then each "localhost" address that
     * differs from it. Duplicates are kept. If a lookup fails, the pairs collected so far are
     * returned, possibly none.
     */
    public static String[] getLocalHostNames() {
        List list = new ArrayList();
        try {
            InetAddress localhostAddress = InetAddress.getLocalHost();
            String localhostAddressName = localhostAddress.getHostName();
            String localhostAddressIp = localhostAddress.getHostAddress();
            list.add(localhostAddressName);
            list.add(localhostAddressIp);
            InetAddress[] byNameAr = InetAddress.getAllByName("localhost");
            for (int i = 0; i < byNameAr.length; i++) {
                if (byNameAr[i].equals(localhostAddress)) {
                    continue;
                }
                String byNameName = byNameAr[i].getHostName();
                String byNameIp = byNameAr[i].getHostAddress();
                list.add(byNameName);
                list.add(byNameIp);
            }
        } catch (Exception e) {
            System.out.println("Can't detect localhost : " + e);
        }
        String hosts[] = (String[]) list.toArray(new String[list.size()]);
        return hosts;
    }

    public static boolean isLocalHost(String host) {
        if (host == null) {
            return false;
        }
        if ("".equals(host)) {
            return true;
        }
        // Names are resolved again on every call and compared case-insensitively.
        String localHosts[] = getLocalHostNames();
        for (int i = 0; i < localHosts.length; i++) {
            if (host.equalsIgnoreCase(localHosts[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same layout as getLocalHostNames but for the given host. Only UnknownHostException is
     * caught; other exceptions reach the caller.
     */
    public static String[] getDomainHostNames(String host) {
        String domainName = host;

        List list = new ArrayList();
        try {
            InetAddress domainAddress = InetAddress.getByName(domainName);
            list.add(domainAddress.getHostName());
            list.add(domainAddress.getHostAddress());

            InetAddress[] byNameAr = InetAddress.getAllByName(domainName);
            for (int i = 0; i < byNameAr.length; i++) {
                if (byNameAr[i].equals(domainAddress)) {
                    continue;
                }
                list.add(byNameAr[i].getHostName());
                list.add(byNameAr[i].getHostAddress());
            }
        } catch (UnknownHostException e) {
            System.out.println("ERR_128539262724a: Can't detect domain " + domainName + " : " + e);
        }
        String hosts[] = (String[]) list.toArray(new String[list.size()]);
        return hosts;
    }

    /**
     * Resolves the local IP back to a name; returns "localhost" on any failure.
     */
    public static String getLocalCanonicalHostName() {
        String errorResult = "localhost";
        try {
            String ip = InetAddress.getLocalHost().getHostAddress();
            InetAddress addr = InetAddress.getByName(ip);
            return addr.getHostName();
        } catch (Exception rue) {
            System.out.println("ERR_128539262724b: " + rue);
        }
        return errorResult;
    }

    /**
     * Returns an empty string, not null, when the local host cannot be resolved.
     */
    public static String getLocalHostName() {
        String errorResult = "";
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception rue) {
            System.out.println("ERR_128539262724c: " + rue);
        }
        return errorResult;
    }

    /**
     * Returns the host of a host-like String, e.g.
     * <code>user:password@hostname.subdomain.domain.tld:port/path?query#reference</code>
     * where a port number other than 1099 is preserved and the user information is ignored. The returned
     * host string will be truncated to <code>hostname.subdomain.domain.tld:port</code>
     * <p>
     * Names of the local host are replaced by the local host name.
     *
     * @param value host-like String
     * @return truncated host string
     */
    public static String getUrlHost(String value) {
        return parseHost(value, false);
    }

    /**
     * Returns the host of a host-like String, e.g.
     * <code>user:password@hostname.subdomain.domain.tld:port/path?query#reference</code>
     * where a port number other than 1099 is preserved and the user information is ignored. The returned
     * host string will be truncated to <code>hostname.subdomain.domain.tld:port</code>
     * <p>
     * Names of the local host are replaced by the local host name.
     *
     * @param value              host-like String
     * @param eliminatePortValue if true, the port is always removed
     * @return truncated host string
     */
    public static String parseHost(String value, final boolean eliminatePortValue) {
        try {
            URL url = new URL("file://" + value);
            String host = url.getHost();
            int port = url.getPort();
            // Any local alias, including the empty host, is replaced by the local host name.
            if (isLocalHost(host)) {
                host = InetAddress.getLocalHost().getHostName();
            }
            if (eliminatePortValue) {
                port = -1;
            }
            // "host:1099" becomes "host", while "host:8080" keeps its port.
            if (port > -1 && port != 1099) {
                return host + ":" + port;
            }
            return host;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing or lookup fails, the input is returned unchanged.
        return value;
    }


}
