/*
 * Checks that the first Logger use sets up appserver.home from the bundled default config and that
 * loggers are cached and named as asked. The second test sends one event to OPRLOG and finds it as
 * a row of that table.
 */
package com.huawei.isimanager.logmodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static com.huawei.isimanager.TestDb.rows;
import static com.huawei.isimanager.TestDb.sql;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class LoggerTest
{
    private static File home;

    @BeforeClass
    public static void newHome() throws Exception
    {
        // With no config lines, prepare writes no config, so the first Logger use must copy the
        // default.
        home = TestHome.prepare("logger");
    }

    @Test
    public void firstUseCopiesTheDefaultConfigAndLoggersAreNamedAsAsked() throws Exception
    {
        Logger base = Logger.getLogger("base");

        // The copy must match the bundled resource byte for byte.
        try (InputStream in = LoggerTest.class.getResourceAsStream("/logmod.config"))
        {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(home, "config/logmod.config").toPath()));
        }
        assertTrue(new File(home, "log").isDirectory());
        // The refresh flag file is created on setup too.
        assertTrue(new File(home, "temp/.refresh.tmp").exists());

        // A second lookup by name returns the cached instance.
        assertSame(base, Logger.getLogger("base"));
        // Name parts are joined with dots.
        assertEquals("base.sub", Logger.getLogger("base", "sub").getName());
        assertEquals("base.sub.model", Logger.getLogger("base", "sub", "model").getName());
        assertEquals(LoggerTest.class.getName(), Logger.getLogger(LoggerTest.class).getName());
        assertEquals("root", Logger.getRootLogger().getName());
        // The given factory builds the logger when the name is new.
        Logger made = Logger.getLogger("made", name -> new Logger(name) { });
        assertEquals("made", made.getName());
        assertTrue(made.getClass().isAnonymousClass());
    }

    @Test
    public void anEventReachesTheAppenderOfItsLogger() throws Exception
    {
        // nanoTime makes the message unique, so the count is 1 and the delete removes only this
        // row.
        String message = "logger test " + System.nanoTime();
        Logger.getLogger("OPRLOG").info(null, null, null, null, true, message);

        assertEquals(Arrays.asList("1"), rows("select count(*) from OPRLOG where oprdetail=?", message));
        sql("delete from OPRLOG where oprdetail=?", message);
    }
}
