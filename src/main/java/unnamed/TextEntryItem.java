package unnamed;

import app.ui.text.CommandBar;
import app.ui.text.Event;
import java.util.Vector;
import ui.toolkit.commands.Command;
import ui.toolkit.widgets.SoftKeys;

/**
 * A command of the host's table together with the soft-key item that stands for it in a bar.
 */
public final class TextEntryItem extends Command {
    public Event entry;

    TextEntryItem(int id, Event entry) {
        super(id);
        this.entry = entry;
    }

    /**
     * Puts the item on the soft key of its side. The first item of a side becomes the key's own
     * item; from the second on, all of them go to the key's pop-up list, ordered by position. An
     * item already in the bar is not placed twice.
     */
    static void placeEntry(TextEntryItem item, CommandBar bar) {
        int slot = item.entry.action == SoftKeys.LEFT ? SoftKeys.LEFT : SoftKeys.RIGHT;
        Event current = bar.getItems()[slot];
        Vector list = bar.getLists()[slot];
        if (current == item.entry || (list != null && list.contains(item.entry))) {
            return;
        }
        if (current == null && (list == null || list.isEmpty())) {
            bar.setItem(slot, item.entry);
            return;
        }
        if (current != null) {
            bar.setItem(slot, null);
            bar.showItem(slot, current);
        }
        bar.showItem(slot, item.entry);
    }
}
