package tasks;

/**
 * Task settings that a scheduler is made with.
 */
public class Settings {
}
