/*
 * Robolectric tests for the main screen: its nine-entry slider menu, the Cricket list, and the
 * Schedule, Kabaddi, Kabaddi Table and Notifications screens that Screen.choose opens by menu
 * position (1, 6, 7 and 8). Each test serves the example feeds and clears CricFragment's static
 * live and recent lists; serveNothing switches to an empty folder so loads fail. Two tests check
 * that a list from an earlier load shows again once the feed is gone. Others check the retry and
 * connectivity dialogs, and that a loading dialog closes when the user leaves before the load
 * ends.
 */
package bridetia.allgames.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.CricFragment;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A header and six match rows; the first three carry FT between the two scores.
     */
    static final List<String> KABADDI = Arrays.asList("Kabaddi Matches",
            "TT | 28 | FT | 34 | UM | Mumbai beat Hyderabad | Match 1 25 Jun 20:00",
            "JPP | 30 | FT | 30 | BB | Jaipur & Bengaluru tied | Match 2 26 Jun 20:00",
            "BW | 41 | FT | 27 | DD | Kolkatta beat Delhi | Match 3 27 Jun 20:00",
            "PP | 18 | 27 | 21 | PAT | Hyderabad | Match 4 28 Jun 20:00",
            "UM | 0 | 00:00 | 0 | JPP | Mumbai | Match 5 29 Jun 20:00",
            "TT | 0 | 00:00 | 0 | BW | Kolkata | Match 6 30 Jun 20:00");

    @Before
    public void serveFeeds() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        // Both lists are static and outlive a test, so clearing them keeps one test's matches out
        // of the next.
        CricFragment.live = null;
        CricFragment.recent = null;
    }

    static void serveNothing() throws Exception {
        Screens.serve(Files.createTempDirectory("nofeeds"));
    }

    @Test
    public void startsWithTheNineScreensAndCricket() throws Exception {
        MainActivity activity = Screen.start();
        assertEquals(Arrays.asList("Cricket", "Schedule", "Points Table", "ICC Rankings", "Series Stats", "Football",
                "Kabaddi", "Kabaddi Table", "Notifications"), Screens.rows((ListView) activity.findViewById(R.id.list_slidermenu)));
        assertEquals("Cricket", activity.getSupportActionBar().getTitle());
        assertEquals("Live Matches", Screen.rows(activity, android.R.id.list).get(0));
    }

    @Test
    public void cricketListsMatchesUnderSeriesAndShowsTheSavedCopyNextTime() throws Exception {
        List<String> rows = Screen.rows(Screen.start(), android.R.id.list);
        assertEquals(Arrays.asList("Live Matches", "A | Asia Cup", "BAN | VS | AFG", "I | India tour of England", "IND | VS | ENG"),
                rows.subList(0, 5));
        // recent is the index of the "Recent Matches" header; the check puts it after the live
        // block and before the series header.
        int recent = rows.indexOf("Recent Matches");
        assertEquals("MI | VS | CSK", rows.get(rows.indexOf("I | Indian Premier League") + 1));
        assertTrue(recent > 0 && recent < rows.indexOf("I | Indian Premier League"));

        // With the feed gone and the static lists cleared, the rows can only come from what the
        // first load left behind.
        serveNothing();
        CricFragment.live = null;
        CricFragment.recent = null;
        MainActivity again = Screen.start();
        assertEquals(rows, Screens.rows((ListView) again.findViewById(android.R.id.list)));
    }

    @Test
    public void completeMatchIsNotListedAsLive() throws Exception {
        List<String> rows = Screen.rows(Screen.start(), android.R.id.list);
        int recent = rows.indexOf("Recent Matches");
        assertFalse(rows.subList(0, recent).contains("PAK | VS | SL"));
        // items holds entries as "Match=<teams>=<datapath>", so the complete PAK vs SL match, path
        // 17003/, must not sit in the live part before index recent.
        assertFalse(CricFragment.items.subList(0, recent).contains("Match=PAK vs SL=17003/"));
        assertTrue(rows.subList(recent, rows.size()).contains("PAK | VS | SL"));
    }

    @Test
    public void cricketWithNoDataShowsTheRetryDialogThatReloads() throws Exception {
        serveNothing();
        MainActivity activity = Screen.start();
        assertTrue(Screen.alertShows());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet connection is either slow/ not available, Retry?", shadowOf(dialog).getMessage());

        Screens.serve(Screens.exampleFeeds());
        // Clicking Retry with the feeds back reloads the list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Live Matches", Screen.rows(activity, android.R.id.list).get(0));
    }

    @Test
    public void scheduleShowsTheChosenSeriesCards() throws Exception {
        MainActivity activity = Screen.start();
        Screen.choose(activity, 1);
        assertEquals("Schedule", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1st Test | India won by 5 wkts", "2nd Test | at Leeds\nJul 22\nHeadingley, Leeds",
                "3rd Test | at The Oval\nJul 30\nThe Oval, London"), Screen.cards(activity, R.id.schedule_recyclerview, "1st Test"));
        Spinner series = (Spinner) activity.findViewById(R.id.popupspinner);
        assertEquals(2, series.getAdapter().getCount());
        assertEquals("Asia Cup", series.getAdapter().getItem(1));

        // Choosing the second series swaps the cards for that series' matches.
        series.setSelection(1);
        assertEquals(Arrays.asList("1st Match | Group A\nJul 16\nDhaka", "2nd Match | Group B\nJul 18\nMirpur",
                "Final | Group winners\nJul 24\nMirpur"),
                Screen.cards(activity, R.id.schedule_recyclerview, "1st Match"));
    }

    @Test
    public void kabaddiListsEveryMatchAndShowsTheSavedCopyNextTime() throws Exception {
        MainActivity activity = Screen.start();
        Screen.choose(activity, 6);
        assertEquals("Kabaddi", activity.getSupportActionBar().getTitle());
        assertEquals(KABADDI, Screen.rows(activity, android.R.id.list));

        // With the feed gone, a new main screen must still list every match.
        serveNothing();
        MainActivity again = Screen.start();
        Screen.choose(again, 6);
        assertEquals(KABADDI, Screens.rows((ListView) again.findViewById(android.R.id.list)));
    }

    @Test
    public void kabaddiTableListsEachTeam() throws Exception {
        MainActivity activity = Screen.start();
        Screen.choose(activity, 7);
        assertEquals(Arrays.asList("Team | play | wins | lost | tied | pts", "UM | 3 | 3 | 0 | 0 | 15", "BW | 3 | 2 | 1 | 0 | 11",
                "JPP | 3 | 1 | 1 | 1 | 8", "PAT | 3 | 1 | 2 | 0 | 6"), Screen.rows(activity, R.id.list));
    }

    @Test
    public void kabaddiTableWithoutNetworkOrFeedAsksToCheckIt() throws Exception {
        MainActivity activity = Screen.start();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the table screen shows the connectivity message and sets no
        // adapter on its list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screen.choose(activity, 7);
        assertTrue(Screen.alertShows());
        assertEquals("Check your internet connectivity.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, ((ListView) activity.findViewById(R.id.list)).getAdapter());

        // With the network back but no feed, the same message shows, so a missing network and a
        // failed fetch end alike.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        serveNothing();
        Screen.choose(activity, 7);
        assertTrue(Screen.alertShows());
        assertEquals("Check your internet connectivity.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void leavingKabaddiBeforeItsFeedLoadsEndsItsLoading() throws Exception {
        MainActivity activity = Screen.start();
        Screen.rows(activity, android.R.id.list);
        List<Runnable> waiting = new ArrayList<Runnable>();
        // Queued tasks wait in this list and run only in the loop below, so the Kabaddi load is
        // still pending when the user moves to Notifications.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        Screen.choose(activity, 6);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Screen.choose(activity, 8);
        for (Runnable task : waiting) {
            task.run();
        }
        // Idling the main looper delivers the tasks' results; the loading dialog must be closed by
        // then.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void notificationsShowEachMessageInACard() throws Exception {
        MainActivity activity = Screen.start();
        Screen.choose(activity, 8);
        assertEquals("Notifications", activity.getSupportActionBar().getTitle());
        // One card per message of the notification feed.
        assertEquals(Arrays.asList("India win the 1st Test by 5 wickets", "Asia Cup: Bangladesh need 40 runs in 30 balls",
                "Rain delays the start at Headingley"), Screen.cards(activity, R.id.noti_recyclerview, "Rain"));
    }

    @Test
    public void menuOpensTheDayChooser() throws Exception {
        MainActivity activity = Screen.start();
        // The settings item opens the day chooser; idling the looper lets the dialog show before
        // it is read.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Yesterday", ((TextView) dialog.findViewById(R.id.imageButton1)).getText().toString());
        assertEquals("Today", ((TextView) dialog.findViewById(R.id.imageButton2)).getText().toString());
        assertEquals("Tomorrow", ((TextView) dialog.findViewById(R.id.imageButton3)).getText().toString());
    }
}
