/*
 * Static holder that init fills with the application, used as the shared context, and with a
 * builder of resource ids. Every field stays null until init runs, so anything read before that is
 * null. The builder's setters each assign one or two fields and return the builder, so calls can
 * be chained; an id that is never set stays 0.
 */
package library;

import android.app.Application;
import android.content.Context;

/**
 * Shared library context: the application, its context and the dialog/button resources that the
 * app hands in at start-up.
 */
public class AppContext {
    public static Application application;
    public static Context context;
    public static LibConfigBuilder theme;

    public static void init(Application app, LibConfigBuilder builder) {
        application = app;
        // The application itself serves as the shared context, so the reference lives as long as
        // the process.
        context = app;
        theme = builder;
    }

    /**
     * Resource ids for the library's dialogs and buttons; each setter returns the builder.
     */
    public static class LibConfigBuilder {
        /**
         * Plain int fields default to 0, and any id left unset passes that 0 on to whatever reads
         * it.
         */
        public int dialogBackground, dialogTextColor, highlightButtonBackground, buttonBackground,
                secondaryButtonBackground, buttonTextColor, radioButtonDrawable, contentBackground,
                selectedContentBackground, toolbarDiamondIcon, toolbarPlayIcon;

        public LibConfigBuilder setDialogBackground(int res) {
            dialogBackground = res;
            return this;
        }

        public LibConfigBuilder setDialogTextColor(int res) {
            dialogTextColor = res;
            return this;
        }

        public LibConfigBuilder setHighlightButtonBackground(int res) {
            highlightButtonBackground = res;
            return this;
        }

        public LibConfigBuilder setButtonBackground(int res) {
            buttonBackground = res;
            return this;
        }

        public LibConfigBuilder setSecondaryButtonBackground(int res) {
            secondaryButtonBackground = res;
            return this;
        }

        public LibConfigBuilder setButtonTextColor(int res) {
            buttonTextColor = res;
            return this;
        }

        public LibConfigBuilder setRadioButtonDrawable(int res) {
            radioButtonDrawable = res;
            return this;
        }

        public LibConfigBuilder setContentBackground(int res) {
            contentBackground = res;
            return this;
        }

        public LibConfigBuilder setSelectedContentBackground(int res) {
            selectedContentBackground = res;
            return this;
        }

        /**
         * Sets both toolbar icons in one call, with the diamond icon first and the play icon
         * second.
         */
        public LibConfigBuilder setToolbarIcons(int diamond, int play) {
            toolbarDiamondIcon = diamond;
            toolbarPlayIcon = play;
            return this;
        }
    }
}
