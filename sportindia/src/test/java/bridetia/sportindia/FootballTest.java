/*
 * Robolectric tests of the football screens: a league's FBSeries, a match's FBDetail and a team's
 * AllLeague, reached through extras or by tapping rows from the main menu. The open helpers build
 * an activity and wait until its androidlist has at least two rows. tab clicks a child of the tabs
 * view and reads the rows right away, and tap clicks the row with a given text and returns the
 * intent it started. The last test checks that a load left behind by a finished screen shows no
 * dialog.
 */
package bridetia.sportindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import bridetia.sportindia.sports.MainActivity;
import bridetia.sportindia.sports.fragments.FBFragment;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class FootballTest {

    @Before
    public void serveFeeds() throws Exception {
        Screens.serve(Screens.exampleFeeds());
    }

    static <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
        // Extras are key, value pairs, so "seriesid", "-1", "matchid", "1001" gives two extras. An
        // odd count throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.androidlist);
        // More than one row means more than a header, which the tests take as the screen having
        // loaded.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return activity;
    }

    static List<String> rows(Activity activity) {
        return Screens.rows((ListView) activity.findViewById(R.id.androidlist));
    }

    /**
     * Clicking the child at position switches the list, and the rows are read straight after the
     * click.
     */
    static List<String> tab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        return rows(activity);
    }

    static Intent tap(Activity activity, String row) {
        return tap((ListView) activity.findViewById(R.id.androidlist), row);
    }

    /** Taps the list's row that shows row; the screen that the tap starts. */
    static Intent tap(ListView list, String row) {
        int position = Screens.rows(list).indexOf(row);
        // The failure message lists all rows, so a missing row shows what the screen held instead.
        assertTrue(row + " in " + Screens.rows(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The intent is read from the application's shadow, so it finds an activity started by any
        // screen. It returns null when the tap started nothing, which the team test checks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void leagueShowsTableMatchesStatsAndForm() throws Exception {
        FBSeries series = open(FBSeries.class, "seriesid", "-1", "matchid", "1001");
        assertEquals("Indian Super League", series.getActionBar().getTitle());
        List<String> table = rows(series);
        assertEquals("Name | PI | W | D | L | +/- | Pt", table.get(0));
        assertEquals("1 | Mumbai City | 7 | 5 | 1 | 1 | 7 | 16", table.get(1));
        // The table is a header plus four teams.
        assertEquals(5, table.size());

        assertEquals(Arrays.asList("Fixtures", "Kerala Blasters | 20.10.2016 | ATK", "Delhi Dynamos | 21.10.2016 | Mumbai City",
                "Results", "Mumbai City | 2 - 1 | Kerala Blasters", "ATK | 0 - 0 | Delhi Dynamos"), tab(series, 1));
        Intent match = tap(series, "Mumbai City | 2 - 1 | Kerala Blasters");
        assertEquals(FBDetail.class.getName(), match.getComponent().getClassName());
        assertEquals("5001", match.getStringExtra("matchid"));

        assertEquals(Arrays.asList("Player | G | M | Avg", "Marcelinho | 8 | 7 | 1.14", "Iain Hume | 6 | 7 | 0.86",
                "Sunil Chhetri | 5 | 6 | 0.83"), tab(series, 2));
        List<String> form = tab(series, 3);
        assertEquals("Name | PI | Last games", form.get(0));
        assertEquals("1 | Mumbai City | 7 | D | W | W | L | W", form.get(1));
        // Going back to the first tab shows the table again.
        assertEquals("1 | Mumbai City | 7 | 5 | 1 | 1 | 7 | 16", tab(series, 0).get(1));
    }

    @Test
    public void matchShowsDetailsLineUpsTableAndHeadToHead() throws Exception {
        FBDetail detail = open(FBDetail.class, "matchid", "5001");
        assertEquals("Mumbai City V Kerala Blasters", detail.getActionBar().getTitle());
        List<String> details = rows(detail);
        assertEquals(Arrays.asList("Indian Super League", "Play Status - Full Time", "Mumbai City | 2 - 1 | Kerala Blasters",
                "HT 1 - 0", "KICK-OFF", "Diego Forlan 12", ""), details.subList(0, 7));
        assertEquals("38 Sandesh Jhingan", details.get(7));

        assertEquals("10 | Diego Forlan", tab(detail, 1).get(1));
        assertEquals("1 | Sandip Nandy", tab(detail, 2).get(0));
        assertEquals("8 | Leo Costa | 65'", tab(detail, 1).get(3));
        List<String> table = tab(detail, 3);
        assertEquals("Name | PI | W | D | L | +/- | Pt", table.get(0));
        assertEquals("1 | Mumbai City | 7 | 5 | 1 | 1 | 7 | 16", table.get(1));
        // The fifth tab lists earlier meetings, and tapping one opens that match by its own
        // matchid.
        assertEquals(Arrays.asList("Kerala Blasters | 0 - 0 | Mumbai City", "Mumbai City | 3 - 1 | Kerala Blasters"), tab(detail, 4));

        Intent earlier = tap(detail, "Kerala Blasters | 0 - 0 | Mumbai City");
        assertEquals("4001", earlier.getStringExtra("matchid"));
        FBDetail opened = open(FBDetail.class, "matchid", earlier.getStringExtra("matchid"));
        assertEquals("Kerala Blasters V Mumbai City", opened.getActionBar().getTitle());
    }

    @Test
    public void teamInALeagueTableShowsSquadAndMatches() throws Exception {
        // seriesid is static in FBFragment and may hold an earlier test's value, so it is reset to
        // the league-list value.
        FBFragment.seriesid = "-1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idleUntil(() -> Screens.rows((ListView) main.findViewById(android.R.id.list)).size() > 0); // Cricket first
        // Football is chosen from the slider menu list by its text.
        tap((ListView) main.findViewById(R.id.list_slidermenu), "Football");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the drawer closes first
        ListView screen = (ListView) main.findViewById(android.R.id.list);
        // This waits for the league-list row, drawn as "I | Indian Super League".
        Screens.idleUntil(() -> Screens.rows(screen).contains("I | Indian Super League"));
        FBSeries series = open(FBSeries.class, tap(screen, "I | Indian Super League"));
        assertEquals("a team without an id opens nothing", null, tap(series, "3 | ATK | 7 | 2 | 1 | 4 | -4 | 7"));
        // Tapping a team that has an id opens AllLeague, whose first tab is the squad and second
        // tab the team's matches.
        AllLeague team = open(AllLeague.class, tap(series, "1 | Mumbai City | 7 | 5 | 1 | 1 | 7 | 16"));
        assertEquals(Arrays.asList("Name | C | P | PI | G | Y | R", "1 | Amrinder Singh | IND | 1 | 7 | 0 | 1 | 0",
                "2 | Diego Forlan | URU | 10 | 7 | 5 | 2 | 0", "3 | Sunil Chhetri | IND | 11 | 6 | 4 | 1 | 0"), rows(team));
        assertEquals(Arrays.asList("Mumbai City | 2 - 1 | Kerala Blasters", "ATK | 1 - 1 | Mumbai City"), tab(team, 1));
    }

    @Test
    public void leagueFeedFailureShowsRetryDialog() throws Exception {
        open(FBSeries.class, "seriesid", "-1", "matchid", "1002"); // another league loaded before
        // From here no feed is served, so every load fails.
        Screens.serve(Files.createTempDirectory("nofeeds"));
        Intent league = new Intent().putExtra("seriesid", "-1").putExtra("matchid", "1001");
        CountDownLatch loading = new CountDownLatch(1); // holds the load until the screen is left
        // AsyncTask.execute queues on SERIAL_EXECUTOR, which runs one task at a time. This waiting
        // runnable therefore holds back the load of the screen built next until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { loading.await(); } catch (InterruptedException e) { } });
        // The screen is finished while its load is still queued. Once released, that load fails
        // after the screen is gone.
        Robolectric.buildActivity(FBSeries.class, league).setup().get().finish();
        loading.countDown();
        // A second screen for the same league, whose load also fails and shows the dialog.
        Robolectric.buildActivity(FBSeries.class, league).setup();
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // Exactly one dialog was shown, so the finished screen's failed load showed none.
        assertEquals("none for the screen left", 1, ShadowDialog.getShownDialogs().size());
    }
}
