package com.huawei.isimanager.logmodel.spi;

/**
 * Reports the errors of an appender.
 */
public interface ErrorHandler extends org.apache.log4j.spi.ErrorHandler
{
}
