package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.helpers.LogLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Reads a configuration in log4j properties syntax into the repository of LogManager; the loggers
 * it names are logmodel Loggers.
 */
public class PropertyConfigurator extends org.apache.log4j.PropertyConfigurator
{
    public PropertyConfigurator()
    {
        loggerFactory = new DefaultCategoryFactory();
    }

    public static void configure(String configFilename)
    {
        new PropertyConfigurator().doConfigure(configFilename, LogManager.getLoggerRepository());
        LogManager.isConfigLoad = true;
    }

    /**
     * Applies the file again whenever it changes, checking every delay milliseconds.
     */
    public static void configureAndWatch(String configFilename, long delay)
    {
        PropertyWatchdog watchdog = new PropertyWatchdog(configFilename);
        watchdog.setDelay(delay);
        watchdog.start();
    }

    /**
     * Makes sure that path exists, copying the classpath resource of that name to it when it does
     * not.
     *
     * @return 0 when path exists or was copied, 1 when the resource is missing, 2 when the copy
     *         failed
     */
    public static int resourcePrepared(String resource, String path)
    {
        File file = new File(path);
        if (file.exists())
        {
            return 0;
        }
        try (InputStream in = PropertyConfigurator.class.getClassLoader().getResourceAsStream(resource))
        {
            if (in == null)
            {
                return 1;
            }
            Files.copy(in, file.toPath());
            return 0;
        }
        catch (IOException e)
        {
            LogLog.error("Could not copy " + resource + " to " + path, e);
            return 2;
        }
    }
}
