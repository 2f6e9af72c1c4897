/*
 * Serves news pages from an in-process JDK HttpServer on a free port and points news.url at it.
 * Each test then opens the launcher activity and checks the list it builds. pumpUntil alternates
 * main-looper idling with short sleeps, so Retrofit's background request, the server thread and
 * the callbacks posted back to the main thread can all progress. Rows are counted and built
 * through the list's adapter, whose last entry is the footer. The tests cover the first page,
 * appending a page, an empty first page, a failing server, and how data, event and plain rows are
 * laid out.
 */
package com.selroto.finance.m1005;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroto.finance.R;
import com.selroto.finance.m1005.ui.M1005MainFA;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /** The test's news server: query to JSON (' for "); any other query fails with 500. */
    private final Map<String, String> pages = new HashMap<String, String>();
    private HttpServer server;
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, and backlog 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(0), 0);
        server.createContext("/news", exchange -> {
            // Keyed by the exact query text, so pages.put("page=1", ...) answers the first
            // request.
            String page = pages.get(exchange.getRequestURI().getQuery());
            // A missing page gives String.valueOf(null), the text null, which is sent with status
            // 500 below.
            byte[] body = String.valueOf(page).replace('\'', '"').getBytes(StandardCharsets.UTF_8);
            // A 500 makes Retrofit report a failure, which the fragment turns into the load-failed
            // notice.
            exchange.sendResponseHeaders(page == null ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Must be set before open, because FreshNewsf reads it through LiveConfig.init in
        // onCreateView.
        System.setProperty("news.url", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** A JSON page of news items; each item's fields may override type "1" and the time. */
    private static String page(String... items) {
        String item = "{'newstype':'1','publishtime':'2026-12-16 10:30:00',";
        // page("'newstitle':'A'") gives [{'newstype':'1','publishtime':'...','newstitle':'A'}]
        // before the quotes are swapped. With no items it still emits one object ending in a
        // comma, so empty pages are written as "[]" instead.
        return "[" + item + String.join("}," + item, items) + "}]";
    }

    private void open() {
        // Each call builds a fresh activity, whose fragment asks for page 1 at once.
        activity = Robolectric.buildActivity(M1005MainFA.class).setup().get();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // Ten seconds from now. The condition is checked before each pass, so one that is already
        // true returns without idling.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the callbacks and handler messages other threads have posted to the main
            // looper; otherwise they stay queued.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int rows() {
        // Minus one for the footer, which the list's adapter counts as a row.
        return ((ListView) view(R.id.news_list)).getAdapter().getCount() - 1;
    }

    private View row(int position) {
        ListView list = (ListView) view(R.id.news_list);
        // A null convertView makes the adapter build a new row, detached from the list.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(View view, int id) {
        return ((TextView) view.findViewById(id)).getCurrentTextColor();
    }

    private static int shown(View view, int id) {
        return view.findViewById(id).getVisibility();
    }

    private static int background(View view, int id) {
        // Reads the resource id the background drawable was created from, so it can be compared
        // with R.drawable values.
        return shadowOf(view.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_gb_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launcherShowsTheServedNews() throws Exception {
        pages.put("page=1", page("'newstitle':'A'", "'newstitle':'B'"));
        open();
        pumpUntil(() -> rows() == 2);
        // Rows keep the server's order, so B, second in the answer, is row 1.
        assertEquals("B", text(row(1), R.id.newstitle_txt));
        // A successful first page hides the refresh progress.
        assertEquals(View.GONE, view(R.id.refresh_progress).getVisibility());
    }

    @Test
    public void moreAppendsTheNextPage() throws Exception {
        pages.put("page=1", page("'newstitle':'A'"));
        pages.put("page=2", page("'newstitle':'C'"));
        open();
        // With one row loaded, loadMore computes (1 + 9) / 10 = 1 page and asks for page=2.
        pumpUntil(() -> rows() == 1);
        view(R.id.footer_more).performClick();
        // Checked right after the click and before the answer, because loadMore shows the loading
        // view at once.
        assertEquals(View.VISIBLE, view(R.id.footer_loading).getVisibility());
        pumpUntil(() -> rows() == 2);
        assertEquals("C", text(row(1), R.id.newstitle_txt));
        // The answer puts the more button back.
        assertEquals(View.VISIBLE, view(R.id.footer_more).getVisibility());
    }

    @Test
    public void emptyAnswerShowsNoticeAndDropsNextPage() throws Exception {
        // The page 2 entry is there to show that it is never asked for.
        pages.put("page=1", "[]");
        pages.put("page=2", page("'newstitle':'C'"));
        open();
        pumpUntil(() -> view(R.id.notice_txt).getVisibility() == View.VISIBLE);
        assertEquals("暂无快讯", ((TextView) view(R.id.notice_txt)).getText().toString());
        // The list is still empty, so loadMore counts 0 pages and asks for page=1 again, which
        // answers [] once more; no row appears.
        view(R.id.footer_more).performClick();
        pumpUntil(() -> view(R.id.footer_more).getVisibility() == View.VISIBLE);
        assertEquals(0, rows());
    }

    @Test
    public void failureTellsUserAndEndsRefreshAndLoadMore() throws Exception {
        // No page is registered, so the request for page 1 gets a 500.
        open();
        pumpUntil(() -> view(R.id.notice_txt).getVisibility() == View.VISIBLE);
        assertEquals("快讯加载失败", ((TextView) view(R.id.notice_txt)).getText().toString());
        // The failure message also ends the refresh state.
        assertEquals(View.GONE, view(R.id.refresh_progress).getVisibility());
        // The retry fails the same way, and the failure message puts the more button back and
        // hides the loading view.
        view(R.id.footer_more).performClick();
        pumpUntil(() -> view(R.id.footer_more).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.footer_loading).getVisibility());
    }

    @Test
    public void rowRules() throws Exception {
        // Three rows: a type 118 data item at level 3 in 美国 with previous and forecast values and
        // three newsanal parts; a type 119 event at level 1 in 日本 with empty newsanal parts and a
        // position; a plain type 1 item at level 2 whose country has no code.
        pages.put("page=1", page("'newstype':'118','importantlevel':'3','country':'美国','previousvalue':'1',"
                + "'forecasevalue':'2','newsanal':'up|down|flat'",
                "'newstype':'119','importantlevel':'1','country':'日本','newsanal':'||','position':1",
                "'importantlevel':'2','country':'火星'"));
        open();
        pumpUntil(() -> rows() == 3);
        // The color for text with no special treatment, read from resources so the comparison
        // follows the app's value.
        int normal = activity.getResources().getColor(R.color.news_normal);

        View data = row(0);
        // The time shows only the part of publishtime after the space. The previous and forecast
        // values carry their labels, and up|down|flat splits into the three impact texts in order.
        assertEquals("10:30:00 前值:1 预期:2 up down flat", text(data, R.id.time_txt) + " " + text(data, R.id.prev_txt)
                + " " + text(data, R.id.forecast_txt) + " " + text(data, R.id.impact_duo) + " "
                + text(data, R.id.impact_kong) + " " + text(data, R.id.impact_zhong));
        // Level 3 colors the current value with news_level3 and gives the level image level_3.
        assertEquals(activity.getResources().getColor(R.color.news_level3), color(data, R.id.current_txt));
        assertEquals(View.VISIBLE, shown(data, R.id.ll_inter));
        assertEquals(R.drawable.level_3, background(data, R.id.iv_level));
        // A data row at level 3 gets the high data impact icon.
        assertEquals(R.drawable.impact_data_high, background(data, R.id.iv_impact_icon));
        assertEquals(R.drawable.flag_us, icon(data));
        // network_view is INVISIBLE, so it keeps its space.
        assertEquals(View.INVISIBLE, shown(data, R.id.network_view));
        // The first row shows its line; the last row, checked below, has it INVISIBLE.
        assertEquals(View.VISIBLE, shown(data, R.id.line));

        View event = row(1);
        // The event row's title uses news_highlight, the color the fragment reads into
        // highlightColor.
        assertEquals(activity.getResources().getColor(R.color.news_highlight), color(event, R.id.newstitle_txt));
        assertEquals(normal, color(event, R.id.current_txt));
        // Three empty newsanal parts show the small-impact text in place of impact values.
        assertEquals("影响较小", text(event, R.id.impact_jiaoxiao));
        assertEquals(View.GONE, shown(event, R.id.impact_duo_int));
        // The event row hides both the data block and the news-type block.
        assertEquals(View.GONE, shown(event, R.id.ll_inter));
        assertEquals(View.GONE, shown(event, R.id.ll_newstype));
        assertEquals(R.drawable.impact_event, background(event, R.id.iv_impact_icon));
        // 日本 maps to jp, which has no icon, so flag_default shows.
        assertEquals(R.drawable.flag_default, icon(event));

        View plain = row(2);
        assertEquals(normal, color(plain, R.id.newstitle_txt));
        // The plain row keeps the news-type block.
        assertEquals(View.VISIBLE, shown(plain, R.id.ll_newstype));
        assertEquals(R.drawable.impact_news, background(plain, R.id.iv_impact_icon));
        // A country with no code hides the icon view entirely.
        assertEquals(View.GONE, shown(plain, R.id.iv_gb_icon));
        // The last row hides its line but keeps the space.
        assertEquals(View.INVISIBLE, shown(plain, R.id.line));
    }
}
