/*
 * The start command's runner (not a test: surefire runs it only when asked by name). It serves the
 * example feeds through the feed stand-in, starts the app's own sports.MainActivity under
 * Robolectric, lets the first screen load, prints what it shows and writes a PNG of it.
 */
package start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.serve(Screens.exampleFeeds());
        String app = RuntimeEnvironment.getApplication().getPackageName();
        final Activity activity = Robolectric.buildActivity(
                Class.forName(app + ".sports.MainActivity").asSubclass(Activity.class)).setup().get();
        Screens.idleUntil(() -> {
            ListView list = activity.findViewById(android.R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });

        System.out.println("== " + app + ": " + activity.getClass().getName());
        System.out.println("Title: " + ((android.support.v7.app.ActionBarActivity) activity).getSupportActionBar().getTitle());
        print(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a drawing made by hand doesn't advance the rows' scale-in animation: show its end
        endAnimations(root);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png.dir", "target"), app.substring(app.lastIndexOf('.') + 1) + "-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void endAnimations(View view) {
        view.clearAnimation();
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).setLayoutAnimation(null);
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                endAnimations(((android.view.ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints each list on the screen (the drawer's and the screen's) with its rows. */
    private static void print(View view) {
        if (view instanceof AdapterView) {
            System.out.println((view.isShown() ? "List:" : "Drawer:"));
            for (String row : Screens.rows((AdapterView<?>) view)) {
                System.out.println("  " + row);
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
