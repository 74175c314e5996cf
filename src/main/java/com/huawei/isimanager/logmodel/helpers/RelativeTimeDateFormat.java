/*
 * Formats a Date as the number of milliseconds between it and the moment this formatter was
 * constructed, so an earlier date prints negative; parsing always returns null.
 */
package com.huawei.isimanager.logmodel.helpers;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.util.Date;

public class RelativeTimeDateFormat extends DateFormat {
    protected final long startTime = System.currentTimeMillis();

    public StringBuffer format( Date date , StringBuffer sbuf , FieldPosition fieldPosition)
    {
       return sbuf.append(date.getTime() - startTime);
    }
    public Date parse(String s, ParsePosition pos) { return null; }

	private static final long serialVersionUID = 4402547357921999674L;
}
