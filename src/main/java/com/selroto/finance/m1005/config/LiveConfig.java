/*
 * The fields stay null and zero until init runs, and each call rereads the properties. Tests can
 * therefore set them just before the code that calls init.
 */
package com.selroto.finance.m1005.config;

/**
 * Addresses of the live UDP server and the news server, read from system properties (live.host,
 * live.port, news.url), with defaults at this machine.
 */
public class LiveConfig {

    public static String host;
    public static int port;
    public static String newsUrl;

    public static void init() {
        host = System.getProperty("live.host", "localhost");
        // A missing or non-numeric live.port gives 9090.
        port = Integer.getInteger("live.port", 9090);
        newsUrl = System.getProperty("news.url", "http://localhost:8080");
    }
}
