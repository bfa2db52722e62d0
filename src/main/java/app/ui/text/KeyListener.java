package app.ui.text;

public interface KeyListener {
    /**
     * Called once for each key event.
     */
    void onEvent(Event keyEvent);
}
