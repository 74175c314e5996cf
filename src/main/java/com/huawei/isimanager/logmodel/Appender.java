package com.huawei.isimanager.logmodel;

/**
 * An appender of logmodel.
 */
public interface Appender extends org.apache.log4j.Appender
{
}
