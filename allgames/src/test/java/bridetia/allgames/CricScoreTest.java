/*
 * Robolectric tests for the cricket score screen. openLiveScore walks from the main list to the
 * tapped live match, builds the CricScore activity from the intent that tap started, and waits for
 * its toolbar title before any row is read. Each test starts from the example feeds and clears the
 * static CricScore.livematch. The failure test switches to an empty folder, then checks that the
 * retry dialog shows for the screen still open and that the score button starts nothing.
 */
package bridetia.allgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetia.allgames.sports.MainActivity;
import bridetia.allgames.sports.Screen;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class CricScoreTest {

    @Before
    public void serveFeeds() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        // livematch is static, so it outlives a test; clearing it makes each test load its own
        // match.
        CricScore.livematch = null;
    }

    /** Taps the live match "IND vs ENG" on the Cricket screen and opens the score it starts. */
    static CricScore openLiveScore() throws Exception {
        MainActivity main = Screen.start();
        // Reading the rows first lets the Cricket list finish loading before the tap looks for its
        // row.
        Screen.rows(main, android.R.id.list);
        Screen.tap((ListView) main.findViewById(android.R.id.list), "IND | VS | ENG");
        Intent started = shadowOf(main).getNextStartedActivity();
        final CricScore score = Robolectric.buildActivity(CricScore.class, started).setup().get();
        // A non-empty toolbar title is the sign that the score has loaded, so the rows below are
        // filled in by then.
        Screens.idleUntil(() -> ((Toolbar) score.findViewById(R.id.toolbar)).getTitle().length() > 0);
        return score;
    }

    /**
     * Returns the text Screens.text builds for one view, with cells joined by " | " as the
     * expected strings show.
     */
    static String row(CricScore score, int id) {
        return Screens.text(score.findViewById(id));
    }

    @Test
    public void liveScoreShowsBothTeamsPlayersCommentaryAndTheAd() throws Exception {
        CricScore score = openLiveScore();
        assertEquals("IND vs ENG Score", ((Toolbar) score.findViewById(R.id.toolbar)).getTitle());
        assertEquals("IND 254/4 - 71.3 Overs\nDay 2: India lead by 42 runs", row(score, R.id.team_match));
        assertEquals("Batsman | R | B | 4s | 6s | Kohli | 84 | 97 | 9 | 1 | Rahane | 31 | 58 | 3 | 0", row(score, R.id.team_name));
        assertEquals("ENG 212 - 64.1 Overs", row(score, R.id.team_match1));
        assertEquals("Bowlers | R | WK | Ov | M | Anderson | 52 | 2 | 18 | 4 | Broad | 61 | 1 | 16.2 | 3", row(score, R.id.team_activity));
        assertEquals("Last Wicket | Pujara 37 (88)", row(score, R.id.team_version));
        assertTrue(row(score, R.id.team_moments).startsWith("Commentary | 71.6 - FOUR, driven through covers\n"));
        assertTrue(score.getSupportFragmentManager().findFragmentById(R.id.ad_fragment) instanceof CricScore.AdFragment);
        assertEquals("Ad", row(score, R.id.adView));
    }

    @Test
    public void scoreButtonOpensTheScoreCardOfEachInnings() throws Exception {
        CricScore score = openLiveScore();
        score.findViewById(R.id.imageButton).performClick();
        Intent started = shadowOf(score).getNextStartedActivity();
        assertEquals(ScoreCard.class.getName(), started.getComponent().getClassName());
        // The static ScoreCard.path hands the match's data path, here "17001/", from the score
        // screen to the card.
        assertEquals("17001/", ScoreCard.path);

        final ScoreCard card = Robolectric.buildActivity(ScoreCard.class, started).setup().get();
        Screens.idleUntil(() -> card.getListAdapter() != null);
        List<String> rows = Screens.rows(card.getListView());
        // Row 0 heads the first innings and row 5 the second, with batting and bowling lines
        // between; the last row is the second innings' last bowler.
        assertEquals("ENG 212 all out", rows.get(0));
        assertEquals("Cook  R 66  B 140  4s 8  6s 0", rows.get(1));
        assertEquals("Ishant  O 15  M 3  R 48  W 3", rows.get(3));
        assertEquals("IND 254/4", rows.get(5));
        assertEquals("Broad  O 16.2  M 3  R 61  W 1", rows.get(rows.size() - 1));
    }

    @Test
    public void aScoreThatFailsToLoadOffersRetryOnItsOwnScreenAndNoScoreCard() throws Exception {
        // Only the datapath extra is given, so the screen opens without going through the main
        // list.
        Intent match = new Intent().putExtra("datapath", "17001/");
        Screens.serve(Files.createTempDirectory("nofeeds"));
        // This first screen is created and finished before the second is set up, so the dialog
        // check below can tell the live screen from the finished one.
        CricScore left = Robolectric.buildActivity(CricScore.class, match).create().get();
        left.finish();
        CricScore score = Robolectric.buildActivity(CricScore.class, match).setup().get();
        assertTrue(Screen.alertShows());
        assertFalse(left.alertDialog.isShowing());

        score.findViewById(R.id.imageButton).performClick();
        // With no score loaded, the button starts no ScoreCard and getNextStartedActivity gives
        // null.
        assertNull(shadowOf(score).getNextStartedActivity());
    }
}
