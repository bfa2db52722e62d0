/*
 * Starts the local forecast server with a 30-day trial, lets the program finish one update, and
 * checks the program-update notice that follows: its title, type, text, change list and
 * Download/Back keys, and that Download leads to one recorded request.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;
import org.junit.Test;

/** J7: after a successful update the program-update feed is read and offered with Download. */
public class UpdateCheckTest {
    @Test
    public void updateNoticeOffersDownload() throws Exception {
        Phone.startServer(30);
        Phone.start();
        final AppHost host = ((WeatherMIDlet) Phone.midlet()).host;
        Vector urls = NoticeTest.recordRequests();
        NoticeTest.update(host);
        Notification n = UpdateTest.shownNotice(host);
        assertEquals("Update Info", n.title);
        assertEquals(3, n.type);
        assertEquals("\"Weather 1.0.1\" is available. Do you want to download it?\n", n.text);
        // The subtitle doubles as the failure message; indexOf > 0 also requires neither fragment
        // to open the text.
        assertTrue(n.subtitle, n.subtitle.indexOf(" Faster start-up\n") > 0 && n.subtitle.indexOf(" 96 ") > 0);
        assertFalse(WeatherStore.isAutoRefresh()); // checked once
        assertEquals("Download", NoticeTest.bar(host).getItems()[0].text);
        assertEquals("Back", NoticeTest.bar(host).getItems()[1].text);
        // The left soft key takes the first bar item, Download.
        Phone.press(Phone.LEFT_SOFT);
        assertEquals(1, urls.size());
        assertEquals("http://weather.vendor.example/download/weather_low.jad", urls.elementAt(0));
    }
}
