package com.huawei.isimanager.logmodel.helpers;

/**
 * Checks a file every delay milliseconds and calls doOnChange when it has changed.
 */
public abstract class FileWatchdog extends org.apache.log4j.helpers.FileWatchdog
{
    protected FileWatchdog(String filename)
    {
        super(filename);
    }
}
