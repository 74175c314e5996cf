package com.huawei.isimanager.logmodel.spi;

import java.sql.Connection;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * An event of logmodel, as JDBCAppender reads it.
 */
public class LoggingEvent extends org.apache.log4j.spi.LoggingEvent
{
    private static final long serialVersionUID = 6211620406046542226L;

    public LoggingEvent(String fqnOfCategoryClass, Category logger, Priority level, Object message,
        Throwable throwable)
    {
        super(fqnOfCategoryClass, logger, level, message, throwable);
    }

    /**
     * No event is logged with a connection of its own yet, so this is null and JDBCAppender opens
     * one.
     */
    public Connection getDbConnection()
    {
        return null;
    }
}
