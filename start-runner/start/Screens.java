/*
 * What the start command and the tests share: the feed stand-in behind the JVM's HTTP proxy,
 * running the main looper until a screen has loaded, and reading what a screen shows.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.FeedServer;

public final class Screens {
    private static HttpServer feeds;

    private Screens() {
    }

    /** The example data folder (the system property "feeds"). */
    public static Path exampleFeeds() {
        return Paths.get(System.getProperty("feeds", "../stubs/feeds"));
    }

    /** Serves folder through the HTTP proxy, in place of any folder served before. */
    public static void serve(Path folder) throws IOException {
        if (feeds != null) {
            feeds.stop(0);
        }
        feeds = FeedServer.startAsProxy(folder);
    }

    /** Runs the main looper until done answers true, for at most ten seconds. */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts of view and its descendants, in layout order, joined by " | ". */
    public static String text(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** What each row of the list shows, as text() of the row's view. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(text(adapter.getView(i, null, list)));
        }
        return rows;
    }
}
