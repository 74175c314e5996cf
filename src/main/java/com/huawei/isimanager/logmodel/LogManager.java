package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.spi.LoggerFactory;

import org.apache.log4j.Hierarchy;
import org.apache.log4j.spi.LoggerRepository;

/**
 * Holds the one logger repository of logmodel. Its root is a logmodel Logger at DEBUG, and every
 * logger in it is made by DefaultCategoryFactory.
 */
public class LogManager
{
    private static final LoggerFactory factory = new DefaultCategoryFactory();

    private static final Hierarchy repository = new Hierarchy(newRootLogger());

    /** true once PropertyConfigurator.configure has loaded a configuration */
    static boolean isConfigLoad = false;

    private static Logger newRootLogger()
    {
        Logger root = new Logger("root");
        root.setLevel(Level.DEBUG);
        return root;
    }

    public static boolean getIsConfigLoad()
    {
        return isConfigLoad;
    }

    public static LoggerRepository getLoggerRepository()
    {
        return repository;
    }

    public static Logger getRootLogger()
    {
        return (Logger) repository.getRootLogger();
    }

    public static Logger getLogger(String name)
    {
        return getLogger(name, factory);
    }

    /** the logger "logBase.subSysId" */
    public static Logger getLogger(String logBase, String subSysId)
    {
        return getLogger(logBase + "." + subSysId);
    }

    /** the logger "logBase.subSysId.modelId" */
    public static Logger getLogger(String logBase, String subSysId, String modelId)
    {
        return getLogger(logBase + "." + subSysId + "." + modelId);
    }

    public static Logger getLogger(String name, LoggerFactory loggerFactory)
    {
        return (Logger) repository.getLogger(name, loggerFactory);
    }
}
