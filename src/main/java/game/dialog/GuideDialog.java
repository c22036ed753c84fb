/*
 * Shows a guide pager inside a dialog. addPages fills the page list, the constructor adds one dot
 * per page, and a PagerAdapter inflates an image-and-text view for each page on demand. A
 * page-change listener recolours the dots and tracks the selected index in currentPage. Pages must
 * be added before the dots and the adapter are built, since both read the list.
 */
package game.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.BaseDialog;

import app.link.ColorIds;
import app.link.DrawableIds;
import app.link.GuideResources;
import app.link.LayoutIds;
import app.link.StringIds2;

import theme.ThemeManager;
import inflater.ViewInflater;

import util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends BaseDialog {

    public ViewPager viewPager;
    public int selectedDotColor;
    public int unselectedDotColor;
    /**
     * Each entry also owns its dot view, which is set after the entry is created, when the dots
     * are built.
     */
    public List<GuidePage> pages = new ArrayList<GuideDialog.GuidePage>();
    public int currentPage = 0;

	public GuideDialog(Context context) {
		super(context);
		
        setContentView(ViewInflater.from(getContext()).inflate(LayoutIds.link_dialog_guide, null));

        selectedDotColor = ColorUtil.getColor(ColorIds.white);
        unselectedDotColor = ColorUtil.getColor(ColorIds.link_white_80);

        // Must run before the dot loop and the adapter, both of which read pages.
        addPages();

        viewPager = findViewById(GuideResources.viewpager);
        // One dot per page under the pager
        LinearLayout dots = findViewById(GuideResources.ll_dots);
        for (GuidePage page : pages) {
            page.dotView = new ImageView(getContext());
            page.dotView.setImageResource(DrawableIds.lib_dot);
            page.dotView.setPadding(8, 0, 8, 0);
            dots.addView(page.dotView);
        }
        // Keeps up to five pages on each side of the current one alive instead of re-inflating
        // them.
        viewPager.setOffscreenPageLimit(5);

        final ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Greys the previous dot, colours the new one, then records the new index; an
                    // index outside pages is caught and printed instead of thrown.
                    pages.get(currentPage).dotView.setColorFilter(unselectedDotColor);
                    pages.get(position).dotView.setColorFilter(selectedDotColor);
                    currentPage = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        // Called by hand before attaching so the first dot starts coloured; with currentPage
        // already 0, it greys and then recolours the same dot.
        listener.onPageSelected(0);

        viewPager.addOnPageChangeListener(listener);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = ViewInflater.from(getContext())
                        .inflate(LayoutIds.link_guide_page, null);
                ImageView image = view.findViewById(GuideResources.iv_guide);
                GuidePage page = pages.get(position);
				image.setImageResource(page.imageRes);
                ((TextView) view.findViewById(GuideResources.tv_desc)).setText(page.descRes);
                // The page view is added to the pager and returned as its own key, which
                // isViewFromObject matches by identity.
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }

        });


    }

    public final void addPages() {
        // Only one page is added, so the pager shows one page and one dot.
        pages.add(new GuidePage(DrawableIds.link_guide_01, StringIds2.link_guide_text_1));
    }

    public static class GuidePage {

        public int imageRes;
        public int descRes;
        public ImageView dotView;

        public GuidePage(int img, int desc) {
            // The image is resolved through the current theme once, when the page is created.
            imageRes = ThemeManager.getInstance().getThemedRes(img);
            descRes = desc;
        }
    }
}
