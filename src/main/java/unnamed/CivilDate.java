/*
 * Extends java.util.Date with calendar getters and setters that work in the default time zone's
 * local time. Each getter parses its field out of Date.toString(), whose text runs weekday, month,
 * day, hh:mm:ss, zone, year, and keeps the result in a per-instance cache where -1 means not
 * parsed yet; setTime and the setters reset that cache. The setters and ofDate build the instant
 * by arithmetic: days since 1970 times 86,400,000, with leap days from countLeapYears, minus the
 * zone offset from offsetAt. The static block records the offset in force at class load, which
 * offsetAt also uses as its fallback.
 */
package unnamed;

import java.util.Date;
import java.util.TimeZone;

public final class CivilDate extends Date {
    /**
     * Three-letter English abbreviations in calendar order, matched against the month token of
     * toString(); the month number is the index plus one.
     */
    private static final String[] monthNames;
    /**
     * Indexed by weekday number, 0 for Sunday to 6 for Saturday, as getWeekday returns it.
     */
    public static final String[] dayNames;
    /**
     * Each cached field holds -1 until its getter first parses toString(), or until a setter fills
     * it directly.
     */
    private int cachedHour;
    private int cachedDayOfMonth;
    private int cachedMonth;
    private int cachedYear;
    private int cachedWeekday;
    private int cachedDayPeriod;
    private int cachedMinute;
    /**
     * Offset in ms of the local wall clock from UTC at class load; also what offsetAt returns when
     * the zone rejects its arguments.
     */
    private static long timeZoneOffset;
    /**
     * One-entry memo for countLeapYears, shared by all instances: the last year and month asked
     * for and the count returned for them.
     */
    private static int leapCacheYear;
    private static int leapCacheMonth;
    private static int leapYearCount;

    public static long getTimeZoneOffset() {
        return CivilDate.timeZoneOffset;
    }

    public CivilDate(final long time) {
        super(time);
        this.cachedHour = -1;
        this.cachedDayOfMonth = -1;
        this.cachedMonth = -1;
        this.cachedYear = -1;
        this.cachedWeekday = -1;
        this.cachedDayPeriod = -1;
        this.cachedMinute = -1;
    }

    /**
     * Date's no-argument constructor takes the current time; the caches start empty as in the
     * other constructor.
     */
    public CivilDate() {
        this.cachedHour = -1;
        this.cachedDayOfMonth = -1;
        this.cachedMonth = -1;
        this.cachedYear = -1;
        this.cachedWeekday = -1;
        this.cachedDayPeriod = -1;
        this.cachedMinute = -1;
    }

    public final int getYear() {
        if (this.cachedYear == -1) {
            // The year is the last space-separated token, after the zone name.
            final String text = this.toString();
            this.cachedYear = Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1));
        }
        return this.cachedYear;
    }

    public final String getMonthName() {
        final int index = this.getMonth() - 1;
        // getMonth is 1-based. An unmatched month stays -1, which makes index -2, so null is
        // returned.
        if (index >= 0 && index < CivilDate.monthNames.length) {
            return CivilDate.monthNames[index];
        }
        return null;
    }

    public final int getMinute() {
        if (this.cachedMinute != -1) {
            return this.cachedMinute;
        }
        // The minute is the text between the first and second colons of the hh:mm:ss token.
        final String text = this.toString();
        final String afterHour = text.substring(text.indexOf(':') + 1);
        this.cachedMinute = Integer.parseInt(afterHour.substring(0, afterHour.indexOf(':')));
        return this.cachedMinute;
    }

    public final String getDayName() {
        final int weekday = this.getWeekday();
        if (weekday >= 0 && weekday < CivilDate.dayNames.length) {
            return CivilDate.dayNames[weekday];
        }
        return null;
    }

    public final int getMonth() {
        if (this.cachedMonth == -1) {
            final String text = this.toString();
            // The month name is the second token, after the weekday.
            final String afterWeekday = text.substring(text.indexOf(' ') + 1);
            final String monthText = afterWeekday.substring(0, afterWeekday.indexOf(' '));
            // If no name matches, cachedMonth stays -1 and the parse is repeated on every call.
            for (int i = 0; i < CivilDate.monthNames.length; ++i) {
                if (monthText.equals(CivilDate.monthNames[i])) {
                    this.cachedMonth = i + 1;
                    break;
                }
            }
        }
        return this.cachedMonth;
    }

    public final int getDayOfMonth() {
        if (this.cachedDayOfMonth == -1) {
            final String text = this.toString();
            final String afterWeekday = text.substring(text.indexOf(' ') + 1);
            final String afterMonth = afterWeekday.substring(afterWeekday.indexOf(' ') + 1);
            // The day is the third token; "05" parses to 5.
            this.cachedDayOfMonth = Integer.parseInt(afterMonth.substring(0, afterMonth.indexOf(' ')));
        }
        return this.cachedDayOfMonth;
    }

    public final int getWeekday() {
        if (this.cachedWeekday == -1) {
            final String text = this.toString();
            // The weekday is the first token; no match leaves -1, which getDayName turns into
            // null.
            final String weekdayText = text.substring(0, text.indexOf(' '));
            for (int i = 0; i < CivilDate.dayNames.length; ++i) {
                if (weekdayText.equals(CivilDate.dayNames[i])) {
                    this.cachedWeekday = i;
                    break;
                }
            }
        }
        return this.cachedWeekday;
    }

    public final int getHour() {
        if (this.cachedHour == -1) {
            final String text = this.toString();
            // The hour is the text before the first colon, after the last space before it;
            // "14:07:09" gives 14.
            final String beforeMinutes = text.substring(0, text.indexOf(':'));
            this.cachedHour = Integer.parseInt(beforeMinutes.substring(beforeMinutes.lastIndexOf(' ') + 1));
        }
        return this.cachedHour;
    }

    public final int getDayPeriod() {
        if (this.cachedDayPeriod == -1) {
            int period;
            final int hour = this.getHour();
            // Quarters of the day: hours 0 to 5 give 0, 6 to 11 give 1, 12 to 17 give 2, 18 to 23
            // give 3, so hour 14 gives 2; any hour of 24 or more gives -1.
            if (hour < 6) {
                period = 0;
            } else if (hour < 12) {
                period = 1;
            } else if (hour < 18) {
                period = 2;
            } else {
                period = -1;
                if (hour < 24) {
                    period = 3;
                }
            }
            this.cachedDayPeriod = period;
        }
        return this.cachedDayPeriod;
    }

    public final void setDate(final int day, final int month, final int year) {
        // Day count since 1 Jan 1970 with every February taken as 28 days and leap days added
        // separately; the loop adds the full months before month. Day 1, month 3, year 1970 gives
        // 0 plus 31 + 28 = 59 days.
        long millis = 86400000L * (day - 1 + 365 * (year - 1970) + countLeapYears(month, year));
        for (int i = 1; i < month; ++i) {
            millis += 86400000L * daysInMonth(i);
        }
        // The cache takes the arguments as given instead of reparsing the new instant; weekday,
        // period, hour and minute are left to be parsed later.
        this.cachedDayOfMonth = day;
        this.cachedMonth = month;
        this.cachedYear = year;
        this.cachedWeekday = -1;
        this.cachedDayPeriod = -1;
        this.cachedHour = -1;
        this.cachedMinute = -1;
        // Subtracting the offset at local midnight yields the instant the local clock reads 00:00
        // on that date; day 1, month 1, year 1970 in UTC+2 gives -7,200,000.
        super.setTime(millis - offsetAt(day, month, year, 0));
    }

    public final void setDateTime(final int day, final int month, final int year, final int hour, final int minute, final int second) {
        long millis = 86400000L * (day - 1 + 365 * (year - 1970) + countLeapYears(month, year));
        for (int i = 1; i < month; ++i) {
            millis += 86400000L * daysInMonth(i);
        }
        // Time of day added in ms: hour 14, minute 7, second 9 add 50,829,000.
        final long withHours = millis + hour * 3600000;
        final long withMinutes = withHours + minute * 60000;
        final long withSeconds = withMinutes + second * 1000;
        this.cachedHour = hour;
        this.cachedDayOfMonth = day;
        this.cachedMonth = month;
        this.cachedYear = year;
        this.cachedWeekday = -1;
        this.cachedDayPeriod = -1;
        this.cachedMinute = -1;
        // withSeconds - millis is the time of day in ms, so the offset is looked up at that
        // wall-clock time and a daylight-saving change during the day applies. Minute is not
        // cached here and is reparsed on demand.
        super.setTime(withSeconds - offsetAt(day, month, year, (int) (withSeconds - millis)));
    }

    /**
     * February is always 28 here because countLeapYears supplies the leap day; any month outside 1
     * to 12 counts 0 days.
     */
    private static int daysInMonth(final int month) {
        switch (month) {
            case 1: {
                return 31;
            }
            case 2: {
                return 28;
            }
            case 3: {
                return 31;
            }
            case 4: {
                return 30;
            }
            case 5: {
                return 31;
            }
            case 6: {
                return 30;
            }
            case 7: {
                return 31;
            }
            case 8: {
                return 31;
            }
            case 9: {
                return 30;
            }
            case 10: {
                return 31;
            }
            case 11: {
                return 30;
            }
            case 12: {
                return 31;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Same arithmetic as setDate, but returns a new instance whose caches are all unparsed.
     */
    public static CivilDate ofDate(final int day, final int month, final int year) {
        long millis = 86400000L * (day - 1 + 365 * (year - 1970) + countLeapYears(month, year));
        for (int i = 1; i < month; ++i) {
            millis += 86400000L * daysInMonth(i);
        }
        return new CivilDate(millis - offsetAt(day, month, year, 0));
    }

    /**
     * The zone's offset on the given date at the given wall-clock time of day, daylight saving
     * included, so a date in another season than today's gets its own.
     */
    private static long offsetAt(final int day, final int month, final int year, final int timeOfDay) {
        // The callers' day count is repeated here so the weekday argument for TimeZone.getOffset
        // can be derived from it.
        long days = day - 1 + 365 * (year - 1970) + countLeapYears(month, year);
        for (int i = 1; i < month; ++i) {
            days += daysInMonth(i);
        }
        try {
            // 1 Jan 1970 was a Thursday, weekday 5 when Sunday is 1.
            return TimeZone.getDefault().getOffset(1, year, month - 1, day, (int) ((days + 4) % 7) + 1, timeOfDay);
        } catch (IllegalArgumentException e) {
            // A day or month out of range is counted on as before, with today's offset.
            return CivilDate.timeZoneOffset;
        }
    }

    /**
     * Counts Gregorian leap years from 1970 through year (divisible by 4, centuries only if
     * divisible by 400), leaving out year itself when month is 1 or 2 since its 29 February is not
     * yet passed. Year 1976 with month 2 counts only 1972, giving 1; with month 3 it gives 2.
     * Years before 1970 give 0.
     */
    private static int countLeapYears(final int month, final int year) {
        // A repeat call with the same year and month returns the memo; each setter and ofDate asks
        // twice per date, once directly and once through offsetAt.
        if (year == CivilDate.leapCacheYear && CivilDate.leapCacheMonth == month) {
            return CivilDate.leapYearCount;
        }
        int count = 0;
        for (int i = 1970; i <= year; ++i) {
            if (i % 4 == 0 && (i % 100 != 0 || i % 400 == 0)) {
                if (i == year && month < 3) {
                    break;
                }
                ++count;
            }
        }
        CivilDate.leapCacheMonth = month;
        CivilDate.leapCacheYear = year;
        CivilDate.leapYearCount = count;
        return count;
    }

    /**
     * Overrides Date.setTime so every change of instant through it empties the caches before the
     * getters read toString() again.
     */
    public final void setTime(final long time) {
        this.cachedHour = -1;
        this.cachedDayOfMonth = -1;
        this.cachedMonth = -1;
        this.cachedYear = -1;
        this.cachedWeekday = -1;
        this.cachedDayPeriod = -1;
        this.cachedMinute = -1;
        super.setTime(time);
    }

    static {
        monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        dayNames = new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
        CivilDate.timeZoneOffset = 0L;
        // The memo starts keyed on -1 and -1, so it holds nothing for any real date.
        CivilDate.leapCacheYear = -1;
        CivilDate.leapCacheMonth = -1;
        CivilDate.leapYearCount = -1;
        // Offset between the local wall-clock time printed by Date.toString() and the actual instant.
        final long currentTimeMillis = System.currentTimeMillis();
        // Current time truncated to whole seconds, so 1,234,567 becomes 1,234,000 and the parsed
        // wall-clock fields match the instant passed on.
        final Date date = new Date(currentTimeMillis / 1000L * 1000L);
        String text = date.toString();
        final int year = Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1));
        text = date.toString();
        final String afterWeekday = text.substring(text.indexOf(' ') + 1);
        final String monthText = afterWeekday.substring(0, afterWeekday.indexOf(' '));
        int month = 0;
        for (int i = 0; i < CivilDate.monthNames.length; ++i) {
            if (monthText.equals(CivilDate.monthNames[i])) {
                month = i + 1;
                break;
            }
        }
        final String afterWeekday2 = text.substring(text.indexOf(' ') + 1);
        final String afterMonth = afterWeekday2.substring(afterWeekday2.indexOf(' ') + 1);
        final int day = Integer.parseInt(afterMonth.substring(0, afterMonth.indexOf(' ')));
        final String beforeMinutes = text.substring(0, text.indexOf(':'));
        final int hour = Integer.parseInt(beforeMinutes.substring(beforeMinutes.lastIndexOf(' ') + 1));
        final String afterHour = text.substring(text.indexOf(':') + 1);
        final int minute = Integer.parseInt(afterHour.substring(0, afterHour.indexOf(':')));
        final String afterHour2 = text.substring(text.indexOf(':') + 1);
        final String afterMinute = afterHour2.substring(afterHour2.indexOf(':') + 1);
        // The seconds are the digits between the second colon and the next space.
        final int second = Integer.parseInt(afterMinute.substring(0, afterMinute.indexOf(' ')));
        // The offset in force for the wall clock read above; for example, UTC+2 gives 7,200,000.
        CivilDate.timeZoneOffset = offsetAt(day, month, year, ((hour * 60 + minute) * 60 + second) * 1000);
    }
}
