package brinoria.tamil.aavaiyar.aathichudi.notification;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void convertStrTurns24HourTimeInto12Hour() {
        NotificationHelper helper = new NotificationHelper(RuntimeEnvironment.getApplication());
        assertEquals("12:05 AM", helper.convert_str("00:05"));
        assertEquals("09:30 AM", helper.convert_str("09:30"));
        assertEquals("12:00 PM", helper.convert_str("12:00"));
        assertEquals("11:59 PM", helper.convert_str("23:59"));
    }
}
