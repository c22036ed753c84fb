/*
 * Lays out one equal-width cell per reward in a single row inside a ConfirmDialog, keeping the
 * cells so their text colour can be set together. The negative button's listener is wrapped so the
 * dialog dismisses after that listener runs.
 */
package b2;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ui.ConfirmDialog;
import app.util.DimenUtil;
import library.AppContext;

/**
 * The 7-day login reward: one cell a day with its label and diamonds, today's cell marked. Either
 * button closes it.
 */
public class LoginRewardDialog extends ConfirmDialog {
    public final List<TextView> dayViews = new ArrayList<>();

    public LoginRewardDialog(Context context, String title, int today, List<Integer> rewards, List<String> labels) {
        super(context, title, null);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < rewards.size(); i++) {
            // Cell text is the label, a newline, then "+" and the reward, e.g. "+10"; labels needs
            // at least as many entries as rewards.
            TextView cell = addText(row, labels.get(i) + "\n+" + rewards.get(i));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(12);
            // Today's cell uses the selected background
            cell.setBackgroundResource(i + 1 == today ? AppContext.theme.selectedContentBackground : AppContext.theme.contentBackground);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            // 2 dp on each side leaves 4 dp between neighbouring cells.
            lp.leftMargin = lp.rightMargin = DimenUtil.dpToPx(2);
            cell.setLayoutParams(lp);
            dayViews.add(cell);
        }
        addContent(row);
    }

    @Override
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        super.setNegativeButton(text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
    }

    public void setDayTextColor(int color) {
        for (TextView view : dayViews) {
            view.setTextColor(color);
        }
    }
}
