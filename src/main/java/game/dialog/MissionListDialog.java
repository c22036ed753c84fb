/*
 * Shows a five-column grid of tiles, completed ones first and pending ones after, under a title
 * holding the achievements label and TileUnlockManager's progress text. Both lists are filled once
 * in the constructor: completed is copied from the unlocked tiles, and pending is all tiles minus
 * those. The adapter maps one position range across both lists, and each tile is drawn from a key
 * parsed into a piece index and a tile number. show() sizes the dialog to 75% of the display
 * width.
 */
package game.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.grid.GridSpacingItemDecoration;
import app.link.ChessPieceRegistry;
import app.link.DimenIds;
import app.link.LayoutIds;
import app.link.StringIds2;
import app.link.ViewIds;
import app.tiles.unlock.TileUnlockManager;

import app.ui.BaseDialog;

import com.galnono.android.game.link.App;
import com.galnono.android.game.link.view.BoxTileView;

import util.ColorUtil;
import util.EInkSupport;

import java.util.ArrayList;
import java.util.List;

public class MissionListDialog extends BaseDialog {
    /**
     * Copied at construction, so tiles unlocked while the dialog is open do not appear until a new
     * dialog is built.
     */
    public List<String> completedMissions = new ArrayList<String>();
    public List<String> pendingMissions = new ArrayList<String>();

    public MissionListDialog(Context context, boolean dim, boolean cancelable) {
        super(context);
        this.setContentView(LayoutIds.link_dialog_mission_list);
        TextView tv = this.findViewById(ViewIds.tv_title);
        tv.setText(ColorUtil.getString(StringIds2.lib_achievements) + " (" + TileUnlockManager.getProgressText() + ")");

        if (dim && cancelable) {
            tv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        completedMissions.addAll(TileUnlockManager.unlockedTiles);
        pendingMissions.addAll(TileUnlockManager.allTiles);
        // removeAll drops every pending entry equal to a completed key, duplicates included.
        pendingMissions.removeAll(completedMissions);

        final RecyclerView rv = findViewById(ViewIds.rv_list);
        rv.setHasFixedSize(true);
        rv.addItemDecoration(new GridSpacingItemDecoration(ColorUtil.getDimension(DimenIds.dp6)));
        rv.setLayoutManager(new GridLayoutManager(context, 5));
        rv.setAdapter(new RecyclerView.Adapter<MissionViewHolder>() {

            @Override
            public MissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BoxTileView iv = new BoxTileView(context);
                iv.setBackgroundColor(0x16ffffff);
                int padding = ColorUtil.getDimension(DimenIds.dp8);
                iv.setPadding(padding, padding, padding, padding);
                return new MissionViewHolder(iv);
            }

            @Override
            public void onBindViewHolder(MissionViewHolder holder, int position) {
                // Positions below the completed count index completed; the rest index pending,
                // offset by that count. With 3 completed and 7 pending, position 2 is
                // completed[2], position 5 is pending[2], and the grid holds 10 cells.
                if (position < completedMissions.size()) {
                    // Element 0 of the parsed key picks the piece image and element 1 is the tile
                    // number. The third argument of setTile is true here and false for pending
                    // entries.
                    int[] tileKey = TileUnlockManager.parseTileKey(completedMissions.get(position));
                    Bitmap bitmap = ColorUtil.getBitmap(ChessPieceRegistry.getPieceImage(tileKey[0]));
                    // A failing setTile is caught and printed, so one bad tile does not stop the
                    // others from binding.
                    try {
                        holder.iv.setTile(bitmap, tileKey[1], true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int[] tileKey = TileUnlockManager.parseTileKey(pendingMissions.get(position - completedMissions.size()));
                    Bitmap bitmap = ColorUtil.getBitmap(ChessPieceRegistry.getPieceImage(tileKey[0]));
                    try {
                        holder.iv.setTile(bitmap, tileKey[1], false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public int getItemCount() {
                return completedMissions.size() + pendingMissions.size();
            }
        });

    }

    public class MissionViewHolder extends RecyclerView.ViewHolder {
        public MissionViewHolder(BoxTileView iv) {
            super(iv);
            this.iv = iv;
        }

        public BoxTileView iv;
    }

    @Override
    public void show() {
        // The float result is truncated by the cast: a 1080 px wide display gives 810 px.
        super.show((int) (EInkSupport.getDisplayWidth(App.application) * 0.75f));
    }
}
