/*
 * Robolectric tests for the Points Table, ICC Rankings and Series Stats screens, which
 * Screen.choose opens at menu positions 2, 3 and 4. Their cards follow the spinners popupspinner5
 * and popupspinner6. Before each test the example feeds are served, ICCFragment's static team and
 * player objects are cleared, and the Cricket screen is left to load. feeds builds a folder
 * holding only chosen files of the example feeds, so a test can drop a feed or replace one with an
 * empty object, then expect the "Internet Not Available" toast or the other series still working.
 */
package bridetia.allgames.sports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bridetia.allgames.R;
import bridetia.allgames.sports.fragments.ICCFragment;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    MainActivity activity;

    /**
     * Path of the points-table feeds inside a feed folder: an index of series plus one file per
     * series id, such as 3001 and 3002.
     */
    static final String TABLES = "mapps.cricbuzz.com/cbzios/pointtable/";

    @Before
    public void startApp() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        // Both are static, so a load from an earlier test would otherwise stay in place.
        ICCFragment.teamobj = null;
        ICCFragment.playobj = null;
        activity = Screen.start();
        Screen.rows(activity, android.R.id.list); // as a user, let the Cricket screen load first
    }

    Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    /** A feed folder holding only these files of the example feeds. */
    static Path feeds(String... files) throws Exception {
        Path folder = Files.createTempDirectory("feeds");
        for (String file : files) {
            // Parent folders are made first because Files.copy does not create them; TABLES +
            // "index" needs the whole TABLES path.
            Files.createDirectories(folder.resolve(file).getParent());
            Files.copy(Screens.exampleFeeds().resolve(file), folder.resolve(file));
        }
        return folder;
    }

    @Test
    public void pointsTableShowsEachGroupOfTheChosenSeries() throws Exception {
        Screen.choose(activity, 2);
        assertEquals("Points Table", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Teams | P | W | L | T | NR | Pts | NRR", "India | 2 | 2 | 0 | 0 | 0 | 4 | +1.250",
                "Pakistan | 2 | 1 | 1 | 0 | 0 | 2 | +0.410", "Hong Kong | 2 | 0 | 2 | 0 | 0 | 0 | -1.660",
                "Teams | P | W | L | T | NR | Pts | NRR", "Bangladesh | 2 | 1 | 0 | 0 | 1 | 3 | +0.520",
                "Afghanistan | 2 | 1 | 1 | 0 | 0 | 2 | +0.300", "Sri Lanka | 2 | 0 | 1 | 0 | 1 | 1 | -0.820"),
                Screen.cards(activity, R.id.airport_recyclerview, "Bangladesh"));
        Spinner series = spinner(R.id.popupspinner5);
        assertEquals(Arrays.asList("Asia Cup", "World T20"), Arrays.asList(series.getAdapter().getItem(0), series.getAdapter().getItem(1)));

        series.setSelection(1);
        assertEquals(Arrays.asList("Teams | P | W | L | T | NR | Pts | NRR", "West Indies | 3 | 3 | 0 | 0 | 0 | 6 | +1.010",
                "England | 3 | 2 | 1 | 0 | 0 | 4 | +0.150", "Teams | P | W | L | T | NR | Pts | NRR",
                "New Zealand | 3 | 3 | 0 | 0 | 0 | 6 | +1.900", "Australia | 3 | 1 | 2 | 0 | 0 | 2 | -0.200"),
                Screen.cards(activity, R.id.airport_recyclerview, "Australia"));
    }

    @Test
    public void pointsTableWithoutASeriesListSaysInternetNotAvailable() throws Exception {
        Path folder = Files.createTempDirectory("feeds");
        Files.createDirectories(folder.resolve(TABLES));
        // An index of "{}" lists no series, which must end in the toast below.
        Files.write(folder.resolve(TABLES + "index"), "{}".getBytes());
        Screens.serve(folder);
        Screen.choose(activity, 2);
        // The result of idleUntil is asserted, so the test fails unless the toast appears.
        assertTrue(Screens.idleUntil(() -> "Internet Not Available".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aTableWithoutGroupsLeavesTheOtherSeriesToChoose() throws Exception {
        Path folder = feeds(TABLES + "index", TABLES + "3002");
        // Series 3001's table is an empty object with no groups while 3002 is copied whole; both
        // must stay in the spinner and the second must still show its table.
        Files.write(folder.resolve(TABLES + "3001"), "{}".getBytes());
        Screens.serve(folder);
        Screen.choose(activity, 2);
        assertTrue(Screens.idleUntil(() -> spinner(R.id.popupspinner5).getCount() == 2));
        spinner(R.id.popupspinner5).setSelection(1);
        assertEquals("West Indies | 3 | 3 | 0 | 0 | 0 | 6 | +1.010", Screen.cards(activity, R.id.airport_recyclerview, "Australia").get(1));
    }

    @Test
    public void iccRankingsShowTheChosenListAndFormat() throws Exception {
        Screen.choose(activity, 3);
        assertEquals(Arrays.asList("Rank | Player/Team | Country/Pts | Rating", "1 | India | 3631 | 121", "2 | Australia | 3499 | 116",
                "3 | England | 3829 | 105"), Screen.cards(activity, R.id.icc_recyclerview, "3829"));
        // popupspinner6 picks the format and popupspinner5 the list; each change of list brings
        // the format back to Test, as the checks below show.
        spinner(R.id.popupspinner6).setSelection(2);
        assertEquals("1 | Pakistan | 3972 | 132", Screen.cards(activity, R.id.icc_recyclerview, "Pakistan").get(1));

        spinner(R.id.popupspinner5).setSelection(1);
        assertEquals(Arrays.asList("Rank | Player/Team | Country/Pts | Rating", "1 | Virat Kohli | India | 934",
                "2 | Steve Smith | Australia | 929"), Screen.cards(activity, R.id.icc_recyclerview, "Kohli"));
        assertEquals("Test", spinner(R.id.popupspinner6).getSelectedItem());
        spinner(R.id.popupspinner6).setSelection(1);
        assertEquals("1 | Rohit Sharma | India | 871", Screen.cards(activity, R.id.icc_recyclerview, "Rohit").get(1));
        spinner(R.id.popupspinner5).setSelection(3);
        assertEquals("1 | Shakib Al Hasan | Bangladesh | 415", Screen.cards(activity, R.id.icc_recyclerview, "Shakib").get(1));

        spinner(R.id.popupspinner6).setSelection(2);
        // The cards are read but not checked, so the list change below comes after this load.
        Screen.cards(activity, R.id.icc_recyclerview, "Maxwell");
        spinner(R.id.popupspinner5).setSelection(0);
        assertEquals("1 | India | 3631 | 121", Screen.cards(activity, R.id.icc_recyclerview, "3829").get(1));
        assertEquals("Test", spinner(R.id.popupspinner6).getSelectedItem());
    }

    @Test
    public void topBowlersOnTestListTheTestBowlers() throws Exception {
        Screen.choose(activity, 3);
        Screen.cards(activity, R.id.icc_recyclerview, "3829");
        spinner(R.id.popupspinner5).setSelection(2);
        assertEquals(Arrays.asList("Rank | Player/Team | Country/Pts | Rating", "1 | James Anderson | England | 899",
                "2 | Kagiso Rabada | South Afri | 882"), Screen.cards(activity, R.id.icc_recyclerview, "Anderson"));
        assertEquals("Test", spinner(R.id.popupspinner6).getSelectedItem());
    }

    @Test
    public void iccRankingsWithoutTheFeedSayInternetNotAvailableEvenAfterAnEarlierLoad() throws Exception {
        Screen.choose(activity, 3);
        Screen.cards(activity, R.id.icc_recyclerview, "3829");
        // The first load filled the static objects; with the feed gone the second choice must
        // still end in the toast, not the old rankings.
        Screens.serve(Files.createTempDirectory("nofeeds"));
        Screen.choose(activity, 3);
        assertTrue(Screens.idleUntil(() -> "Internet Not Available".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void iccRankingsWithoutThePlayersSayInternetNotAvailable() throws Exception {
        // Only the teams file is served, so the players feed is missing.
        Screens.serve(feeds("mapps.cricbuzz.com/cbzios/iccrankings/teams"));
        Screen.choose(activity, 3);
        assertTrue(Screens.idleUntil(() -> "Internet Not Available".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void seriesStatsShowTheChosenStatWithTheFeedHeader() throws Exception {
        Screen.choose(activity, 4);
        assertEquals("Series Stats", activity.getSupportActionBar().getTitle());
        // The header row comes from the feed, such as "BATS | MATC | INNI" for batting and "BOWL |
        // MATC | OVER" for bowling.
        assertEquals(Arrays.asList("BATS | MATC | INNI | RUNS | AVG | SR", "Rohit Sharma | 3 | 3 | 180 | 60.0 | 95.2",
                "Tamim Iqbal | 3 | 3 | 151 | 50.3 | 88.1"), Screen.cards(activity, R.id.score_recyclerview, "Tamim"));

        spinner(R.id.popupspinner6).setSelection(1);
        assertEquals(Arrays.asList("BOWL | MATC | OVER | WICK | AVG | ECON", "Kuldeep Yadav | 3 | 28 | 8 | 13.5 | 3.9",
                "Rashid Khan | 3 | 30 | 7 | 15.1 | 3.5"), Screen.cards(activity, R.id.score_recyclerview, "Kuldeep"));
        spinner(R.id.popupspinner5).setSelection(1);
        assertEquals(Arrays.asList("BATS | MATC | INNI | RUNS | AVG | SR", "Joe Root | 4 | 4 | 212 | 53.0 | 146.2",
                "Martin Guptill | 4 | 4 | 190 | 47.5 | 151.0"), Screen.cards(activity, R.id.score_recyclerview, "Guptill"));
        // Changing the series brings the stat back to mostRuns, whose batting rows are the ones
        // checked above.
        assertEquals("mostRuns", spinner(R.id.popupspinner6).getSelectedItem());
    }
}
