/*
 * Time helpers for the cards and intents. a formats epoch milliseconds in the default locale and
 * zone, and d drops the seconds and milliseconds.
 */
package com.lantalio.atom.carpool.a.c;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class e {
    /** Formats the time with the pattern in the default time zone. */
    public static String a(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The departure time as the initiate screen takes it: cut to its whole minute. */
    public static long d(long time) {
        // 08:30:45.500 becomes 08:30:00.000. A negative time moves up toward zero instead.
        return time - time % (60 * 1000);
    }
}
