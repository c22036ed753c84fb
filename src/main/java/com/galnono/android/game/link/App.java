/*
 * Sets up the application before anything else runs. onCreate calls initialize, which publishes
 * the application in two static fields and configures the library's dialog, button, radio button,
 * content and toolbar resources. It then runs the startup initializer and applies the saved theme.
 * All resources obtained through this application come through ResourcesWrapper.
 */
package com.galnono.android.game.link;

import android.app.Application;
import android.content.res.Resources;

import app.link.ColorIds;
import app.link.DrawableIds;

import theme.ResourcesWrapper;
import theme.ThemeManager;

import app.settings.GameSettings;

import startup.AppInitializer;

import library.AppContext;

public class App extends Application {
    public static Application application = null;

    public static void initialize(Application app) {
        // Both static references are set first, since library code such as the star view reads
        // AppContext.application.
        App.application = app;
        AppContext.application = app;
        AppContext.LibConfigBuilder builder = new AppContext.LibConfigBuilder();
        builder.setDialogBackground(DrawableIds.link_dialog_bg).setDialogTextColor(ColorIds.white).setHighlightButtonBackground(DrawableIds.link_btn_click_yellow_selector).setButtonBackground(DrawableIds.link_btn_click_blue_selector).setSecondaryButtonBackground(DrawableIds.link_btn_click_blue_selector)
                .setButtonTextColor(ColorIds.link_button_text).setRadioButtonDrawable(DrawableIds.link_radio_button_drawable).setContentBackground(DrawableIds.link_theme_content_bg).setSelectedContentBackground(DrawableIds.link_theme_content_bg_select)
                .setToolbarIcons(DrawableIds.link_toolbar_diamond, DrawableIds.link_toolbar_play);
        AppContext.init(App.application, builder);
        AppInitializer.init(App.application);
        // The theme is applied last, after the library and startup initializers have run.
        ThemeManager.getInstance().setTheme(GameSettings.getInstance().getTheme());
    }

    @Override
    public Resources getResources() {
        return ResourcesWrapper.wrap(super.getResources());
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        initialize(this);
    }
}
