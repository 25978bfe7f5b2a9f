/*
 * Stand-in for the progress-dialog library's ACProgressFlower (All Games's list screens), which
 * isn't served here: a small working progress dialog, a spinning wheel in the theme colour on a
 * dark square, shown while a screen loads.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context, int themeColor, int fadeColor) {
        super(context);
        setCancelable(false);
        ProgressBar wheel = new ProgressBar(context);
        wheel.setIndeterminate(true);
        wheel.getIndeterminateDrawable().setTint(themeColor);
        FrameLayout box = new FrameLayout(context);
        box.setPadding(32, 32, 32, 32);
        box.setBackgroundColor(fadeColor);
        box.addView(wheel);
        setContentView(box);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {
        private final Context context;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        /** The wheel's turning direction; this stand-in's wheel always turns the platform's way. */
        public Builder direction(int direction) {
            return this;
        }

        public Builder themeColor(int color) {
            themeColor = color;
            return this;
        }

        public Builder fadeColor(int color) {
            fadeColor = color;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context, themeColor, fadeColor);
        }
    }
}
