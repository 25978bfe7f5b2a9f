/*
 * What the All Games tests share: MainActivity started on the example feeds, a drawer entry
 * chosen as a user does, and what the chosen screen's lists and cards show.
 */
package bridetia.allgames.sports;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import bridetia.allgames.R;
import start.Screens;

public final class Screen {
    private Screen() {
    }

    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static void choose(MainActivity activity, int entry) {
        ListView drawer = (ListView) activity.findViewById(R.id.list_slidermenu);
        drawer.performItemClick(drawer.getAdapter().getView(entry, null, drawer), entry, entry);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** The rows of the list with id, once it has more than one. */
    public static List<String> rows(MainActivity activity, int id) throws Exception {
        final ListView list = (ListView) activity.findViewById(id);
        Screens.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return Screens.rows(list);
    }

    /** What each card of the RecyclerView with id shows (bound by its adapter), once one on screen shows text. */
    public static List<String> cards(MainActivity activity, int id, final String text) throws Exception {
        final RecyclerView cards = (RecyclerView) activity.findViewById(id);
        Screens.idleUntil(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (Screens.text(cards.getChildAt(i)).contains(text)) {
                    return true;
                }
            }
            return false;
        });
        RecyclerView.Adapter adapter = cards.getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(Screens.text(holder.itemView));
        }
        return texts;
    }

    public static void tap(ListView list, String row) {
        int position = Screens.rows(list).indexOf(row);
        assertTrue(row + " in " + Screens.rows(list), position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static boolean alertShows() throws Exception {
        return Screens.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
