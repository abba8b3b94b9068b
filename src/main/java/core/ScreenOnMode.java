package core;

/**
 * When the screen is kept on.
 */
public enum ScreenOnMode {
    ALWAYS_ON, PLAYING_ONLY, NEVER
}
