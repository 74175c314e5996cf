/*
 * Checks the FormatDate helpers that move dates between separated forms such as 2004-02-29
 * 02:12:12 and packed ones such as 20040229021212, shift a packed date by one calendar field, and
 * return null for input they reject. Each shift keeps the length of the string it was given.
 */
package com.huawei.isimanager.logmodel.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;

public class FormatDateTest
{
    @Test
    public void convertsBetweenSeparatedAndPackedDates()
    {
        assertEquals("20040229", FormatDate.turnToDateString("2004-02-29"));
        assertEquals("20040229021212", FormatDate.turnToDateString("2004-02-29 02:12:12"));
        assertEquals("2004/02/29 02:12:12", FormatDate.formatDateString("20040229021212", '/'));
        assertEquals("2004-02-29", FormatDate.formatDateString("20040229", FormatDate.dateToken));
        assertEquals("021212", FormatDate.turnToTimeString("02:12:12"));
        assertEquals("02:12:12", FormatDate.formatTimeString("021212", FormatDate.timeToken));
    }

    @Test
    public void shiftsByEachFieldAcrossItsEnd()
    {
        // 29 February plus a year lands on 28 February, as 2005 has no 29th.
        assertEquals("20050228", FormatDate.stringDateAdd("20040229", Calendar.YEAR, 1));
        assertEquals("200502", FormatDate.stringDateAdd("200411", Calendar.MONTH, 3));
        assertEquals("200312", FormatDate.stringDateAdd("200401", Calendar.MONTH, -1));
        // 31 January plus a month is clamped to the last day of February, 29 in 2004.
        assertEquals("20040229", FormatDate.stringDateAdd("20040131", Calendar.MONTH, 1));
        assertEquals("20040301", FormatDate.stringDateAdd("20040228", Calendar.DATE, 2));
        // One hour after 23:59:59 on 31 December carries into the next day, month and year.
        assertEquals("20050101005959", FormatDate.stringDateAdd("20041231235959", Calendar.HOUR_OF_DAY, 1));
        assertEquals("200501010000", FormatDate.stringDateAdd("200412312359", Calendar.MINUTE, 1));
        assertEquals("20050101000000", FormatDate.stringDateAdd("20041231235959", Calendar.SECOND, 1));
        // 12:00 on 28 February to 00:00 on 1 March 2004 is 36 hours and gives 1, so a part day is
        // not counted as a whole one.
        assertEquals(1, FormatDate.distanceBetweenToDaytimeStr("20040228120000", "20040301000000"));
    }

    @Test
    public void rejectedInputGivesNull()
    {
        // WEEK_OF_YEAR is not a field stringDateAdd accepts.
        assertNull(FormatDate.stringDateAdd("20040229", Calendar.WEEK_OF_YEAR, 1));
        // Seven digits, month 13 and second 60 are each refused.
        assertNull(FormatDate.adjustDay("2004022", 1));
        assertNull(FormatDate.adjustMonth("200413", 1));
        assertNull(FormatDate.adjustSecond("20040229021260", 1));
        assertNull(FormatDate.stringDateToDate("20040229021"));
        assertNull(FormatDate.format14DateString("2004", '-'));
        assertNull(FormatDate.dateToStringDate("yyyy", new java.util.Date()));
    }
}
