/*
 * Runs one long pass of turns of about 100 ms. Each turn idles the main looper so queued callbacks
 * and messages run, prints rows added since the last turn, may tap the footer, and prints
 * notifications not seen before. The service is only created from the intent the activity asked
 * for, so its onStartCommand never runs. The screenshot is drawn from the decor view after the
 * loop ends.
 */
package com.selroto.finance;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selroto.finance.m1005.model.M1005LiveS;
import com.selroto.finance.m1005.ui.M1005MainFA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: Robolectric plays the Android host for one run of the app (see README). It starts
 * the launcher activity and the service it asks for, keeps the main looper running for
 * run.seconds, taps the list's footer run.more times, prints each row the list shows and each
 * notification posted, and at the end saves the screen to run.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(M1005MainFA.class).setup().get();
        // Robolectric records startService calls without starting anything, so the recorded intent
        // is used here to create the service.
        Robolectric.buildService(M1005LiveS.class, shadowOf(activity).getNextStartedService()).create();
        ListView list = activity.findViewById(R.id.news_list);
        View more = activity.findViewById(R.id.footer_more);
        List<Notification> posted = new ArrayList<Notification>();
        int rows = 0;
        // With run.more=2 the footer is tapped twice; run.seconds defaults to 20, which gives
        // 20000 ms.
        int taps = Integer.getInteger("run.more", 0);
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("run.seconds", 20);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getCount minus one skips the footer row; rows only grows, so each row index is
            // printed once.
            for (; rows < list.getAdapter().getCount() - 1; rows++) {
                // A null convertView makes the adapter build a new row each time.
                View row = list.getAdapter().getView(rows, null, list);
                System.out.println("row " + rows + ": " + ((TextView) row.findViewById(R.id.time_txt)).getText()
                        + " " + ((TextView) row.findViewById(R.id.newstitle_txt)).getText());
            }
            // taps is decremented only when the first two checks pass. Each tap therefore waits
            // for the first page, and for the previous load to put the more button back.
            if (rows > 0 && more.getVisibility() == View.VISIBLE && taps-- > 0) {
                more.performClick();
            }
            // The shadow returns every notification posted so far; posted holds those already
            // printed.
            for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class))
                    .getAllNotifications()) {
                if (!posted.contains(notification)) {
                    posted.add(notification);
                    System.out.println("notification: " + notification.extras.get(Notification.EXTRA_TITLE)
                            + " | " + notification.extras.get(Notification.EXTRA_TEXT) + " | opens "
                            + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
                }
            }
            // Gives the network threads time between looper passes.
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Defaults to target/screen.png when run.png is unset.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("run.png", "target/screen.png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
