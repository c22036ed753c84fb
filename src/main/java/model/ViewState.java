/*
 * Holds a single visibility value for a view.
 */
package model;

/**
 * The state that DefaultViewStates.apply gives a view.
 */
public class ViewState {
    public int visibility;
}
