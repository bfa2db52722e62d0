/*
 * Declares one no-argument repaint method for implementing classes.
 */
package app.ui.text;

public interface Repaintable {
    public void repaint();
}
