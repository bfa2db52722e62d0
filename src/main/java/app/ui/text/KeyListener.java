package app.ui.text;

public interface KeyListener {
    /**
     * Called once for each item the command bar fires.
     */
    void onEvent(Event event);
}
