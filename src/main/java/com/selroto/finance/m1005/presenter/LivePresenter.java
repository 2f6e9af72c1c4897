/*
 * start opens a socket on a free local port and hands it to a new live-udp thread. That thread
 * says hello and then blocks in a receive loop. stop closes the socket from another thread, which
 * makes receive throw, and the thread logs the message and ends. start must run before stop,
 * because socket is null until then.
 */
package com.selroto.finance.m1005.presenter;

import com.selroto.finance.MyApplication;
import com.selroto.finance.a0000.listener.UdpListener;
import com.selroto.finance.m1005.config.LiveConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Receives live news over UDP. It first sends one datagram to LiveConfig's host and port so that
 * the live server learns where to push, then hands each datagram it receives to the listener.
 */
public class LivePresenter {

    private final UdpListener udpListener;
    /**
     * Written by start, then read by the live-udp thread and by stop.
     */
    private DatagramSocket socket;

    /** Only the listener is used; the other, optional collaborators may be null. */
    public LivePresenter(Object context, UdpListener udpListener, Object view, Object callback) {
        this.udpListener = udpListener;
    }

    public void start() {
        try {
            // Binds any free port; the live server learns that port from the hello's source
            // address.
            socket = new DatagramSocket();
        } catch (SocketException e) {
            throw new IllegalStateException(e);
        }
        // All network work runs on this thread, because Android refuses network calls on the main
        // thread.
        new Thread(this::receive, "live-udp").start();
    }

    private void receive() {
        try {
            byte[] hello = "hello".getBytes(StandardCharsets.UTF_8);
            // The host name is resolved here; an unknown host throws IOException and ends the
            // thread at once.
            socket.send(new DatagramPacket(hello, hello.length,
                    InetAddress.getByName(LiveConfig.host), LiveConfig.port));
            // 65507 is the largest UDP payload over IPv4, so no datagram is cut short.
            byte[] buffer = new byte[65507];
            while (true) {
                // A fresh packet each turn, because receive shrinks a packet's length to the last
                // datagram, which would truncate longer later ones.
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                udpListener.onMessage(new String(packet.getData(), 0, packet.getLength(),
                        StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // Reached when stop closes the socket or the hello fails; nothing retries.
            MyApplication.logger.log("live udp closed: " + e.getMessage());
        }
    }

    /** Closing the socket ends the receiving thread. */
    public void stop() {
        socket.close();
    }
}
