/*
 * Shared styling and drawing helpers, all static. Most methods push a fixed set of sizes, fonts
 * and colours onto one widget type, and several return early on null. A static block loads a 30×30
 * wait animation centred on the screen. drawHeaderLine paints the strip under the header whose
 * position headerHeight and borderWidth also give OptionsScreen's layout. drawAntialiasedLine
 * draws a line between two points. It blends a pair of neighbouring pixels per step toward a
 * background colour using a 16-bit fixed-point accumulator.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import ui.toolkit.widgets.Decal;
import app.ui.text.Colors;
import app.ui.text.CommandBar;
import app.ui.text.Font;
import app.ui.text.FontFactory;
import ui.toolkit.widgets.ListBox;
import app.ui.text.Owner;
import app.ui.text.PagedText;
import app.ui.text.ScrollBase;
import app.ui.text.Separator;
import app.ui.text.Surface;
import app.ui.text.TextList;
import app.ui.text.Toggle;

public final class ScreenStyles
{
	/**
	 * Fonts handed to the detail view by styleDetailView.
	 */
	private static Font largeFont = FontFactory.getFont(24, true, false, false);
	private static Font smallFont = FontFactory.getFont(18, true, false, false);
	/**
	 * OptionsScreen adds these two values to get the top of its content area (27 by default).
	 */
	public static int borderWidth = 2;
	public static int headerHeight = 25;
	/**
	 * Stays null if the image fails to load, because the exception is only printed.
	 */
	protected static Decal waitAnimation;

	static
	{
		try
		{
			Image image = Image.createImage("/graphics/GDIGraphics/wait.png");
			// Subtraction binds before the shift, so a width of 240 gives (240-30)>>1 = 105.
			int x = WeatherStore.screenWidth - 30 >> 1;
			int y = WeatherStore.screenHeight - 30 >> 1;
			ScreenStyles.waitAnimation = new Decal(null, x, y, image, 30, 30, 0, 2, false);
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Sets one pixel by drawing a line whose two ends are the same point.
	 */
	private static void drawPixel(Surface c, int x, int y, int color)
	{
		c.setColor(color);
		c.drawLine(x, y, x, y);
	}

	public static void drawHeaderLine(Surface c)
	{
		if(c == null)
		{
			return;
		}
		// The strip is borderWidth tall, starts at y = headerHeight and spans the full screen
		// width.
		c.setColor(38368);
		c.fillRect(0, headerHeight, WeatherStore.screenWidth, borderWidth);
	}

	public static void drawAntialiasedLine(Surface c, int x0, int y0, int x1, int y1, int lineColor, int background)
	{
		// The ends are swapped so that y only ever increases; x may then run in either direction.
		if(y0 > y1)
		{
			int tmp = y0;
			y0 = y1;
			y1 = tmp;
			tmp = x0;
			x0 = x1;
			x1 = tmp;
		}
		drawPixel(c, x0, y0, lineColor);
		int dx = x1 - x0;
		int x_step = (dx >= 0) ? 1 : -1;
		if(dx < 0)
		{
			dx = -dx;
		}
		int dy = y1 - y0;
		// Exact horizontal, vertical and 45-degree lines are drawn solid in lineColor with no
		// blending.
		if(dy == 0)
		{
			while((dx--) != 0)
			{
				x0 += x_step;
				drawPixel(c, x0, y0, lineColor);
			}
			return;
		}
		if(dx == 0)
		{
			do
			{
				y0++;
				drawPixel(c, x0, y0, lineColor);
			}
			while((--dy) != 0);
			return;
		}
		if(dx == dy)
		{
			do
			{
				x0 += x_step;
				y0++;
				drawPixel(c, x0, y0, lineColor);
			}
			while((--dy) != 0);
			return;
		}
		// 16-bit fixed-point error accumulator; its high byte is the blend weight
		char intensity = '\0';
		int r0 = Colors.red(lineColor);
		int g0 = Colors.green(lineColor);
		int b0 = Colors.blue(lineColor);
		// Comparing this luminance with the background's decides which of the two neighbouring
		// pixels gets alpha and which gets its complement.
		double lum0 = r0 * 0.299D + g0 * 0.587D + b0 * 0.114D;
		if(dy > dx)
		{
			// Steep case: y advances one pixel per step. step is dx/dy in 16-bit fixed point; for
			// dx=3 and dy=10 it is 196608/10 = 19660.
			char step = (char)(((long)dx << 16) / dy);
			// Runs dy-1 times; the end pixel is drawn separately after the loop.
			while((--dy) > 0)
			{
				char oldIntensity = intensity;
				// char addition wraps at 65536, so a sum no larger than before means a wrap and
				// one step in x. With step 19660, the fourth step gives 78640-65536 = 13104, and x
				// moves.
				if((intensity += step) <= oldIntensity)
				{
					x0 += x_step;
				}
				y0++;
				// The high byte, 0 to 255; after one step of 19660 it is 76. alpha ^ 0xff equals
				// 255 - alpha.
				char alpha = (char)(intensity >> 8);
				int r1 = Colors.red(background);
				int g1 = Colors.green(background);
				int b1 = Colors.blue(background);
				double lum1 = r1 * 0.299D + g1 * 0.587D + b1 * 0.114D;
				// Each channel is placed weight/255 of the way from the smaller of the line and
				// background values toward the larger. The weight is alpha or its complement,
				// chosen by the luminance comparison.
				drawPixel(c, x0, y0, Colors.rgb(
					r1 > r0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (r1 - r0) + r0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (r0 - r1) + r1),
					g1 > g0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (g1 - g0) + g0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (g0 - g1) + g1),
					b1 > b0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (b1 - b0) + b0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (b0 - b1) + b1)));
				r1 = Colors.red(background);
				g1 = Colors.green(background);
				b1 = Colors.blue(background);
				lum1 = r1 * 0.299D + g1 * 0.587D + b1 * 0.114D;
				// The neighbour one step along x gets the opposite weight to the pixel just drawn.
				drawPixel(c, x0 + x_step, y0, Colors.rgb(
					r1 > r0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (r1 - r0) + r0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (r0 - r1) + r1),
					g1 > g0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (g1 - g0) + g0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (g0 - g1) + g1),
					b1 > b0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (b1 - b0) + b0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (b0 - b1) + b1)));
			}
			drawPixel(c, x1, y1, lineColor);
			return;
		}
		// Shallow case, mirroring the steep one: x advances every step, and y advances by one when
		// the accumulator wraps.
		char step = (char)(((long)dy << 16) / dx);
		while((--dx) > 0)
		{
			char oldIntensity = intensity;
			if((intensity += step) <= oldIntensity)
			{
				y0++;
			}
			x0 += x_step;
			char alpha = (char)(intensity >> 8);
			int r1 = Colors.red(background);
			int g1 = Colors.green(background);
			int b1 = Colors.blue(background);
			double lum1 = r1 * 0.299D + g1 * 0.587D + b1 * 0.114D;
			drawPixel(c, x0, y0, Colors.rgb(
				r1 > r0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (r1 - r0) + r0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (r0 - r1) + r1),
				g1 > g0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (g1 - g0) + g0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (g0 - g1) + g1),
				b1 > b0 ? (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (b1 - b0) + b0) : (int)((lum0 < lum1 ? alpha : alpha ^ 0xff) / 255D * (b0 - b1) + b1)));
			r1 = Colors.red(background);
			g1 = Colors.green(background);
			b1 = Colors.blue(background);
			lum1 = r1 * 0.299D + g1 * 0.587D + b1 * 0.114D;
			// The neighbour is the pixel directly below, with the complementary weight.
			drawPixel(c, x0, y0 + 1, Colors.rgb(
				r1 > r0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (r1 - r0) + r0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (r0 - r1) + r1),
				g1 > g0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (g1 - g0) + g0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (g0 - g1) + g1),
				b1 > b0 ? (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (b1 - b0) + b0) : (int)((lum0 < lum1 ? alpha ^ 0xff : alpha) / 255D * (b0 - b1) + b1)));
		}
		drawPixel(c, x1, y1, lineColor);		
	}

	public static void styleBar(CommandBar bar)
	{
		if(bar != null)
		{
			// Clears the bar before the details are applied again; onShow calls this when the
			// language changes.
			bar.reset();
			ScreenStyles.styleBarDetails(bar);
		}
		else
		{
			return;	
		}		
	}

	public static void styleText(PagedText text)
	{
		text.titleStyle = 12;
		text.defaultStyle = 14;
		text.headerStyle = 16;
	}

	public static void styleTextList(TextList list)
	{
		list.setTextInset(6);
		list.setLeftPadding(2);
	}

	public static void styleBarDetails(CommandBar bar)
	{
		bar.setAutoSize(true);
		bar.setFont(FontFactory.getFont(12, true, false, false));
		bar.setSelectedFont(FontFactory.getFont(12, true, false, false));
		bar.setLeftMargin(12);
		bar.setRightMargin(12);
		bar.setItemSpacing(8);
		bar.setTopPadding(1);
		bar.setBottomPadding(1);
		bar.setLeftInset(3);
		bar.setRightInset(3);
		bar.setArrowWidth(12);
		bar.setArrowHeight(4);
		bar.setCornerRadius(6);
		bar.setLineSpacing(1.6D);
		bar.setBordered(true);
		bar.setBackgroundColor(38368);
		bar.setBorderColor(38368);
		bar.setPressedBackgroundColor(38368);
		bar.setPressedBorderColor(38368);
		bar.setHighlightColor(0x68C0FF);
		bar.setTextColor(-1);
		// This later call runs after setBorderColor(38368), so -1 is the border colour that
		// remains.
		bar.setBorderColor(-1);
		bar.setMenuBackgroundColor(38368);
		bar.setMenuBorderColor(38368);
		bar.setMenuHighlightColor(0x68C0FF);
		bar.setMenuTextColor(-1);
		bar.setDisabledColor(0);
		bar.setMenuDisabledColor(0);
		bar.setMenuShadowColor(0);
		bar.setShadowColor(0);		
	}

	public static void styleList(ListBox list)
	{
		list.setBorderWidth(2);
		list.setBorderColor(0xBBBBBB);
		list.setItemHeight(15);
		list.setTextColor(0);
		list.setSelectedBackgroundColor(0x68C0FF);
		list.setSelectedBorderColor(0x68C0FF);
		list.setFont(FontFactory.getFont(14, true, false, false));
	}

	public static void styleChart(PriceChart chart)
	{
		chart.setBackgroundColor(0);
		chart.setFillColor(0x999FE2FD);
		chart.setLineColor(0x0FF0000);
		chart.setLeftMargin(52);
		chart.setBottomMargin(19);
		chart.setScale(0.5D);
	}

	public static void styleSeparator(Separator divider)
	{
		// Keeps y and height, and gives the same 6-pixel side insets OptionsScreen uses for its
		// lists.
		divider.setBounds(6, divider.getY(), WeatherStore.screenWidth - 12, divider.getHeight());
		divider.setColor(0x68C0FF);		
	}

	public static void styleSelector(Owner selector)
	{
		selector.setCircular(true);
		selector.setArrowSpacing(10);
		selector.setBorderWidth(2);
		selector.setTextPadding(4);		
	}

	public static void styleDetailView(WeatherDetailView detailView)
	{
		// setChartTop and setMarginLeft are called again further down; those later calls
		// (75 and 1) run last.
		detailView.setChartTop(122);
		detailView.setSecondaryFont(largeFont);
		detailView.setValueFont(smallFont);
		detailView.setUnitFont(FontFactory.getFont(14, true, false, false));
		detailView.setMarginLeft(6);
		detailView.setTopOffset(0);
		detailView.setIconX(0xf);
		detailView.setIconY(0xa);
		detailView.setImageMargin(2);
		detailView.setChartTop(75);
		detailView.setTopPadding(0);
		detailView.setSpacing(0);
		detailView.centerX = 94;
		detailView.setMarginLeft(1);		
	}

	public static void styleToggle(Toggle toggle, int initialIndex)
	{
		toggle.setBordered(true);
		toggle.setLineSpacing(1.4D);
		toggle.setFont(FontFactory.getFont(14, true, false, false));
		toggle.setItemSpacing(8);
		toggle.setCornerRadius(4);
		toggle.setLeftPadding(2);
		toggle.setRightPadding(2);
		toggle.setTopPadding(1);
		toggle.setBottomPadding(1);
		// The starting selection comes from the caller.
		toggle.setSelectedIndex(initialIndex);
		toggle.setBorderWidth(4);
		toggle.setBackgroundColor(38368);
		toggle.setTextColor(0);
		toggle.setSelectedBackgroundColor(0x68C0FF);
		toggle.setSelectedBorderColor(0x68C0FF);
		toggle.setBorderColor(0);
		toggle.setSelectedTextColor(-1);		
	}

	public static void styleScrollBar(ScrollBase scrollBar)
	{
		// A null scroll bar is ignored.
		if(null == scrollBar)
		{
			return;	
		}
		scrollBar.setBackgroundColor(16777215);
		scrollBar.setBorderColor(0xB5B5B5);
		scrollBar.setThumbColor(0xB5B5B5);
		scrollBar.setArrowColor(0xB5B5B5);		
	}
}
