/*
 * Three orientation modes: default, activity portrait and activity landscape.
 */
package app.ads;

public enum OrientationMode {
    DEFAULT,
    ACTIVITY_PORTRAIT,
    ACTIVITY_LANDSCAPE
}
