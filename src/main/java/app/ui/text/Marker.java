/*
 * Holds a line and column position and a visibility flag.
 */
package app.ui.text;

final class Marker {
    public int line, column;
    public boolean visible;
}
