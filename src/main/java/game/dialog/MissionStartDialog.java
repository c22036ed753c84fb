/*
 * Dialog that shows one tile with a count beneath it and a start button, styled from
 * AppContext.theme. Callers replace the button text and click action through setConfirmAction, and
 * fillTileRect gives them the tile's on-screen rectangle.
 */
package game.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import app.link.LayoutIds;
import app.link.StringIds2;
import app.link.ViewIds;

import app.ui.BaseDialog;

import com.galnono.android.game.link.view.BoxTileView;

import util.ColorUtil;

import library.AppContext;

public class MissionStartDialog extends BaseDialog {
    public BoxTileView tileView;
    public TextView confirm;
    public View.OnClickListener confirmListener;

    public MissionStartDialog(Context context, Bitmap tilePic, int tileNo, int tileNum) {
        super(context);

        setContentView(LayoutIds.link_mission_start);
        findViewById(ViewIds.v_root).setBackgroundResource(AppContext.theme.dialogBackground);

        tileView = findViewById(ViewIds.iv_box_tile);
        tileView.setCreateScaledBmp(true);
        tileView.setTile(tilePic, tileNo, true);

        TextView countView = findViewById(ViewIds.tv_tile_num);
        // Shows the count with an "x" prefix, e.g. 3 becomes "x3".
        countView.setText("x" + tileNum);

        confirm = findViewById(ViewIds.tv_confirm);
        confirm.setBackgroundResource(AppContext.theme.buttonBackground);
        confirm.setText(ColorUtil.getString(StringIds2.lib_start_game));
        confirm.setTextColor(ColorUtil.getColor(AppContext.theme.buttonTextColor));
    }

    /**
     * Writes the tile view's visible bounds, in global coordinates, into the caller's rect.
     */
    public void fillTileRect(Rect rect) {
        tileView.getGlobalVisibleRect(rect);
    }

    /**
     * Keeps the listener in confirmListener as well as attaching it, and replaces the default
     * start text.
     */
    public void setConfirmAction(String text, View.OnClickListener listener) {
        confirmListener = listener;
        confirm.setText(text);
        confirm.setOnClickListener(listener);
    }
}
