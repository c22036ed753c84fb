package config;

/**
 * Settings that a view module gives.
 */
public class Settings {
}
