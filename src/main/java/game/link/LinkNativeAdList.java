/*
 * Supplies an AppInitializer configuration: a remote-config defaults resource, an ordered list of
 * ad entries built anew on each call, ads reported as disabled, and item type 7. One instance is
 * created eagerly when the nested Holder class initializes, and getDefault reaches it through
 * Holder.
 */
package game.link;

import util.ColorUtil;

import app.link.ColorIds;
import app.link.DrawableIds;
import app.link.XmlIds;

import java.util.ArrayList;
import java.util.List;

import app.AdItem;
import app.AppInitializer;
import nativead.NativeAdItem;
import nativead.NativeAdStyle;

public class LinkNativeAdList extends AppInitializer {

    /**
     * Returns Holder's static field, so every call yields the same object unless that public field
     * is reassigned.
     */
    public static final LinkNativeAdList getDefault() {
        return Holder.getInstance();
    }

    @Override
    public int getConfigDefaultsRes() {
        return XmlIds.link_remote_config_defaults;
    }

    @Override
    public List<AdItem> buildItems() {
        List<AdItem> items = new ArrayList<>();

        // Colors and drawables are resolved when the list is built. This one style object is
        // shared by all three NativeAdItem entries, so changing any field changes all of them.
        NativeAdStyle style = new NativeAdStyle();
        style.textColor = ColorUtil.getColor(ColorIds.link_native_ad_txt_color);
        style.secondaryTextColor = ColorUtil.getColor(ColorIds.link_native_ad_txt2_color);
        style.buttonBackground = ColorUtil.getDrawable(DrawableIds.link_ad_button_bg01);
        style.buttonTextColor = ColorUtil.getColor(ColorIds.link_native_ad_btn_txt_color);
        style.background = ColorUtil.getDrawable(DrawableIds.link_board_bg);
        // Ids 7000 to 7002 each get a styled NativeAdItem of type 2 and then a plain AdItem of
        // type 3 with the same id.
        items.add(new NativeAdItem(2, 7000, style, true));
        items.add(new AdItem(3, 7000));
        items.add(new NativeAdItem(2, 7001, style, true));
        items.add(new AdItem(3, 7001));
        items.add(new NativeAdItem(2, 7002, style, true));
        items.add(new AdItem(3, 7002));
        // Ids 7003 to 7011 and 7014 each appear twice, type 1 then type 0. Id 7012 appears once
        // with type 0, and 7013 once with type 4.
        items.add(new AdItem(1, 7003));
        items.add(new AdItem(0, 7003));
        items.add(new AdItem(1, 7004));
        items.add(new AdItem(0, 7004));
        items.add(new AdItem(1, 7005));
        items.add(new AdItem(0, 7005));
        items.add(new AdItem(1, 7006));
        items.add(new AdItem(0, 7006));
        items.add(new AdItem(1, 7007));
        items.add(new AdItem(0, 7007));
        items.add(new AdItem(1, 7008));
        items.add(new AdItem(0, 7008));
        items.add(new AdItem(1, 7009));
        items.add(new AdItem(0, 7009));
        items.add(new AdItem(1, 7010));
        items.add(new AdItem(0, 7010));
        items.add(new AdItem(1, 7011));
        items.add(new AdItem(0, 7011));
        items.add(new AdItem(0, 7012));

        items.add(new AdItem(4, 7013));

        items.add(new AdItem(1, 7014));
        items.add(new AdItem(0, 7014));

        return items;
    }

    @Override
    public  boolean isAdEnabled() {
        return false;
    }

    @Override
    public int getItemType() {
        return 7;
    }

    public static final class Holder {
        public static LinkNativeAdList instance = new LinkNativeAdList();

        public static LinkNativeAdList getInstance() {
            return instance;
        }
    }
}
