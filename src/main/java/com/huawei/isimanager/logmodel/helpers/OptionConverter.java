package com.huawei.isimanager.logmodel.helpers;

/**
 * Converts option strings as log4j does.
 */
public class OptionConverter
{
    /**
     * A size such as "10MB", "500KB" or "2GB" in bytes; defaultSize when it can't be read.
     */
    public static long toFileSize(String value, long defaultSize)
    {
        return org.apache.log4j.helpers.OptionConverter.toFileSize(value, defaultSize);
    }
}
