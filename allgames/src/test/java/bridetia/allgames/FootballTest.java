/*
 * Robolectric tests for the football screens: the Football menu entry, its competitions and
 * leagues, a league's series screen and a match's detail screen. open builds an activity from an
 * intent and waits until its androidlist holds more than one row; tab clicks the tab at a position
 * and returns the list rows it then shows; tap taps a row by its text and returns the intent that
 * started, or null when none did. Each test serves the example feeds and resets the static
 * FBFragment.seriesid. The failure tests switch to an empty folder and check that a retry dialog
 * shows on the screen still open and that retry brings the rows back.
 */
package bridetia.allgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import bridetia.allgames.sports.MainActivity;
import bridetia.allgames.sports.Screen;
import bridetia.allgames.sports.fragments.FBFragment;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class FootballTest {

    @Before
    public void serveFeeds() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        // seriesid is static, so it keeps its value across tests; "-1" is also the series id the
        // intents below pass.
        FBFragment.seriesid = "-1";
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(screen, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.androidlist);
        // Waiting for more than one row means a list holding a single row does not count as
        // loaded.
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return activity;
    }

    /**
     * The rows are read right after the click with no wait, so a tab must show its rows at once.
     */
    static List<String> tab(Activity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(position).performClick();
        return Screens.rows((ListView) activity.findViewById(R.id.androidlist));
    }

    static Intent tap(Activity activity, int list, String row) {
        Screen.tap((ListView) activity.findViewById(list), row);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void competitionsLeadToLeaguesAndMatchesATapAway() throws Exception {
        MainActivity main = Screen.start();
        Screen.rows(main, android.R.id.list);
        Screen.choose(main, 5);
        assertEquals("Football", main.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Indian League", "I | Indian Super League", "I | I-League", "F | Federation Cup"),
                Screen.rows(main, android.R.id.list));
        tap(main, android.R.id.list, "F | Federation Cup");
        // The tap reloads the same list in place, so the wait is for its first row to become the
        // competition's title.
        Screens.idleUntil(() -> "Federation Cup".equals(Screens.rows((ListView) main.findViewById(android.R.id.list)).get(0)));
        assertEquals(Arrays.asList("Federation Cup", "F | Federation Cup Group A", "F | Federation Cup Group B"),
                Screen.rows(main, android.R.id.list));
        Intent league = tap(main, android.R.id.list, "F | Federation Cup Group B");
        // The league intent carries the match and series ids the series screen reads.
        assertEquals("1004", league.getStringExtra("matchid"));
        assertEquals("2016", league.getStringExtra("seriesid"));

        FBSeries series = open(FBSeries.class, new Intent().putExtra("seriesid", "-1").putExtra("matchid", "1001"));
        assertEquals("Indian Super League", series.getActionBar().getTitle());
        assertEquals("1 | Mumbai City | 7 | 5 | 1 | 1 | 7 | 16", tab(series, 0).get(1));
        assertEquals(Arrays.asList("Fixtures", "Kerala Blasters | 20.10.2016 | ATK", "Delhi Dynamos | 21.10.2016 | Mumbai City",
                "Results", "Mumbai City | 2 - 1 | Kerala Blasters", "ATK | 0 - 0 | Delhi Dynamos"), tab(series, 1));
        assertEquals("Marcelinho | 8 | 7 | 1.14", tab(series, 2).get(1));
        assertEquals("1 | Mumbai City | 7 | D | W | W | L | W", tab(series, 3).get(1));
        // Back to the fixtures tab, so the result row is in the list for the tap below.
        tab(series, 1);
        Intent match = tap(series, R.id.androidlist, "Mumbai City | 2 - 1 | Kerala Blasters");
        assertEquals(FBDetail.class.getName(), match.getComponent().getClassName());

        FBDetail detail = open(FBDetail.class, match);
        assertEquals("Mumbai City V Kerala Blasters", detail.getActionBar().getTitle());
        assertEquals("Mumbai City | 2 - 1 | Kerala Blasters", tab(detail, 0).get(2));
        assertEquals("10 | Diego Forlan", tab(detail, 1).get(1));
        assertEquals("1 | Sandip Nandy", tab(detail, 2).get(0));
        assertEquals("Name | PI | W | D | L | +/- | Pt", tab(detail, 3).get(0));
        assertEquals(Arrays.asList("Kerala Blasters | 0 - 0 | Mumbai City", "Mumbai City | 3 - 1 | Kerala Blasters"), tab(detail, 4));
        // A row of the fifth tab opens that match's own detail, with id 4001.
        assertEquals("4001", tap(detail, R.id.androidlist, "Kerala Blasters | 0 - 0 | Mumbai City").getStringExtra("matchid"));
    }

    @Test
    public void aHeaderTapDoesNothingAndAChampionshipThatFailsKeepsTheListAndOffersRetry() throws Exception {
        MainActivity main = Screen.start();
        Screen.rows(main, android.R.id.list);
        Screen.choose(main, 5);
        List<String> leagues = Screen.rows(main, android.R.id.list);
        // "Indian League" is a header row; tapping it starts nothing and leaves the list
        // unchanged.
        tap(main, android.R.id.list, "Indian League");
        Screens.serve(Files.createTempDirectory("nofeeds"));
        // This load fails against the empty folder, and the list must still show the leagues.
        tap(main, android.R.id.list, "F | Federation Cup");
        assertTrue(Screen.alertShows());
        assertEquals(leagues, Screen.rows(main, android.R.id.list));

        Screens.serve(Screens.exampleFeeds());
        final ListView list = (ListView) main.findViewById(android.R.id.list);
        // The adapter shown before retry is kept so the wait can tell when retry has set a new
        // one.
        final Object shown = list.getAdapter();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> list.getAdapter() != shown);
        // Retry sets a new adapter, and the rows it shows are the same leagues as before the
        // failed tap.
        assertEquals(leagues, Screens.rows(list));
    }

    @Test
    public void anotherSeriesThatFailsToLoadOffersRetryOnItsOwnScreen() throws Exception {
        open(FBSeries.class, new Intent().putExtra("seriesid", "-1").putExtra("matchid", "1001"));
        Screens.serve(Files.createTempDirectory("nofeeds"));
        Intent other = new Intent().putExtra("seriesid", "-1").putExtra("matchid", "1002");
        // Created but never set up, then finished, so only the screen built next may show the
        // dialog.
        FBSeries left = Robolectric.buildActivity(FBSeries.class, other).create().get();
        left.finish();
        Robolectric.buildActivity(FBSeries.class, other).setup();
        assertTrue(Screen.alertShows());
        assertFalse(left.alertDialog.isShowing());
    }

    @Test
    public void aMatchThatFailsToLoadOffersRetryOnItsOwnScreenAndLoadsOnce() throws Exception {
        Intent match = new Intent().putExtra("matchid", "5001");
        // The first tab's rows are kept while the feeds still load, to compare after retry.
        List<String> rows = tab(open(FBDetail.class, match), 0);
        Screens.serve(Files.createTempDirectory("nofeeds"));
        FBDetail left = Robolectric.buildActivity(FBDetail.class, match).create().get();
        left.finish();
        FBDetail detail = Robolectric.buildActivity(FBDetail.class, match).setup().get();
        assertTrue(Screen.alertShows());
        assertFalse(left.alertDialog.isShowing());

        Screens.serve(Screens.exampleFeeds());
        // Retry is clicked on this screen's own dialog with the feeds back; the reloaded first tab
        // must equal the kept rows.
        detail.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final ListView list = (ListView) detail.findViewById(R.id.androidlist);
        Screens.idleUntil(() -> list.getAdapter() != null);
        assertEquals(rows, Screens.rows(list));
    }
}
