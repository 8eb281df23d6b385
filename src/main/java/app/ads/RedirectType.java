/*
 * Three redirect kinds: none, direct or indirect.
 */
package app.ads;

public enum RedirectType {
    NONE,
    DIRECT,
    INDIRECT
}
