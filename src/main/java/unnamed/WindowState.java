/*
 * Declares an enum with no constants.
 */
package unnamed;

public enum WindowState {
}
