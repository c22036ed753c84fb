/*
 * Lets the player pick chess piece styles and a game background from one dialog, and charges
 * diamonds to unlock priced entries. buildDialog creates both sections with their items and click
 * listeners. Clicks on free items write to GameSettings and ask the activity to refresh. Priced
 * items go through showUnlockDialog, whose confirm button runs a callback that records the unlock,
 * spends the price and applies the choice. show sizes the dialog by orientation, and the remaining
 * methods forward to the dialog or report themeChanged.
 */
package game.dialog;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import game.widget.BackgroundSection;
import game.widget.ItemSelectListener;
import game.widget.PieceSection;
import game.widget.ThemePickerDialog;
import game.widget.UnlockDialog;

import app.link.ChessPieceRegistry;
import app.link.ColorIds;
import app.link.DimenIds;
import app.link.DrawableIds;
import app.link.StringIds2;
import app.link.effects.BitmapTile;
import app.navigation.ShopNavigator;
import app.settings.GameSettings;

import com.galnono.android.game.library.background.GameBackground;
import com.galnono.android.game.link.App;
import com.galnono.android.game.link.activity.GameActivity;

import game.link.RewardHelper;

import util.ColorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds the theme picker once, with a piece section and a background section. themeChanged is
 * cleared on each show() and set after the player changes a piece or background.
 */
public class ThemeDialogController {
   public GameActivity activity;
   public ThemePickerDialog dialog;
   public boolean themeChanged = false;

   public ThemeDialogController(GameActivity activity) {
      this.activity = activity;
      this.buildDialog();
      this.themeChanged = false;
   }

   /**
    * These static helpers let the anonymous listeners set the flag and open the unlock dialog;
    * setThemeChanged returns the value it stored.
    */
   public static boolean setThemeChanged(ThemeDialogController controller, boolean themeChanged) {
      controller.themeChanged = themeChanged;
      return themeChanged;
   }

   public static void requestUnlock(ThemeDialogController controller, ThemePickerDialog.ThemeItem item, Runnable onUnlocked) {
      controller.showUnlockDialog(item, onUnlocked);
   }

   public final void buildDialog() {
      ArrayList sections = new ArrayList();
      PieceSection pieceSection = new PieceSection();
      pieceSection.setType(1);
      pieceSection.setTitle(ColorUtil.getString(StringIds2.lib_piece));
      pieceSection.setButtonBackground(DrawableIds.link_button_bg_yellow);
      pieceSection.setSelectedIcon(DrawableIds.link_theme_select);
      ArrayList pieceItems = new ArrayList();
      ArrayList pieceIds = new ArrayList();
      // E-ink mode uses a separate piece list, and the background list below follows the same
      // switch.
      if (GameSettings.getInstance().isEInkMode()) {
         pieceIds.addAll(ChessPieceRegistry.getEInkPieces());
      } else {
         pieceIds.addAll(ChessPieceRegistry.getSelectablePieceIds());
      }

      // pieceIds and pieceItems are filled in the same order, so a click position indexes both
      // lists alike, and isItemSelected relies on that.
      Iterator iterator = pieceIds.iterator();

      while(iterator.hasNext()) {
         Integer pieceId = (Integer)iterator.next();
         PieceSection.PieceItem pieceItem = new PieceSection.PieceItem();
         pieceItem.id = pieceId;
         // Each thumbnail is decoded once, and the same Bitmap backs all six tiles, which differ
         // only in their index from 0 to 5.
         Bitmap bitmap = BitmapFactory.decodeResource(App.application.getResources(), ChessPieceRegistry.getPieceThumbnail(pieceId));
         pieceItem.tiles = new ArrayList();
         pieceItem.tiles.add(new BitmapTile(bitmap, 0, true));
         pieceItem.tiles.add(new BitmapTile(bitmap, 1, true));
         pieceItem.tiles.add(new BitmapTile(bitmap, 2, true));
         pieceItem.tiles.add(new BitmapTile(bitmap, 3, true));
         pieceItem.tiles.add(new BitmapTile(bitmap, 4, true));
         pieceItem.tiles.add(new BitmapTile(bitmap, 5, true));
         // A price above zero marks the piece as locked, and the click handler sends such items to
         // the unlock dialog.
         pieceItem.price = ChessPieceRegistry.getPieceUnlockCost(pieceId);
         pieceItem.lockIcon = DrawableIds.link_icon_lock;
         pieceItems.add(pieceItem);
      }

      pieceSection.setItems(pieceItems);
      // selectedPieces is read once here and then edited in place by the listener, with each
      // change written back through setPieceStyles; isItemSelected checks the same list.
      List selectedPieces = GameSettings.getInstance().getPieceStyles();
      pieceSection.setListener(new ItemSelectListener() {
         @Override
         public boolean isItemSelected(int position) {
            return selectedPieces.contains(pieceIds.get(position));
         }

         @Override
         public void onItemClick(int position) {
            // Positions outside the item list are ignored. Free items toggle membership in the
            // selection.
            if (position >= 0 && position < pieceItems.size()) {
               PieceSection.PieceItem item = (PieceSection.PieceItem)pieceItems.get(position);
               if (item.price <= 0) {
                  if (selectedPieces.contains(item.id)) {
                     // Removal needs at least two selected pieces, so the last one cannot be
                     // deselected. If the removed piece was the current style, the first remaining
                     // one takes over. For example, with selection [3, 7] and current style 7,
                     // clicking 7 leaves [3] and current style 3.
                     if (selectedPieces.size() >= 2) {
                        // Integer.valueOf makes this remove(Object), which removes the id by value
                        // rather than the element at index item.id.
                        selectedPieces.remove(Integer.valueOf(item.id));
                        GameSettings.getInstance().setPieceStyles(selectedPieces);
                        if (item.id == GameSettings.getInstance().getPieceStyle()) {
                           GameSettings.getInstance().setPieceStyle((Integer)selectedPieces.get(0));
                        }
                     }
                  } else {
                     selectedPieces.add(item.id);
                     GameSettings.getInstance().setPieceStyles(selectedPieces);
                  }

                  ThemeDialogController.this.activity.refreshGameTheme(true);
                  ThemeDialogController.setThemeChanged(ThemeDialogController.this, true);
               } else {
                  ThemeDialogController.requestUnlock(ThemeDialogController.this, item, new Runnable() {
                     @Override
                     public void run() {
                        // The unlock is stored under a key made from the prefix and the id.
                        // spendReward reads item.price, so the price must be spent before it is
                        // set to 0 below. Once it is 0, later clicks take the free path.
                        GameSettings.getInstance().putBoolean("KEY_UNLOCKED_PIECE" + item.id, true);
                        RewardHelper.spendReward(ThemeDialogController.this.activity, item.price);
                        selectedPieces.add(item.id);
                        GameSettings.getInstance().setPieceStyles(selectedPieces);
                        ThemeDialogController.setThemeChanged(ThemeDialogController.this, true);
                        item.price = 0;
                        ThemeDialogController.this.dialog.refresh();
                     }
                  });
               }

            }
         }
      });
      BackgroundSection backgroundSection = new BackgroundSection();
      backgroundSection.setTitle(ColorUtil.getString(StringIds2.lib_background));
      backgroundSection.setButtonBackground(DrawableIds.link_button_bg_yellow);
      // These ids are passed to GameBackground and ChessPieceRegistry as they are; only 99999 gets
      // special handling in this class.
      List backgroundIds = new ArrayList();
      if (!GameSettings.getInstance().isEInkMode()) {
         backgroundIds.add(15);
         backgroundIds.add(1);
         backgroundIds.add(12);
         backgroundIds.add(17);
         backgroundIds.add(10);
         backgroundIds.add(14);
         backgroundIds.add(53);
         backgroundIds.add(4);
         backgroundIds.add(19);
         backgroundIds.add(20);
         backgroundIds.add(21);
         // 99999 is the extra entry shown with the "new" toolbar icon
         backgroundIds.add(99999);
      } else {
         backgroundIds.add(19);
         backgroundIds.add(35);
         backgroundIds.add(38);
         backgroundIds.add(43);
      }

      ArrayList backgroundItems = new ArrayList();
      Iterator backgroundIterator = backgroundIds.iterator();

      while(backgroundIterator.hasNext()) {
         Integer backgroundId = (Integer)backgroundIterator.next();
         BackgroundSection.BackgroundItem backgroundItem = new BackgroundSection.BackgroundItem();
         backgroundItem.id = backgroundId;
         // 99999 uses the toolbar icon rather than a GameBackground preview.
         if (backgroundId == 99999) {
            backgroundItem.imageRes = DrawableIds.link_toolbar_new;
         } else {
            backgroundItem.imageRes = GameBackground.getPreview(backgroundId);
         }

         backgroundItem.price = ChessPieceRegistry.getBackgroundUnlockCost(backgroundId);
         backgroundItem.lockIcon = DrawableIds.link_icon_lock;
         // Animated and video backgrounds are marked playable and given the play icon.
         if (GameBackground.isAnimated(backgroundId) || GameBackground.isVideo(backgroundId)) {
            backgroundItem.playable = true;
            backgroundItem.playIcon = DrawableIds.link_theme_play;
         }

         backgroundItems.add(backgroundItem);
      }

      // scaleTypes is a parallel list with one entry per item in the same order; only 99999 gets
      // CENTER_INSIDE.
      ArrayList scaleTypes = new ArrayList();

      for(int i = 0; i < backgroundItems.size(); ++i) {
         if ((Integer)backgroundIds.get(i) != 99999) {
            scaleTypes.add(ImageView.ScaleType.FIT_CENTER);
         } else {
            scaleTypes.add(ImageView.ScaleType.CENTER_INSIDE);
         }
      }

      backgroundSection.setItems(backgroundItems);
      backgroundSection.setScaleTypes(scaleTypes);
      backgroundSection.setListener(new ItemSelectListener() {
         @Override
         public boolean isItemSelected(int position) {
            // A stored background of 99998 counts as the 99999 entry. For example, if settings
            // hold 99998, the item with id 99999 is highlighted; any other stored id must match an
            // item id exactly.
            int currentId = GameSettings.getInstance().getBackground();
            int selectedId = currentId;
            if (currentId == 99998) {
               selectedId = 99999;
            }

            return ((BackgroundSection.BackgroundItem)backgroundItems.get(position)).id == selectedId;
         }

         @Override
         public void onItemClick(int position) {
            if (position >= 0) {
               BackgroundSection.BackgroundItem item = (BackgroundSection.BackgroundItem)backgroundItems.get(position);
               // On a free entry, 99999 opens the shop and changes no setting. Any other id
               // becomes the background, the activity redraws it and the change is flagged.
               if (item.price <= 0) {
                  if (item.id == 99999) {
                     ShopNavigator.open(ThemeDialogController.this.activity);
                  } else {
                     GameSettings.getInstance().setBackground(item.id);
                     ThemeDialogController.this.activity.refreshBackground();
                     ThemeDialogController.setThemeChanged(ThemeDialogController.this, true);
                  }
               } else {
                  ThemeDialogController.requestUnlock(ThemeDialogController.this, item, new Runnable() {
                     @Override
                     public void run() {
                        // As with pieces, the unlock key is written and the price spent before the
                        // price is reset.
                        GameSettings.getInstance().putBoolean("KEY_UNLOCKED_BG" + item.id, true);
                        RewardHelper.spendReward(ThemeDialogController.this.activity, item.price);
                        // Unlocking the extra entry opens the shop and leaves both the background
                        // and the themeChanged flag unchanged.
                        if (item.id == 99999) {
                           ShopNavigator.open(ThemeDialogController.this.activity);
                           item.price = 0;
                           ThemeDialogController.this.dialog.refresh();
                        } else {
                           GameSettings.getInstance().setBackground(item.id);
                           ThemeDialogController.this.activity.refreshBackground();
                           ThemeDialogController.setThemeChanged(ThemeDialogController.this, true);
                           item.price = 0;
                           ThemeDialogController.this.dialog.refresh();
                        }
                     }
                  });
               }

            }
         }
      });
      sections.add(pieceSection);
      sections.add(backgroundSection);
      this.dialog = new ThemePickerDialog(this.activity, sections, ColorUtil.getColor(ColorIds.link_button_text), ColorUtil.getColor(ColorIds.white));
   }

   public final void showUnlockDialog(final ThemePickerDialog.ThemeItem item, final Runnable onUnlocked) {
      boolean notEnough = false;
      // The button label and action depend on this check. For example, with 30 diamonds and a
      // price of 50, the button shows the get-diamond text; with 80 diamonds it shows "-50".
      if (GameSettings.getInstance().getDiamonds() < item.price) {
         notEnough = true;
      }

      // The warning line is an empty string when the player can afford the item.
      UnlockDialog unlockDialog = new UnlockDialog(this.activity, ColorUtil.getString(StringIds2.lib_unlock), ColorUtil.getString(StringIds2.lib_current), GameSettings.getInstance().getDiamonds(), notEnough ? ColorUtil.getString(StringIds2.lib_not_enough_diamonds) : "");
      unlockDialog.setButtonTextColor(ColorUtil.getColor(ColorIds.link_button_text));
      String positiveText;
      if (notEnough) {
         positiveText = ColorUtil.getString(StringIds2.lib_get_diamond);
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append("-");
         builder.append(item.price);
         positiveText = builder.toString();
      }

      // needDiamonds fixes the outcome when the dialog opens; the balance is not read again on
      // click.
      final boolean needDiamonds = notEnough;
      unlockDialog.setPositiveButton(positiveText, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            if (needDiamonds) {
               ThemeDialogController.this.activity.showDiamondDialog();
            } else {
               // onUnlocked runs before dismiss, so its dialog.refresh happens while this unlock
               // dialog is still up.
               onUnlocked.run();
            }

            // Both branches close the unlock dialog; opening the diamond dialog does not retry the
            // unlock afterwards.
            unlockDialog.dismiss();
         }
      });
      unlockDialog.setNegativeButton(ColorUtil.getString(StringIds2.lib_button_cancel), new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            unlockDialog.dismiss();
         }
      });
      unlockDialog.show();
   }

   public void dismiss() {
      this.dialog.dismiss();
   }

   public boolean isThemeChanged() {
      return this.themeChanged;
   }

   public boolean isShowing() {
      return this.dialog.isShowing();
   }

   /**
    * The listener is set on the picker dialog itself, so it fires when the picker closes, not when
    * the unlock dialog closes.
    */
   public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
      this.dialog.setOnDismissListener(listener);
   }

   public void show() {
      this.themeChanged = false;
      int orientation = this.activity.getResources().getConfiguration().orientation;
      boolean landscape = true;
      // Landscape uses the dialog's default height.
      if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
         landscape = false;
      }

      if (!landscape) {
         // Portrait: height fits the header plus five and a half rows
         int height = ColorUtil.getDimension(DimenIds.dp48);
         height += ColorUtil.getDimension(DimenIds.dp16) + ColorUtil.getDimension(DimenIds.dp48);
         // If dp48, dp16 and dp72 resolve to 48, 16 and 72 px, the header is 48 + 16 + 48 = 112
         // and the rows add (16 + 72) * 5.5 = 484, for a height of 596. The int cast drops any
         // fraction.
         this.dialog.show((int)(height + (ColorUtil.getDimension(DimenIds.dp16) + ColorUtil.getDimension(DimenIds.dp72)) * 5.5D));
         return;
      }

      this.dialog.show();
   }
}
