/*
 * Parses text into a Date, building a new SimpleDateFormat on each call, so no formatter state is
 * shared between threads.
 */
package td.enterprise.dmp.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /** Parses the text with the pattern. */
    public static Date format(String date, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(date);
    }
}
