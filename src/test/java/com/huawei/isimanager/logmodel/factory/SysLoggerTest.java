/*
 * Checks that SysLogger at DEBUG writes its messages, with their parameters, to log/sys.log. Setup
 * adds a SYS line that raises the level and names SYSFILE as the appender.
 */
package com.huawei.isimanager.logmodel.factory;

import static org.junit.Assert.assertTrue;

import com.huawei.isimanager.logmodel.TestHome;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class SysLoggerTest
{
    private static File home;

    @BeforeClass
    public static void debugLevel() throws Exception
    {
        // The added line comes after the default one, so it wins.
        home = TestHome.prepare("syslogger", "log4j.logger.SYS=DEBUG, SYSFILE");
    }

    @Test
    public void messagesWithTheirParamsReachTheSystemLog() throws Exception
    {
        SysLogger.info("SYSTESTINFO", new Object[] { "p1", 2 });
        SysLogger.error("prod", 5, "SYSTESTERROR");
        // Bytes are written as hex pairs: 1 and 0xAB give 01AB.
        SysLogger.debugBin(new byte[] { 1, (byte) 0xAB });
        assertTrue(SysLogger.isDebug());

        String log = new String(Files.readAllBytes(new File(home, "log/sys.log").toPath()));
        assertTrue(log, log.contains("INFO  SYSTESTINFO [p1, 2]"));
        assertTrue(log, log.contains("ERROR prod 5 SYSTESTERROR"));
        assertTrue(log, log.contains("DEBUG 01AB"));
    }
}
