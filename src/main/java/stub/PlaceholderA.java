/*
 * Declares an empty final class that has no fields or methods.
 */
package stub;

public final class PlaceholderA {
}
