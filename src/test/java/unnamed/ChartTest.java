/*
 * Tests the forecast chart of the weather screen, both through the phone and on its own. update
 * drives Menu > Update Forecast and closes the notice that follows, and day gives dates in March
 * 2026. The first test opens the chart, checks that the arrow keys keep the selected day inside
 * the shown range, and checks that FIRE returns to the details of that day. The second checks how
 * setRange pulls the selection into range and what handlePressed returns.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ChartTest {
    /** Menu > Update Forecast; waits for the program-update notice that follows and closes it. */
    static void update(AppHost host) throws Exception {
        Phone.press(Phone.RIGHT_SOFT, Phone.FIRE);
        // Polls every 100 ms for at most about ten seconds, then the assertion below fails if no
        // notice came.
        for (int i = 0; i < 100 && !host.notificationCenter.isVisible(); i++) {
            Thread.sleep(100);
        }
        assertTrue("no notice after the update", host.notificationCenter.isVisible());
        Phone.press(Phone.RIGHT_SOFT);
    }

    static CivilDate day(int d) {
        return CivilDate.ofDate(d, 3, 2026);
    }

    /** J5: Show Graph opens the chart, LEFT/RIGHT stay inside the forecast days, FIRE shows that day. */
    @Test
    public void showGraphStepsInsideTheForecastAndReturnsToTheChosenDay() throws Exception {
        Phone.startServer(30);
        Phone.start();
        AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        WeatherScreen screen = host.weatherScreen;
        update(host);
        assertNotNull(WeatherStore.getForecasts());
        PriceChart chart = (PriceChart) Phone.field(screen, "chart");
        WeatherDetailView details = (WeatherDetailView) Phone.field(screen, "infoPanel");
        assertFalse(chart.isVisible());

        Phone.press(Phone.LEFT_SOFT); // Show Graph
        assertTrue(chart.isVisible());
        assertFalse(details.isVisible());
        assertEquals(1, WeatherStore.getViewMode());
        // rangeIndex picks the entry of dayRanges on show; its first and last dates bound the key
        // steps checked below.
        DataSet shown = ((DataSet[]) Phone.field(screen, "dayRanges"))[((Integer) Phone.field(screen, "rangeIndex")).intValue()];
        long first = shown.firstDate.getTime();
        long last = shown.lastDate.getTime();
        assertTrue(last > first);

        Phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(first, chart.getSelectedDay().getTime());
        for (int i = 0; i < 8; i++) {
            Phone.press(Phone.RIGHT);
        }
        assertEquals(last, chart.getSelectedDay().getTime());
        Phone.press(Phone.LEFT);
        CivilDate chosen = new CivilDate(chart.getSelectedDay().getTime());
        // One LEFT from the last day steps back exactly 86400000 ms, that is one day.
        assertEquals(last - 86400000L, chosen.getTime());
        String status = (String) Phone.field(Phone.field(screen, "statusBar"), "text");
        // The status bar must name the chosen day set off by spaces, such as " 14 " for the 14th.
        assertTrue(status, status.contains(" " + chosen.getDayOfMonth() + " "));

        Phone.press(Phone.FIRE); // back to the details of that day
        assertTrue(details.isVisible());
        assertFalse(chart.isVisible());
        assertEquals(0, WeatherStore.getViewMode());
        assertEquals(chosen.getDayOfMonth(), details.getDate().getDayOfMonth());
        assertEquals(chosen.getMonth(), details.getDate().getMonth());
    }

    /** A new range pulls the selected day inside it; without a range the keys are not taken. */
    @Test
    public void newRangeKeepsTheSelectedDayInside() {
        PriceChart chart = new PriceChart(null, 0, 0, 176, 150);
        chart.setSelectedDay(day(10));
        chart.setRange(day(12), day(15));
        assertEquals(day(12).getTime(), chart.getSelectedDay().getTime());
        // With a range set, handlePressed returns false and, for these arguments, moves the
        // selection from day 12 to day 13.
        assertFalse(chart.handlePressed(Phone.LEFT, 5));
        assertEquals(day(13).getTime(), chart.getSelectedDay().getTime());
        chart.setRange(day(1), day(5));
        // Day 13 lies after the new range of days 1 to 5, so it is pulled back to day 5.
        assertEquals(day(5).getTime(), chart.getSelectedDay().getTime());
        // A range whose first day comes after its last counts as no range: handlePressed returns
        // true and day 5 stays selected.
        chart.setRange(day(5), day(1));
        assertTrue(chart.handlePressed(Phone.LEFT, 2));
        assertEquals(day(5).getTime(), chart.getSelectedDay().getTime());
    }
}
