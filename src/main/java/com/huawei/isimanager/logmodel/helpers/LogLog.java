package com.huawei.isimanager.logmodel.helpers;

/**
 * The internal messages of logmodel, printed as log4j prints its own.
 */
public class LogLog extends org.apache.log4j.helpers.LogLog
{
}
