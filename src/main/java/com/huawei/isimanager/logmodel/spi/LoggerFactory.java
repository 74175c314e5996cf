package com.huawei.isimanager.logmodel.spi;

import com.huawei.isimanager.logmodel.Logger;

/**
 * Makes the loggers of logmodel.
 */
public interface LoggerFactory extends org.apache.log4j.spi.LoggerFactory
{
    Logger makeNewLoggerInstance(String name);
}
