/*
 * Holds a single boolean flag that starts out false.
 */
package unnamed;

final class ToggleFlag {
    boolean enabled;

    ToggleFlag() {
        this.enabled = false;
    }
}
