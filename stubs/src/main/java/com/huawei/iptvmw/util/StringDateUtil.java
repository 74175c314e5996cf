// Stand-in for the maker's com.huawei.iptvmw library, which can't be had: only the members that
// logman calls, written from its callers.
package com.huawei.iptvmw.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringDateUtil
{
    /**
     * Now, formatted with the given SimpleDateFormat pattern.
     */
    public static String getTodaytimeString(String pattern)
    {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
