package util;

/**
 * Weekdays under the names the server and SimpleDateFormat("EEEE", Locale.US) give them.
 */
public enum DayOfWeek {
    /**
     * Order starts at Sunday, so ordinal() runs from 0 for Sunday to 6 for Saturday.
     */
    Sunday, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday
}
