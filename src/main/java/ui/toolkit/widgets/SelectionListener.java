package ui.toolkit.widgets;

import app.ui.text.Owner;

/**
 * Told when the selection of an Owner changes.
 */
public interface SelectionListener {
	void onListSelect(Owner owner);
}
