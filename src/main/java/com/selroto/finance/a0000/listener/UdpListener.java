/*
 * LivePresenter calls onMessage on its own live-udp thread, not the main thread, once per datagram
 * decoded as UTF-8.
 */
package com.selroto.finance.a0000.listener;

/**
 * Receives each UDP message as text.
 */
public interface UdpListener {
    void onMessage(String data);
}
