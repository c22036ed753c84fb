/*
 * Receives a map from views to their states; the default delegates to DefaultViewStates.apply.
 */
package app.view;

import android.view.View;

import java.util.Map;

import model.ViewState;

public interface ViewStateListener {
    ViewStateListener DEFAULT = DefaultViewStates::apply;

    void apply(Map<View, ViewState> viewStates);
}
