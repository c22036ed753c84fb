/*
 * Copies each ViewState's visibility onto its view; no other field is read, and an empty map
 * changes nothing.
 */
package app.view;

import android.view.View;

import java.util.Map;

import model.ViewState;

public final class DefaultViewStates {
    /**
     * Gives each view the visibility of its state.
     */
    public static void apply(Map<View, ViewState> viewStates) {
        for (Map.Entry<View, ViewState> entry : viewStates.entrySet()) {
            entry.getKey().setVisibility(entry.getValue().visibility);
        }
    }
}
