package component;

/**
 * Base of the plug-in components.
 */
public abstract class BaseComponent {
}
