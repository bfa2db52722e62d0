/*
 * Holds a title and its text as two package-visible strings.
 */
package unnamed;

public final class TextPair {
    String title;
    String text;
}
