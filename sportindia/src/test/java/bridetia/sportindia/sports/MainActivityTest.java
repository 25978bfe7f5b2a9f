/*
 * Runs the app's MainActivity under Robolectric against example feed data, served by a local HTTP
 * server set as the JVM's proxy, and checks what the drawer, titles, lists, dialogs and schedule
 * cards show. Before each test, startApp serves the example feeds, resets FBFragment.seriesid,
 * builds the activity and waits for the Cricket list to fill. Helpers read a screen's rows through
 * Screens, pick drawer entries, tap rows by their text and bind schedule cards through their
 * adapter. Feed failures are staged by serving an empty temporary folder, and the example folder
 * is served again before Retry is pressed.
 */
package bridetia.sportindia.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import bridetia.sportindia.FBSeries;
import bridetia.sportindia.R;
import bridetia.sportindia.sports.fragments.CricFragment;
import bridetia.sportindia.sports.fragments.FBFragment;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        // The Football test expects the first list's leagues to open with seriesid "-1", so every
        // run starts from that value.
        FBFragment.seriesid = "-1";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        screenRows(); // as a user, let the Cricket screen load first
    }

    /** The rows of the screen's list, once it has some. */
    List<String> screenRows() throws Exception {
        // The adapter null check must come first. idleUntil stops after 200 rounds of idling and
        // 50 ms sleeps, about ten seconds, and its false result is ignored here, so a screen that
        // never fills gives whatever rows exist and the caller's assertion fails instead.
        Screens.idleUntil(() -> screenList().getAdapter() != null && screenList().getAdapter().getCount() > 0);
        return Screens.rows(screenList());
    }

    ListView screenList() {
        // The list is looked up on every call, so after a drawer swap it finds the list of the
        // screen now shown rather than the old one.
        return (ListView) activity.findViewById(android.R.id.list);
    }

    void chooseInDrawer(int position) {
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        // performItemClick needs a row view, so a fresh one is built from the adapter, and the
        // position is passed as both position and id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        // This advances the paused main looper 400 ms so the work posted by the click runs before
        // the caller reads the title or rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void tap(ListView list, String row) {
        int position = Screens.rows(list).indexOf(row);
        // indexOf gives -1 for a missing row, and the message then lists the rows actually shown.
        assertTrue(row + " in " + Screens.rows(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void startsWithTheDrawerAndTheCricketScreen() throws Exception {
        // This order fixes the positions chooseInDrawer takes: 0 Cricket, 1 Football, 2 Kabaddi.
        assertEquals(Arrays.asList("Cricket", "Football", "Kabaddi"),
                Screens.rows((ListView) activity.findViewById(R.id.list_slidermenu)));
        assertEquals("Cricket", activity.getSupportActionBar().getTitle());
        assertEquals("Live Matches", screenRows().get(0));
    }

    @Test
    public void drawerSwapsScreensAndTitles() throws Exception {
        chooseInDrawer(1);
        assertEquals("Football", activity.getSupportActionBar().getTitle());
        assertEquals("Indian League", screenRows().get(0));

        // While the drawer is open the title becomes the app name, and closing it restores the
        // screen's title.
        activity.mDrawerLayout.openDrawer(GravityCompat.START, false);
        assertEquals("Sport India", activity.getSupportActionBar().getTitle());
        activity.mDrawerLayout.closeDrawer(GravityCompat.START, false);
        assertEquals("Football", activity.getSupportActionBar().getTitle());
        chooseInDrawer(2);
        assertEquals("Kabaddi", activity.getSupportActionBar().getTitle());
        assertEquals("Kabaddi Matches", screenRows().get(0));
    }

    @Test
    public void cricketListsLiveMatchesThenRecentOnes() throws Exception {
        List<String> rows = screenRows();
        List<String> items = CricFragment.items;
        int recent = items.indexOf("Header=Recent Matches");
        // Entries before the "Recent Matches" header are the live section, so live covers items 0
        // up to recent - 1.
        List<String> live = items.subList(0, recent);
        assertTrue(live.contains("Match=IND vs ENG=17001/"));
        assertTrue(live.contains("Match=BAN vs AFG=17004/"));
        assertFalse("preview", live.contains("Match=IND vs ENG=17002/"));
        assertFalse("complete", live.contains("Match=PAK vs SL=17003/"));
        assertFalse("no datapath", live.toString().contains("HK vs UAE"));
        // A series header sits directly above the first match of that series.
        assertEquals(live.indexOf("Match=BAN vs AFG=17004/") - 1, live.indexOf("Series=Asia Cup"));
        assertTrue(items.subList(recent, items.size()).contains("Match=PAK vs SL=17003/"));
        assertEquals(items.indexOf("Match=MI vs CSK=16001/") - 1, items.indexOf("Series=Indian Premier League"));
        assertTrue(rows.contains("BAN | VS | AFG"));
        // Rows and items share indices, so the header's item index also addresses its rendered
        // row.
        assertEquals("Recent Matches", rows.get(recent));
    }

    @Test
    public void cricketFeedFailureShowsRetryDialogThatReloads() throws Exception {
        // These are cleared before Cricket is chosen again, and the test then expects the retry
        // dialog, which follows from a fresh fetch against the empty folder.
        CricFragment.recent = null;
        CricFragment.live = null;
        // An empty folder has no files, so the feed server answers 404 to every request.
        Screens.serve(Files.createTempDirectory("nofeeds"));
        chooseInDrawer(0);
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet connection is either slow/ not available, Retry?", shadowOf(dialog).getMessage());

        // The example feeds are served again before Retry, so the reload it starts can succeed.
        Screens.serve(Screens.exampleFeeds());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Live Matches", screenRows().get(0));
    }

    @Test
    public void scheduleShowsTheChosenSeriesCards() throws Exception {
        activity.findViewById(R.id.schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cricket Schedule", activity.getSupportActionBar().getTitle());
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.schedule_recyclerview);
        assertTrue(Screens.idleUntil(() -> cards.getChildCount() > 0));
        Spinner series = (Spinner) activity.findViewById(R.id.popupspinner);
        assertEquals(2, series.getAdapter().getCount());
        assertEquals("India tour of England", series.getAdapter().getItem(0));
        assertEquals("Asia Cup", series.getAdapter().getItem(1));
        assertEquals(Arrays.asList("1st Test | India won by 5 wkts", "2nd Test | at Leeds\nJul 22\nHeadingley, Leeds",
                "3rd Test | at The Oval\nJul 30\nThe Oval, London"), cardTexts(cards));

        series.setSelection(1);
        Screens.idleUntil(() -> cardTexts(cards).size() == 3);
        assertEquals(Arrays.asList("1st Match | Group A\nJul 16\nDhaka", "2nd Match | Group B\nJul 18\nMirpur",
                "Final | Group winners\nJul 24\nMirpur"), cardTexts(cards));
    }

    /** What each card shows, bound by the adapter (the last cards may lie below the screen). */
    static List<String> cardTexts(RecyclerView cards) {
        RecyclerView.Adapter adapter = cards.getAdapter();
        String[] texts = new String[adapter.getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            // Each position gets its own holder, bound directly, so cards outside the laid-out
            // area are read too, and Screens.text joins a card's texts with " | ".
            RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts[i] = Screens.text(holder.itemView);
        }
        return Arrays.asList(texts);
    }

    @Test
    public void footballOpensChampionshipsAndLeagues() throws Exception {
        chooseInDrawer(1);
        assertEquals(Arrays.asList("Indian League", "I | Indian Super League", "I | I-League", "F | Federation Cup"), screenRows());
        tap(screenList(), "I | Indian Super League");
        // getNextStartedActivity takes the queued intent, so the next call returns the next
        // started activity.
        android.content.Intent league = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBSeries.class.getName(), league.getComponent().getClassName());
        assertEquals("1001", league.getStringExtra("matchid"));
        assertEquals("-1", league.getStringExtra("seriesid"));

        tap(screenList(), "F | Federation Cup");
        // Federation Cup opens a sublist in the same list, so the test waits until its header
        // replaces "Indian League".
        Screens.idleUntil(() -> "Federation Cup".equals(Screens.rows(screenList()).get(0)));
        assertEquals(Arrays.asList("Federation Cup", "F | Federation Cup Group A", "F | Federation Cup Group B"), screenRows());
        tap(screenList(), "F | Federation Cup Group B");
        league = shadowOf(activity).getNextStartedActivity();
        assertEquals("1004", league.getStringExtra("matchid"));
        assertEquals("2016", league.getStringExtra("seriesid"));

        chooseInDrawer(1); // the first list's leagues open in season -1 again
        // This waits for the reloaded Football list before a row is tapped.
        screenRows();
        tap(screenList(), "I | Indian Super League");
        assertEquals("-1", shadowOf(activity).getNextStartedActivity().getStringExtra("seriesid"));
    }

    @Test
    public void footballChampionshipFeedFailureShowsRetryDialogThatReloads() throws Exception {
        chooseInDrawer(1);
        screenRows();
        Screens.serve(Files.createTempDirectory("nofeeds"));
        tap(screenList(), "F | Federation Cup");
        assertTrue(Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // While the championship feed fails, the list shows no rows.
        assertEquals(0, screenList().getAdapter().getCount());

        Screens.serve(Screens.exampleFeeds());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Indian League", "I | Indian Super League", "I | I-League", "F | Federation Cup"), screenRows());
    }

    @Test
    public void screensLeftWhileLoadingCrashNothing() throws Exception {
        // The crash is kept in an array because a lambda can only capture effectively final
        // locals, and the default handler records exceptions thrown on any thread.
        Throwable[] crash = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        CountDownLatch loading = new CountDownLatch(1); // holds the screens' loads until all are left
        // AsyncTask runs its tasks one at a time on SERIAL_EXECUTOR, so this waiting task holds
        // back every load the screens start until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { loading.await(); } catch (InterruptedException e) { } });
        // The screens are chosen in the order Kabaddi, Football, Cricket, Football, which leaves
        // Football last, so its "Indian League" header is expected once the loads run.
        for (int screen : new int[] {2, 1, 0, 1}) {
            chooseInDrawer(screen);
        }
        loading.countDown();
        assertEquals("Indian League", screenRows().get(0));
        // The handler is removed before the assertion, so a failing check doesn't leave it in
        // place.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(null, crash[0]);
    }

    @Test
    public void kabaddiShowsStartedMatchesNewestFirst() throws Exception {
        chooseInDrawer(2);
        // The first row is the header, and the matches follow from Match 4 down to Match 1.
        assertEquals(Arrays.asList("Kabaddi Matches",
                "PP | 18 | 27 | 21 | PAT | Hyderabad | Match 4 28 Jun 20:00",
                "BW | 41 | FT | 27 | DD | Kolkatta beat Delhi | Match 3 27 Jun 20:00",
                "JPP | 30 | FT | 30 | BB | Jaipur & Bengaluru tied | Match 2 26 Jun 20:00",
                "TT | 28 | FT | 34 | UM | Mumbai beat Hyderabad | Match 1 25 Jun 20:00"), screenRows());
    }

    @Test
    public void menuOpensTheDayChooser() {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Idling runs the work posted by the menu click, so the day chooser dialog is showing when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Yesterday", ((TextView) dialog.findViewById(R.id.imageButton1)).getText().toString());
        assertEquals("Today", ((TextView) dialog.findViewById(R.id.imageButton2)).getText().toString());
        assertEquals("Tomorrow", ((TextView) dialog.findViewById(R.id.imageButton3)).getText().toString());
    }
}
