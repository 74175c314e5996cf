package com.huawei.isimanager.logmodel;

/**
 * The levels of logmodel are those of log4j: DEBUG 10000, INFO 20000, WARN 30000, ERROR 40000,
 * FATAL 50000.
 */
public class Level extends org.apache.log4j.Level
{
    private static final long serialVersionUID = -5473416587213458208L;

    protected Level(int level, String levelStr, int syslogEquivalent)
    {
        super(level, levelStr, syslogEquivalent);
    }
}
