/*
 * Turns today's day of week, taken from the default calendar and time zone, into a single-bit mask
 * value for a week that starts on Saturday.
 */
package com.selravan.kids.extra;

import java.util.Calendar;

public class WeekDayUtil {
    public static int getWeekDayMask() {
        // Mask bits: Sat=1, Sun=2, Mon=4, Tue=8, Wed=16, Thu=32, Fri=64
        int calendarDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // Example: on a Wednesday Calendar gives 4 and the method returns 16.
        switch (calendarDay) {
            case Calendar.SUNDAY:
                calendarDay = 2;
                break;
            case Calendar.MONDAY:
                calendarDay = 4;
                break;
            case Calendar.TUESDAY:
                calendarDay = 8;
                break;
            case Calendar.WEDNESDAY:
                calendarDay = 16;
                break;
            case Calendar.THURSDAY:
                calendarDay = 32;
                break;
            case Calendar.FRIDAY:
                calendarDay = 64;
                break;
            case Calendar.SATURDAY:
                calendarDay = 1;
                break;
            // DAY_OF_WEEK is always 1 to 7, so this branch is not taken.
            default:
                break;
        }
        return calendarDay;
    }
}
