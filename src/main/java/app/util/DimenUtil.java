/*
 * Rounds dp to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, cast to 28.
 */
package app.util;

import library.AppContext;

/**
 * Converts dp to pixels with the screen's density.
 */
public class DimenUtil {

    public static int dpToPx(float dp) {
        return (int) (dp * AppContext.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
