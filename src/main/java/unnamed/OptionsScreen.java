/*
 * Builds and runs a settings screen with three stacked selector lists, each under a centred label,
 * plus a command bar. onShow rebuilds the localized texts when the language index has changed,
 * then loads each list's index from WeatherStore unless skipNextRefresh is set. Keys pass through
 * the bar, then to the focused list, then to the UP/DOWN focus moves and FIRE. handleCommand fills
 * app.selectionDialog from the focused list on 12, writes all three indices to WeatherStore on 15,
 * and then hides the screen. The exception is a 12 arriving with no list focused, which returns
 * false and leaves the screen shown.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import ui.toolkit.commands.Command;
import ui.toolkit.commands.CommandListener;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Label;
import app.ui.text.Owner;
import app.ui.text.Widget;

public final class OptionsScreen extends Widget implements CommandListener
{
	/**
	 * Sees every key before the focused list does; onShow makes app its listener on every show.
	 */
	private CommandBar bar;
	private Vector firstChoices;
	private Vector secondChoices;
	private Vector thirdChoices;
	/**
	 * The focused list gets selectedColor as both background and border; the other lists get
	 * noneColor as background and normalColor as border.
	 */
	private int noneColor = -1;
	private int selectedColor = 0x68C0FF;
	private int normalColor = 0xBBBBBB;
	private int initialIndex = -1;
	/**
	 * Receives the keys and picks the list the selection dialog opens with; it is null until the
	 * first onShow and is then kept across shows.
	 */
	protected Owner focused;
	private Owner thirdList;
	private Owner firstList;
	private Owner secondList;
	private Label titleLabel;
	private Label firstLabel;
	private Label secondLabel;
	private String firstLabelText;
	private String secondLabelText;
	private String thirdLabelText;
	/**
	 * Set when the dialog is opened so that the next onShow keeps the lists' current indices. That
	 * onShow clears it, and so do commands 15 and 16.
	 */
	protected boolean skipNextRefresh = false;
	/**
	 * Language index the texts were last built for.
	 */
	private int lastLanguage = -1;
	private Label thirdLabel;
	private Font labelFont = FontFactory.getFont(14, true, false, false);
	private AppHost app;

	/**
	 * The bar sees each key first. Only if it returns true does the focused list get the key, and
	 * only if that also returns true are focus moves and FIRE handled. Always returns true.
	 */
	public final boolean handlePressed(int keyCode, int gameAction)
	{
		if(this.bar.handlePressed(keyCode, gameAction))
		{
			if(this.focused.handlePressed(keyCode, gameAction))
			{
				// DOWN moves focus forward through first, second, third and stops at the third.
				// Repaint runs even when focus did not move.
				if((keyCode <= 0) && (gameAction == Canvas.DOWN))
				{
					if(this.focused == this.firstList)
					{
						this.focused.setBackgroundColor(this.noneColor);
						this.focused.setBorderColor(this.normalColor);
						this.focused = this.secondList;
						this.focused.setBackgroundColor(this.selectedColor);
						this.focused.setBorderColor(this.selectedColor);
					}
					else if(this.focused == this.secondList)
					{
						this.focused.setBackgroundColor(this.noneColor);
						this.focused.setBorderColor(this.normalColor);
						this.focused = this.thirdList;
						this.focused.setBackgroundColor(this.selectedColor);
						this.focused.setBorderColor(this.selectedColor);
					}
					this.redraw();
				}
				else if((keyCode <= 0) && (gameAction == Canvas.UP))
				{
					if(this.focused == this.thirdList)
					{
						this.focused.setBackgroundColor(this.noneColor);
						this.focused.setBorderColor(this.normalColor);
						this.focused = this.secondList;
						this.focused.setBackgroundColor(this.selectedColor);
						this.focused.setBorderColor(this.selectedColor);
					}
					else if(this.focused == this.secondList)
					{
						this.focused.setBackgroundColor(this.noneColor);
						this.focused.setBorderColor(this.normalColor);
						this.focused = this.firstList;
						this.focused.setBackgroundColor(this.selectedColor);
						this.focused.setBorderColor(this.selectedColor);
					}
					this.redraw();
				}
				else if(gameAction == Canvas.FIRE)
				{
					// handleCommand answers 12 by loading the selection dialog from whichever list is
					// focused.
					this.app.goTo(12);
				}
			}
		}
		return true;	
	}

	/**
	 * A release reaches the focused list only if the bar passes it on; the list's answer is
	 * ignored.
	 */
	public final boolean handleReleased(int keyCode, int gameAction)
	{
		if(this.bar.handleReleased(keyCode, gameAction))
		{
			this.focused.handleReleased(keyCode, gameAction);
		}
		return true;	
	}

	/**
	 * Same routing as handleReleased, for repeated keys.
	 */
	public final boolean handleRepeated(int keyCode, int gameAction)
	{
		if(this.bar.handleRepeated(keyCode, gameAction))
		{
			this.focused.handleRepeated(keyCode, gameAction);
		}
		return true;	
	}

	/**
	 * Only the header line is drawn here; drawHeaderLine ignores a null graphics.
	 */
	public final boolean paint()
	{
		ScreenStyles.drawHeaderLine(this.graphics);
		return true;	
	}

	public OptionsScreen(AppHost app)
	{
		super(AppHost.rootContainer);
		this.app = app;
		setVisible(false);
		// The bar is two default-font lines tall.
		int barHeight = 2 * FontFactory.getDefaultFont().getHeight();
		this.bar = new CommandBar(this, barHeight);
		
		ScreenStyles.styleBarDetails(this.bar);
		int headerSpan = ScreenStyles.borderWidth + ScreenStyles.headerHeight;
		// Height is shared out among the three label-plus-list groups. For example, with height
		// 300, bar 30, headerSpan 27 and a label font 16 high: 300-30-27-20-16-20-2 = 185, then
		// 185>>1 = 92 and 92-5 = 87. The labels then sit at y 37, 124 and 211.
		int verticalSpace = this.height - this.bar.getBarHeight() - headerSpan - 20 - this.labelFont.getHeight() - 20 - 2;
		verticalSpace = (verticalSpace >> 1) - 5;
		this.titleLabel = new Label(this, 0, 5, "");
		Font font_large_bold = FontFactory.getFont(16, true, false, false);
		this.titleLabel.setFont(font_large_bold);
		this.firstLabel = new Label(this, 0, headerSpan + 10, "");
		// Each list is inset 6 pixels on both sides and starts 10 pixels below its label's bottom
		// edge.
		this.firstList = new Owner(this, 6, this.firstLabel.getY() + this.firstLabel.getHeight() + 10, this.getWidth() - 12, 20, 2);
		ScreenStyles.styleSelector(this.firstList);
		this.firstList.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
		this.secondLabel = new Label(this, 0, headerSpan + 10 + verticalSpace, "");
		this.secondList = new Owner(this, 6, this.secondLabel.getY() + this.secondLabel.getHeight() + 10, this.getWidth() - 12, 20, 2);
		ScreenStyles.styleSelector(this.secondList);
		this.secondList.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
		this.thirdLabel = new Label(this, 0, headerSpan + 10 + verticalSpace * 2, "");
		this.thirdList = new Owner(this, 6, this.thirdLabel.getY() + this.thirdLabel.getHeight() + 10, this.getWidth() - 12, 20, 2);
		ScreenStyles.styleSelector(this.thirdList);
		this.thirdList.setArrows(ImageCache.firstArrow, ImageCache.secondArrow);
		setVisible(false);
	}

	/**
	 * Only a TextEntryItem with a non-null entry is placed into the bar; any other command is
	 * ignored.
	 */
	public final void applyItem(Command command)
	{
		if((command instanceof TextEntryItem))
		{
			TextEntryItem item = (TextEntryItem)command;
			if(item.entry == null)
			{
				return;
			}
			TextEntryItem.placeEntry(item, this.bar);
		}
	}

	public final void onShow()
	{
		// lastLanguage starts at -1, so the first show builds all texts unless getLanguageIndex returns
		// -1. Later shows rebuild only when the index changes.
		if(this.lastLanguage != WeatherStore.getLanguageIndex())
		{
			this.lastLanguage = WeatherStore.getLanguageIndex();
			ScreenStyles.styleBar(this.bar);
			String text = LocalizedStrings.localize("se");
			Font font_large_bold = FontFactory.getFont(16, true, false, false);
			this.titleLabel.setText(text);
			// Horizontal centring: with width 240 and text width 100, x = 120 - 50 = 70.
			this.titleLabel.setBounds((this.getWidth() >> 1) - (font_large_bold.stringWidth(text) >> 1), this.titleLabel.getY(), this.titleLabel.getWidth(), this.titleLabel.getHeight());
			// The first and second Vectors are cleared and refilled, so the lists keep the same
			// object. The third list gets a new Vector on every rebuild.
			if(this.firstChoices == null)
			{
				this.firstChoices = new Vector();
			}
			else
			{
				this.firstChoices.removeAllElements();
			}
			this.firstChoices.addElement(LocalizedStrings.localize("eb"));
			this.firstChoices.addElement(LocalizedStrings.localize("nc"));
			this.firstList.setItems(this.firstChoices);
			this.firstLabelText = LocalizedStrings.localize("nb");
			this.firstLabel.setFont(this.labelFont);
			this.firstLabel.setText(this.firstLabelText);
			this.firstLabel.setBounds((this.getWidth() >> 1) - (this.labelFont.stringWidth(this.firstLabelText) >> 1), this.firstLabel.getY(), this.firstLabel.getWidth(), this.firstLabel.getHeight());
			if(this.secondChoices == null)
			{
				this.secondChoices = new Vector();
			}
			else
			{
				this.secondChoices.removeAllElements();
			}
			this.secondChoices.addElement(LocalizedStrings.localize("td"));
			this.secondChoices.addElement(LocalizedStrings.localize("rd"));
			this.secondChoices.addElement(LocalizedStrings.localize("hd"));
			this.secondList.setItems(this.secondChoices);
			this.secondLabelText = LocalizedStrings.localize("lg");
			this.secondLabel.setFont(this.labelFont);
			this.secondLabel.setText(this.secondLabelText);
			this.secondLabel.setBounds((this.getWidth() >> 1) - (this.labelFont.stringWidth(this.secondLabelText) >> 1), this.secondLabel.getY(), this.secondLabel.getWidth(), this.secondLabel.getHeight());
			this.thirdChoices = new Vector();
			this.thirdChoices.addElement(LocalizedStrings.localize("nd"));
			this.thirdChoices.addElement(LocalizedStrings.localize("pd"));
			this.thirdChoices.addElement(LocalizedStrings.localize("dd"));
			this.thirdList.setItems(this.thirdChoices);
			this.thirdLabelText = LocalizedStrings.localize("q");
			this.thirdLabel.setFont(this.labelFont);
			this.thirdLabel.setText(this.thirdLabelText);
			this.thirdLabel.setBounds((this.getWidth() >> 1) - (this.labelFont.stringWidth(this.thirdLabelText) >> 1), this.thirdLabel.getY(), this.thirdLabel.getWidth(), this.thirdLabel.getHeight());
		}
		if(!this.skipNextRefresh)
		{
			// List-to-setting pairing: first is units mode, second is wind unit, third is pressure
			// unit. It must match the setters in handleCommand and the item order above.
			this.firstList.setSelectedIndex(WeatherStore.getUnitsMode());
			this.thirdList.setSelectedIndex(WeatherStore.getPressureUnit());
			this.secondList.setSelectedIndex(WeatherStore.getWindUnit());
		}
		else
		{
			this.skipNextRefresh = false;
		}
		// Runs only on the first show: it focuses the first list and paints the other two
		// unfocused.
		if(this.focused == null)
		{
			this.focused = this.firstList;
			this.focused.setBackgroundColor(this.selectedColor);
			this.focused.setBorderColor(this.selectedColor);
			this.thirdList.setBackgroundColor(this.noneColor);
			this.thirdList.setBorderColor(this.normalColor);
			this.secondList.setBackgroundColor(this.noneColor);
			this.secondList.setBorderColor(this.normalColor);
		}
		this.bar.setListener(this.app);
		this.redraw();
		this.setVisible(true);
		AppHost.rootContainer.refresh();
	}

	public final boolean handleCommand(Command command)
	{
		// For 12, the dialog receives the focused list's label, its Vector (the same object, not a
		// copy), mode 18 and its current index.
		int id = command.getType();
		if(id == 12)
		{
			if(this.focused == this.firstList)
			{
				this.app.selectionDialog.title = this.firstLabelText;
				this.app.selectionDialog.items = this.firstChoices;
				this.app.selectionDialog.mode = 18;
				this.app.selectionDialog.selectedIndex = this.firstList.getSelectedIndex();
			}
			else if(this.focused == this.secondList)
			{
				this.app.selectionDialog.title = this.secondLabelText;
				this.app.selectionDialog.items = this.secondChoices;
				this.app.selectionDialog.mode = 18;
				this.app.selectionDialog.selectedIndex = this.secondList.getSelectedIndex();
			}
			else if(this.focused == this.thirdList)
			{
				this.app.selectionDialog.title = this.thirdLabelText;
				this.app.selectionDialog.items = this.thirdChoices;
				this.app.selectionDialog.mode = 18;
				this.app.selectionDialog.selectedIndex = this.thirdList.getSelectedIndex();
			}
			else
			{
				return false;
			}
			// The dialog returns here after OK or Back; either way the choices not yet stored
			// stay as they are.
			this.skipNextRefresh = true;
		}
		else if(id == 15)
		{
			// The indices are stored in the same pairing onShow reads back, and then saveState
			// persists them.
			WeatherStore.setPressureUnit(this.thirdList.getSelectedIndex());
			WeatherStore.setUnitsMode(this.firstList.getSelectedIndex());
			WeatherStore.setWindUnit(this.secondList.getSelectedIndex());
			WeatherStore.saveState();
			this.skipNextRefresh = false;
		}
		else if(id == 16)
		{
			this.skipNextRefresh = false;
		}
		// Reached by every command except an unmatched 12. Commands other than 12, 15 and 16 only
		// hide the screen.
		this.setVisible(false);
		return true;		
	}
}
