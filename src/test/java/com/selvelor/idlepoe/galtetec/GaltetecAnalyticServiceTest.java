/*
 * Checks that GaltetecAnalyticService drops events sent before initialize, attaches appended data
 * to every later event, and sends empty data after clearData. It reads the results back as
 * "AppsFlyer event <name><data>" log lines.
 */
package com.selvelor.idlepoe.galtetec;

import static org.junit.Assert.assertEquals;

import com.galtetec.interactivesdk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GaltetecAnalyticServiceTest {
    @Test
    public void eventsBeforeInitializeAreDroppedAndDataLastsUntilCleared() {
        GameHost.start();
        GaltetecAnalyticService analytics = new GaltetecAnalyticService();
        // Data appended before initialize is kept, which is why level_up carries level=3.
        analytics.appendData("level", 3);
        analytics.trackEvent("early");

        analytics.initialize();
        analytics.trackEvent("level_up");
        // Appending the same key again replaces 3 with 4, rather than adding a second entry.
        analytics.appendData("level", 4);
        analytics.trackEvent("boss");
        analytics.clearData();
        analytics.trackEvent("quit");

        List<String> events = GameHost.logs(Utils.TAG);
        events.removeIf(line -> !line.startsWith("AppsFlyer event"));
        assertEquals(List.of("AppsFlyer event level_up{level=3}", "AppsFlyer event boss{level=4}",
                "AppsFlyer event quit{}"), events);
    }
}
