// Stand-in for the app's ad library: the kinds of ad an AdManager serves.
package adtypes;

public enum AdMode {
    OPEN
}
