package com.huawei.isimanager.logmodel.helpers;

import com.huawei.isimanager.logmodel.spi.ErrorHandler;

/**
 * Prints the first error it is given and ignores the others.
 */
public class OnlyOnceErrorHandler extends org.apache.log4j.helpers.OnlyOnceErrorHandler implements ErrorHandler
{
}
