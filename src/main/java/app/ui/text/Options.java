/*
 * Holds two flags, enabled and wrap, which both start false.
 */
package app.ui.text;

final class Options {
    boolean enabled = false;
    boolean wrap = false;

    Options(Owner owner) {}
}
