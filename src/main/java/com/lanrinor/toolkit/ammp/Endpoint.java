/*
 * Describes a remote address as scheme, host and port, plus an optional proxy and timeout. Both
 * public constructors validate scheme and host and build the base URL string up front. The with*
 * methods return new instances through a private constructor that copies fields without checks and
 * passes the built URL along, so it is never rebuilt. Each with* call keeps the other settings of
 * the instance it is called on, so withProxy and withTimeout can be chained in either order.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;

public class Endpoint {
    public static final String HTTP = "http";
    public static final String HTTPS = "https";
    /**
     * The bounds are inclusive in both port checks, so 0 and 65536 are rejected and 1 and 65535
     * accepted.
     */
    private static final int LOWER_BOUND_PORT = 1;
    private static final int UPPER_BOUND_PORT = 65535;

    private final String scheme;
    private final String host;
    private final int port;
    private final String endpoint;

    private String proxy;
    private String proxyHost;
    private Integer proxyPort;

    private Integer timeout;

    public Endpoint(final String scheme, final String host, final int port) {
        //@formatter:off
        Preconditions.checkNotNull(scheme, "arg <scheme> cannot be null");
        Preconditions.checkArgument(scheme.trim().length() > 0, 
                "arg <scheme> must not be empty or all whitespace");
        Preconditions.checkNotNull(host, "arg <host> cannot be null");
        Preconditions.checkArgument(host.trim().length() > 0, 
                "arg <host> must not be empty or all whitespace");
        Preconditions.checkArgument(LOWER_BOUND_PORT <= port && port <= UPPER_BOUND_PORT,
                "arg <port> must be between %s and %s", LOWER_BOUND_PORT, UPPER_BOUND_PORT);
        //@formatter:on
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.endpoint = buildEndpoint(this.scheme, this.host, this.port);
    }

    public Endpoint(final String scheme, final String host) {
        //@formatter:off
        Preconditions.checkNotNull(scheme, "arg <scheme> cannot be null");
        Preconditions.checkArgument(scheme.trim().length() > 0, 
                "arg <scheme> must not be empty or all whitespace");
        Preconditions.checkNotNull(host, "arg <host> cannot be null");
        Preconditions.checkArgument(host.trim().length() > 0,
                "arg <host> must not be empty or all whitespace");
        //@formatter:on
        this.scheme = scheme;
        this.host = host;
        // Only the exact string "https" maps to 443; anything else, including "HTTPS", maps to 80.
        this.port = HTTPS.equals(scheme) ? 443 : 80;
        this.endpoint = buildEndpoint(this.scheme, this.host, null);
    }

    public Endpoint withProxy(final String proxyHost, final int proxyPort) {
        //@formatter:off
        Preconditions.checkNotNull(proxyHost, "arg <proxyHost> cannot be null");
        Preconditions.checkArgument(proxyHost.trim().length() > 0, 
                "arg <host> must not be empty or all whitespace");
        Preconditions.checkArgument(LOWER_BOUND_PORT <= proxyPort && proxyPort <= UPPER_BOUND_PORT,
                "arg <proxyPort> must be between %s and %s", LOWER_BOUND_PORT, UPPER_BOUND_PORT);
        //@formatter:on
        //@formatter:off
        return new Endpoint(
                this.scheme,
                this.host,
                this.port,
                proxyHost,
                proxyPort,
                this.timeout,
                this.endpoint);
        //@formatter:on
    }

    /**
     * Without a port, proxyPort() returns null and proxy() is just the host.
     */
    public Endpoint withProxy(final String proxyHost) {
        //@formatter:off
        Preconditions.checkNotNull(proxyHost, "arg <proxyHost> cannot be null");
        Preconditions.checkArgument(proxyHost.trim().length() > 0, 
                "arg <host> must not be empty or all whitespace");
        //@formatter:on
        //@formatter:off
        return new Endpoint(this.scheme, 
                this.host,
                this.port,
                proxyHost,
                null,  /* <Integer> proxyPort */
                this.timeout, 
                this.endpoint);
        //@formatter:on
    }

    /**
     * Keeps the current proxy settings and accepts only timeouts greater than zero.
     */
    public Endpoint withTimeout(final int timeout) {
        Preconditions.checkArgument(timeout > 0, "arg <timeout> must be greater than 0");
        //@formatter:off
        return new Endpoint(this.scheme,
                this.host, 
                this.port, 
                this.proxyHost, 
                this.proxyPort,
                timeout, 
                this.endpoint);
        //@formatter:on
    }

    //@formatter:off
    private Endpoint(final String scheme, 
                     final String host, 
                     final int port, 
                     final String proxyHost,
                     final Integer proxyPort,
                     final Integer timeout, 
                     final String endpoint) {
        //@formatter:on
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.endpoint = endpoint;
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        // Host "px" with port 3128 gives "px:3128", and with no port just "px"; the public
        // constructors set no proxy, so there it stays null.
        this.proxy = (proxyPort != null) ? (proxyHost + ":" + proxyPort) : proxyHost;
        this.timeout = timeout;
    }

    public String scheme() {
        return this.scheme;
    }

    public String host() {
        return this.host;
    }

    public int port() {
        return this.port;
    }

    public String proxy() {
        return this.proxy;
    }

    public String proxyHost() {
        return this.proxyHost;
    }

    public Integer proxyPort() {
        return this.proxyPort;
    }

    public Integer timeout() {
        return this.timeout;
    }

    /**
     * Package-private: the base URL built at construction, without proxy details.
     */
    String endpoint() {
        return this.endpoint;
    }

    private String buildEndpoint(final String scheme, final String host, final Integer port) {
        String localEndpoint = scheme + "://" + host;
        if (port != null) {
            localEndpoint += ":" + port;
        }
        return localEndpoint;
    }
}
