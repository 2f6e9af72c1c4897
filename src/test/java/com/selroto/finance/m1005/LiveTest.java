/*
 * Holds three tests. One plays the live UDP server for M1005LiveS. One sends the live broadcast
 * directly and checks the notification that follows. One opens NewsDetailViewFA with hand-built
 * extras. The first test expects only the datagram that is a whole JSON object to be rebroadcast,
 * trimmed, and nothing after the service is destroyed.
 */
package com.selroto.finance.m1005;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import com.selroto.finance.R;
import com.selroto.finance.m1005.model.M1005LiveS;
import com.selroto.finance.m1010.ui.NewsDetailViewFA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Used both for the broadcasts the first test expects and for the broadcast the notification
     * test sends.
     */
    private static final String ACTION = "com.selroto.finance.broadcastreceiver.liveudp";
    /**
     * Pushed and expected back unchanged; its newstitle becomes the notification text and the
     * detail title list.
     */
    private static final String NEWS = "{\"newsid\":\"1\",\"newstitle\":\"Rate cut\",\"publishtime\":\"10:30\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceRebroadcastsEachNewsDatagramUntilDestroyed() throws Exception {
        // Port 0 takes any free port; try-with-resources closes the socket even when an assert
        // fails.
        try (DatagramSocket liveServer = new DatagramSocket(0)) {
            // Makes the receive below fail after 5 seconds, instead of hanging, if no hello
            // arrives.
            liveServer.setSoTimeout(5000);
            // Set before the service is created, so any LiveConfig.init run during creation aims
            // the hello at this socket; system properties outlive the test.
            System.setProperty("live.port", String.valueOf(liveServer.getLocalPort()));
            ServiceController<M1005LiveS> service = Robolectric.buildService(M1005LiveS.class).create();
            DatagramPacket packet = new DatagramPacket(new byte[64], 64);
            // Waits for the hello. The packet then holds the service's address and port, so
            // sending it back reaches the service.
            liveServer.receive(packet);
            // Two texts that are not whole JSON objects, then one object padded with a space and a
            // newline; only the last should be rebroadcast.
            for (String text : new String[] {"no braces", "{broken", " " + NEWS + "\n"}) {
                // setData also resets the packet length to the new array's length.
                packet.setData(text.getBytes("UTF-8"));
                liveServer.send(packet);
            }
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Polls every 10 ms for up to 5 seconds and stops at the first broadcast.
            for (long deadline = System.currentTimeMillis() + 5000; sent.isEmpty()
                    && System.currentTimeMillis() < deadline; ) {
                Thread.sleep(10);
            }
            assertEquals(1, sent.size());
            assertEquals(ACTION, sent.get(0).getAction());
            // Equals NEWS without the padding, so the broadcast carries the trimmed text.
            assertEquals(NEWS, sent.get(0).getStringExtra("onUDP_push"));

            // After destroy, the same padded datagram is sent once more and given 300 ms; the
            // count must stay at one.
            service.destroy();
            liveServer.send(packet);
            Thread.sleep(300);
            assertEquals(1, sent.size());
        }
    }

    @Test
    public void receiverPostsNotificationThatOpensDetail() {
        // Nothing is started first; the broadcast is delivered when the main looper idles below.
        app.sendBroadcast(new Intent(ACTION).putExtra("onUDP_push", NEWS));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        // A fixed title, with the item's newstitle as the text.
        assertEquals("Selroto Finance-快讯直播", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Rate cut", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification opens the detail view with a one-item title list and position "0" as a
        // string, the form NewsDetailViewFA parses.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NewsDetailViewFA.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("Rate cut"), open.getStringArrayListExtra("newsData_titles"));
        assertEquals("0", open.getStringExtra("news_position"));
        // The same push also starts a vibration.
        assertTrue(shadowOf(app.getSystemService(Vibrator.class)).isVibrating());
    }

    @Test
    public void detailShowsItemAtPosition() {
        // The position goes in as a string, because NewsDetailViewFA reads it with getStringExtra;
        // "1" picks the second entry of each list.
        Intent intent = new Intent(app, NewsDetailViewFA.class)
                .putStringArrayListExtra("newsData_titles", new ArrayList<String>(Arrays.asList("A", "B")))
                .putStringArrayListExtra("newsData_times", new ArrayList<String>(Arrays.asList("10:00", "11:00")))
                .putExtra("news_position", "1");
        // setup runs onCreate, which reads the extras.
        NewsDetailViewFA detail = Robolectric.buildActivity(NewsDetailViewFA.class, intent).setup().get();
        assertEquals("B", ((TextView) detail.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("11:00", ((TextView) detail.findViewById(R.id.detail_time)).getText().toString());
    }
}
