package model;

/**
 * A layout element that an action handler is given.
 */
public class Element {
}
