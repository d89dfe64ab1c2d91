/*
 * Ties the tests to a local QuakeFeedServer. The constructor starts the server on a data file,
 * routes the JVM's HTTP traffic to it through the proxy properties, and counts the app's queued
 * and finished requests. Tests rewrite the file between steps, since the server reads it again for
 * each request, then call await to drive the main looper until that count is back to zero. page
 * and texts then read what a tab displays.
 */
package np.com.mls.nepalquakeupdate;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import np.com.mls.nepalquakeupdate.volley.VolleySingleton;
import quakefeed.QuakeFeedServer;

/**
 * Test and start support: the stand-in feed on a data file, the JVM's proxy pointed at it, a wait
 * until the app's requests have answered, and what a tab of the launched activity shows.
 */
public class Feed {
    private static final DateTimeFormatter EQDT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    final Path data;
    final QuakeFeedServer server;
    private final AtomicInteger pending = new AtomicInteger();

    /** Call after the app has started (its queue exists) and before the activity is launched. */
    Feed(Path data) throws IOException {
        this.data = data;
        server = new QuakeFeedServer(data);
        // Only plain http traffic is redirected, and the server matches on the request path alone,
        // so the app's URLs reach it whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // The listener goes on the queue that exists at this moment; a later VolleySingleton.init
        // would create a queue that this count never sees.
        VolleySingleton.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /** A feed on the given data lines, written to a new file. */
    static Feed of(String... quakes) throws IOException {
        Path file = Files.createTempFile("quakes", ".txt");
        file.toFile().deleteOnExit();
        Feed feed = new Feed(file);
        feed.write(quakes);
        return feed;
    }

    void write(String... quakes) throws IOException {
        // Replaces the whole file; called with no lines it leaves the file empty, so every feed
        // then answers an empty list.
        Files.write(data, Arrays.asList(quakes), StandardCharsets.UTF_8);
    }

    static String quake(String epicenter, String magnitude, LocalDateTime eqdt, String latlon) {
        // Fields are tab-separated in the order the server splits them, and the tests split the
        // same string on tabs to get the row they expect.
        return epicenter + "\t" + magnitude + "\t" + EQDT.format(eqdt) + "\t" + latlon;
    }

    /** Runs the main looper until every request the app queued has been answered. */
    void await() throws InterruptedException {
        // Gives up after 30 seconds. Each pass runs queued main-thread work such as response
        // delivery, checks the count, then sleeps 10 ms so network threads can progress.
        long deadline = System.currentTimeMillis() + 30000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (pending.get() == 0) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        fail("the feed did not answer");
    }

    /** The view of tab {@code position} of the launched activity. */
    static View page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown is false for a view that is hidden itself or through an ancestor, so hidden
        // prompts and error texts stay out of the list.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
