package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void startsOnTheMainScreenWithTheDefaultCities() throws Exception {
        WeatherMIDlet midlet = Phone.start();
        System.out.println("version " + midlet.getAppProperty("MIDlet-Version") + " w " + AppHost.rootContainer.getWidth());
        assertEquals(3, WeatherStore.getLocations().size());
    }
}
