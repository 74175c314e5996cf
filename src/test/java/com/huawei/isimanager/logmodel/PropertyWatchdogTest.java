/*
 * Checks that the watchdog rereads the config after a change and sets the refresh flag. SYS starts
 * at INFO; the test rewrites it to WARN and polls until the level changes.
 */
package com.huawei.isimanager.logmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.isimanager.logmodel.factory.SysLogger;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class PropertyWatchdogTest
{
    @Test
    public void aChangedConfigIsAppliedAndTheRefreshFlagSet() throws Exception
    {
        File home = TestHome.prepare("watch");
        assertTrue(SysLogger.isInfo());
        File config = new File(home, "config/logmod.config");
        PropertyConfigurator.configureAndWatch(config.getPath(), 100);
        ShareMem flag = new ShareMem(new File(home, "temp/.refresh.tmp").getPath());
        // The flag is set to 0 here, so reading 1 later shows the watchdog wrote it.
        flag.shmget();
        flag.writeFlag(0);

        String text = new String(Files.readAllBytes(config.toPath()));
        Files.write(config.toPath(), text.replace("log4j.logger.SYS=INFO", "log4j.logger.SYS=WARN").getBytes());
        // Moves the modification time ahead so the file is clearly newer than what the watchdog
        // last read.
        config.setLastModified(System.currentTimeMillis() + 2000);
        // Polls at most 50 times 100 ms, 5 seconds, before the asserts run.
        for (int wait = 0; wait < 50 && SysLogger.isInfo(); wait++)
        {
            Thread.sleep(100);
        }

        assertFalse(SysLogger.isInfo());
        assertTrue(SysLogger.isWarn());
        assertEquals(1, flag.readFlag());
        flag.shmrm();
    }
}
