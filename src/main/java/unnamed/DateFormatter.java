package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a time sent by the server as milliseconds since the epoch, in a string.
 */
public class DateFormatter {

    public static String format(String millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
    }
}
