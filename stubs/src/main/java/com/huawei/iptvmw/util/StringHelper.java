// Stand-in for the maker's com.huawei.iptvmw library, which can't be had: only the members that
// logman calls, written from its callers.
package com.huawei.iptvmw.util;

public class StringHelper
{
    /**
     * The trimmed string, "" for null.
     */
    public static String getStrTrim(String str)
    {
        return str == null ? "" : str.trim();
    }
}
