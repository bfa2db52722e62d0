package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.text.Font;
import app.ui.text.FontFactory;
import app.ui.text.Surface;
import app.ui.text.Widget;

/**
 * The forecast chart: one column per day from the range start to the range end, the day's high
 * and low temperatures as two lines over the value range, the band between them filled, and the
 * selected day marked. LEFT/RIGHT move the selected day inside the range and FIRE goes back to the
 * details of that day; both report to the listener.
 */
public final class PriceChart extends Widget {
    private static final long DAY = 86400000L;
    /** Gap kept free right of the last column and above the plot, in pixels. */
    private static final int RIGHT_PAD = 6;
    private static final int TOP_PAD = 8;

    public WeatherScreen listener;

    private DataSet dataSet;
    /** The selected day, always a local midnight; getSelectedDay hands out this object. */
    private final CivilDate selectedDay = new CivilDate(0L);
    private final CivilDate referenceDay = new CivilDate(0L);
    private final CivilDate rangeStart = new CivilDate(0L);
    private final CivilDate rangeEnd = new CivilDate(0L);
    private final CivilDate scratch = new CivilDate(0L);
    private boolean hasRange = false;
    /** Top and bottom of the value axis: the highest high and the lowest low. */
    private int topValue = 100;
    private int bottomValue = 0;

    private Image redMarker;
    private Image blueMarker;
    /** ARGB; the alpha byte blends it over the background. */
    private int fillColor = 0x999FE2FD;
    /** Colour of the high line; the low line is drawn in lowLineColor. */
    private int lineColor = 0xFF0000;
    private int lowLineColor = 0x3399FF;
    private int labelColor = 0xFFFFFF;
    private int gridColor = 0x404040;
    private int leftMargin = 52;
    private int bottomMargin = 19;
    /** Head-room above the top value and below the bottom value, in grid steps. */
    private double scale = 0.5D;
    /** Index of the first day drawn when the range has more days than fit. */
    private int firstVisible = 0;
    private Font labelFont = FontFactory.getFont(12, true, false, false);

    public PriceChart(Widget parent, int x, int y, int w, int h) {
        super(parent, x, y, w, h);
    }

    public final void setFillColor(int color) {
        this.fillColor = color;
    }

    public final void setLineColor(int color) {
        this.lineColor = color;
    }

    public final void setLeftMargin(int margin) {
        this.leftMargin = margin;
    }

    public final void setBottomMargin(int margin) {
        this.bottomMargin = margin;
    }

    public final void setScale(double scale) {
        this.scale = scale;
    }

    public final void setRedMarker(Image image) {
        this.redMarker = image;
    }

    public final void setBlueMarker(Image image) {
        this.blueMarker = image;
    }

    /**
     * top is the value at the top of the chart (the highest high), bottom the one at the bottom
     * (the lowest low). The order of the two does not matter.
     */
    public final synchronized void setValueRange(int top, int bottom) {
        this.topValue = Math.max(top, bottom);
        this.bottomValue = Math.min(top, bottom);
    }

    /** Selects the day of the given date. */
    public final synchronized void setSelectedDay(CivilDate date) {
        toMidnight(this.selectedDay, date);
    }

    /** The day drawn as today. */
    public final synchronized void setReferenceDay(CivilDate date) {
        toMidnight(this.referenceDay, date);
    }

    public final synchronized CivilDate getSelectedDay() {
        return this.selectedDay;
    }

    /** The first and last day the chart shows; the selected day is kept between them. */
    public final synchronized void setRange(CivilDate first, CivilDate last) {
        toMidnight(this.rangeStart, first);
        toMidnight(this.rangeEnd, last);
        this.hasRange = this.rangeEnd.getTime() >= this.rangeStart.getTime();
        this.clampSelection();
    }

    public final synchronized void setDataSet(DataSet data) {
        this.dataSet = data;
    }

    /** Shows the range from its first day, scrolled only as far as the selected day needs. */
    public final synchronized void scrollFully() {
        this.firstVisible = 0;
        this.scrollToSelection(0);
    }

    /**
     * Scrolls so the selected day is visible; when the view has to move, the selected day lands
     * offset columns from the left edge.
     */
    public final synchronized void scrollToSelection(int offset) {
        int visible = this.visibleDays();
        int count = this.dayCount();
        int index = this.selectedIndex();
        if (index < this.firstVisible || index >= this.firstVisible + visible) {
            this.firstVisible = index - offset;
        }
        if (this.firstVisible > count - visible) {
            this.firstVisible = count - visible;
        }
        if (this.firstVisible < 0) {
            this.firstVisible = 0;
        }
        this.redraw();
    }

    /**
     * LEFT and RIGHT move the selected day and FIRE returns to the details of that day. Those keys
     * return false (consumed); every other key returns true.
     */
    public final boolean handlePressed(int keyCode, int gameAction) {
        switch (gameAction) {
            case Canvas.LEFT:
            case Canvas.RIGHT:
                synchronized (this) {
                    if (!this.hasRange) {
                        return true;
                    }
                    long step = gameAction == Canvas.LEFT ? -DAY : DAY;
                    long target = this.selectedDay.getTime() + step;
                    if (target < this.rangeStart.getTime() || target > this.rangeEnd.getTime()) {
                        return true;
                    }
                    this.scratch.setTime(target + (DAY >> 1));
                    toMidnight(this.selectedDay, this.scratch);
                    this.scrollToSelection(gameAction == Canvas.LEFT ? 0 : this.visibleDays() - 1);
                }
                if (this.listener != null) {
                    this.listener.refreshTime();
                }
                this.redraw();
                return false;
            case Canvas.FIRE:
                if (this.listener != null) {
                    this.listener.showDetails();
                }
                return false;
            default:
                return true;
        }
    }

    /** A held LEFT/RIGHT keeps stepping. */
    public final boolean handleRepeated(int keyCode, int gameAction) {
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT) {
            return this.handlePressed(keyCode, gameAction);
        }
        return true;
    }

    public final boolean handleReleased(int keyCode, int gameAction) {
        return gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction != Canvas.FIRE;
    }

    public final synchronized boolean paint() {
        Surface g = this.graphics;
        // Without a background colour (-1) the chart is drawn over white.
        int background = this.backgroundColor == -1 ? 0xFFFFFF : this.backgroundColor;
        if (this.backgroundColor != -1) {
            g.setColor(background);
            g.fillRect(0, 0, this.width, this.height);
        }
        g.setFont(this.labelFont);
        int count = this.dayCount();
        if (count <= 0 || this.dataSet == null || this.dataSet.quotes == null) {
            return true;
        }
        int plotTop = TOP_PAD + (this.labelFont.getHeight() >> 1);
        int plotBottom = this.height - this.bottomMargin;
        int plotLeft = this.leftMargin;
        int plotRight = this.width - RIGHT_PAD;
        if (plotBottom - plotTop < 4 || plotRight - plotLeft < 4) {
            return true;
        }
        int visible = Math.min(this.visibleDays(), count);
        int column = (plotRight - plotLeft) / visible;

        // The day values of the visible columns, -1000 where a day has no reading.
        int[] highs = new int[visible];
        int[] lows = new int[visible];
        int top = -1000;
        int bottom = -1000;
        for (int i = 0; i < visible; ++i) {
            this.scratch.setTime(this.rangeStart.getTime() + (this.firstVisible + i) * DAY + (DAY >> 1));
            UvLevel level = this.findDay(this.scratch);
            highs[i] = level == null ? -1000 : level.highTemp;
            lows[i] = level == null ? -1000 : level.lowTemp;
            if (highs[i] != -1000 && (top == -1000 || highs[i] > top)) {
                top = highs[i];
            }
            if (lows[i] != -1000 && (bottom == -1000 || lows[i] < bottom)) {
                bottom = lows[i];
            }
        }
        // The given range wins unless it is unset (-1000) or leaves a reading outside.
        int hi = this.topValue;
        int lo = this.bottomValue;
        if (hi == -1000 || (top != -1000 && top > hi)) {
            hi = top != -1000 ? top : bottom;
        }
        if (lo == -1000 || (bottom != -1000 && bottom < lo)) {
            lo = bottom != -1000 ? bottom : top;
        }
        if (hi == -1000 || lo == -1000) {
            hi = 30;
            lo = 0;
        }
        int step = gridStep(hi - lo);
        int pad = (int) (step * this.scale + 0.5D);
        int axisTop = hi + pad;
        int axisBottom = lo - pad;
        if (axisTop <= axisBottom) {
            axisTop = axisBottom + 1;
        }
        int span = plotBottom - plotTop;

        // Grid lines and value labels at whole steps.
        int first = axisBottom - floorMod(axisBottom, step);
        if (first < axisBottom) {
            first += step;
        }
        for (int v = first; v <= axisTop; v += step) {
            int y = valueY(v, axisTop, axisBottom, plotTop, span);
            g.setColor(this.gridColor);
            g.drawLine(plotLeft, y, plotRight, y);
            String label = Integer.toString(v) + "\u00B0";
            g.setColor(this.labelColor);
            g.drawString(label, plotLeft - 4 - this.labelFont.stringWidth(label), y - (this.labelFont.getHeight() >> 1));
        }

        int selected = this.selectedIndex() - this.firstVisible;
        int band = blend(this.fillColor, background);
        // The selected day's column is lit with the fill colour's own shade.
        if (selected >= 0 && selected < visible) {
            g.setColor(blend(this.fillColor & 0x00FFFFFF | 0x40000000, background));
            g.fillRect(plotLeft + selected * column, plotTop, column, span + 1);
        }
        // The band between the two lines, one vertical line per pixel column.
        g.setColor(band);
        for (int i = 0; i + 1 < visible; ++i) {
            if (highs[i] == -1000 || lows[i] == -1000 || highs[i + 1] == -1000 || lows[i + 1] == -1000) {
                continue;
            }
            int x0 = plotLeft + i * column + (column >> 1);
            int x1 = x0 + column;
            for (int x = x0; x <= x1; ++x) {
                int hv = valueY(highs[i], axisTop, axisBottom, plotTop, span) * (x1 - x) + valueY(highs[i + 1], axisTop, axisBottom, plotTop, span) * (x - x0);
                int lv = valueY(lows[i], axisTop, axisBottom, plotTop, span) * (x1 - x) + valueY(lows[i + 1], axisTop, axisBottom, plotTop, span) * (x - x0);
                g.drawLine(x, hv / column, x, lv / column);
            }
        }
        // The two temperature lines.
        for (int i = 0; i + 1 < visible; ++i) {
            int x0 = plotLeft + i * column + (column >> 1);
            if (highs[i] != -1000 && highs[i + 1] != -1000) {
                ScreenStyles.drawAntialiasedLine(g, x0, valueY(highs[i], axisTop, axisBottom, plotTop, span), x0 + column, valueY(highs[i + 1], axisTop, axisBottom, plotTop, span), this.lineColor, background);
            }
            if (lows[i] != -1000 && lows[i + 1] != -1000) {
                ScreenStyles.drawAntialiasedLine(g, x0, valueY(lows[i], axisTop, axisBottom, plotTop, span), x0 + column, valueY(lows[i + 1], axisTop, axisBottom, plotTop, span), this.lowLineColor, background);
            }
        }
        // Markers, the selected day's values and the day labels.
        for (int i = 0; i < visible; ++i) {
            int x = plotLeft + i * column + (column >> 1);
            if (highs[i] != -1000) {
                int y = valueY(highs[i], axisTop, axisBottom, plotTop, span);
                this.drawMarker(g, this.redMarker, this.lineColor, x, y);
                if (i == selected) {
                    String text = Integer.toString(highs[i]) + "\u00B0";
                    g.setColor(this.labelColor);
                    g.drawString(text, x - (this.labelFont.stringWidth(text) >> 1), Math.max(0, y - 4 - this.labelFont.getHeight()));
                }
            }
            if (lows[i] != -1000) {
                int y = valueY(lows[i], axisTop, axisBottom, plotTop, span);
                this.drawMarker(g, this.blueMarker, this.lowLineColor, x, y);
                if (i == selected) {
                    String text = Integer.toString(lows[i]) + "\u00B0";
                    g.setColor(this.labelColor);
                    g.drawString(text, x - (this.labelFont.stringWidth(text) >> 1), Math.min(plotBottom - this.labelFont.getHeight(), y + 4));
                }
            }
            this.scratch.setTime(this.rangeStart.getTime() + (this.firstVisible + i) * DAY + (DAY >> 1));
            String day = LocalizedStrings.localize(this.scratch.getDayName());
            if (this.labelFont.stringWidth(day) > column) {
                day = Integer.toString(this.scratch.getDayOfMonth());
            }
            boolean today = this.scratch.getDayOfMonth() == this.referenceDay.getDayOfMonth() && this.scratch.getMonth() == this.referenceDay.getMonth() && this.scratch.getYear() == this.referenceDay.getYear();
            int labelX = x - (this.labelFont.stringWidth(day) >> 1);
            int labelY = plotBottom + ((this.bottomMargin - this.labelFont.getHeight()) >> 1);
            if (i == selected) {
                g.setColor(this.lineColor);
                g.fillRect(labelX - 2, labelY, this.labelFont.stringWidth(day) + 4, this.labelFont.getHeight());
                g.setColor(this.labelColor);
            } else {
                g.setColor(today ? band : this.labelColor);
            }
            g.drawString(day, labelX, labelY);
            if (today) {
                g.drawLine(labelX, labelY + this.labelFont.getHeight() - 1, labelX + this.labelFont.stringWidth(day), labelY + this.labelFont.getHeight() - 1);
            }
        }
        // Axis lines.
        g.setColor(this.labelColor);
        g.drawLine(plotLeft, plotTop, plotLeft, plotBottom);
        g.drawLine(plotLeft, plotBottom, plotRight, plotBottom);
        return true;
    }

    private void drawMarker(Surface g, Image image, int color, int x, int y) {
        if (image != null) {
            g.drawImage(image, x - (image.getWidth() >> 1), y - (image.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(color);
            g.fillCircle(x, y, 3);
        }
    }

    /**
     * The quote of the day holding the given instant: its day, month and year must match, and a
     * "Day" period quote (2) wins over the others. Null when the day has none.
     */
    private UvLevel findDay(CivilDate day) {
        Vector quotes = this.dataSet.quotes;
        UvLevel found = null;
        for (int i = 0; i < quotes.size(); ++i) {
            UvLevel level = (UvLevel) quotes.elementAt(i);
            if (level.dayOfMonth == day.getDayOfMonth() && level.month == day.getMonth() && level.year == day.getYear()) {
                if (found == null || level.period == 2) {
                    found = level;
                }
            }
        }
        return found;
    }

    private int dayCount() {
        if (!this.hasRange) {
            return 0;
        }
        return (int) ((this.rangeEnd.getTime() - this.rangeStart.getTime() + (DAY >> 1)) / DAY) + 1;
    }

    private int selectedIndex() {
        if (!this.hasRange) {
            return 0;
        }
        long delta = this.selectedDay.getTime() - this.rangeStart.getTime();
        return (int) ((delta + (delta < 0 ? -(DAY >> 1) : DAY >> 1)) / DAY);
    }

    /**
     * As many days as fit with columns just wide enough for a day number; a column too narrow for
     * the day name shows the number instead.
     */
    private int visibleDays() {
        int room = this.width - this.leftMargin - RIGHT_PAD;
        int columnWidth = Math.max(this.labelFont.stringWidth("30") + 8, 18);
        return Math.max(1, room / columnWidth);
    }

    private void clampSelection() {
        if (!this.hasRange) {
            return;
        }
        if (this.selectedDay.getTime() < this.rangeStart.getTime()) {
            this.selectedDay.setTime(this.rangeStart.getTime());
        } else if (this.selectedDay.getTime() > this.rangeEnd.getTime()) {
            this.selectedDay.setTime(this.rangeEnd.getTime());
        }
    }

    private static void toMidnight(CivilDate target, CivilDate source) {
        target.setDate(source.getDayOfMonth(), source.getMonth(), source.getYear());
    }

    private static int valueY(int value, int top, int bottom, int plotTop, int span) {
        return plotTop + (top - value) * span / (top - bottom);
    }

    /** A step of 1, 2 or 5 times a power of ten that gives at most five grid lines. */
    private static int gridStep(int range) {
        int step = 1;
        while (true) {
            if (range <= step * 5) {
                return step;
            }
            if (range <= step * 10) {
                return step * 2;
            }
            if (range <= step * 25) {
                return step * 5;
            }
            step *= 10;
        }
    }

    private static int floorMod(int value, int step) {
        int mod = value % step;
        return mod < 0 ? mod + step : mod;
    }

    /** Puts an ARGB colour over an RGB background by its alpha byte. */
    private static int blend(int argb, int background) {
        int alpha = (argb >>> 24) & 0xFF;
        if (alpha == 0) {
            alpha = 0xFF;
        }
        int r = (((argb >> 16) & 0xFF) * alpha + ((background >> 16) & 0xFF) * (255 - alpha)) / 255;
        int g = (((argb >> 8) & 0xFF) * alpha + ((background >> 8) & 0xFF) * (255 - alpha)) / 255;
        int b = ((argb & 0xFF) * alpha + (background & 0xFF) * (255 - alpha)) / 255;
        return (r << 16) | (g << 8) | b;
    }
}
