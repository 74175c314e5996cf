/*
 * Checks ExecuteShell.exec on three cases. A command that runs to its end returns 0 and its effect
 * is visible, a command with long output still returns 0, and a command that cannot start returns
 * -1.
 */
package com.huawei.isimanager.logman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ExecuteShellTest
{
    @Test
    public void runsACommandToItsEnd() throws Exception
    {
        File file = File.createTempFile("exec", ".txt");
        // Removed so that only the touch command can make the file exist again.
        file.delete();
        assertEquals(0, ExecuteShell.exec("touch " + file.getAbsolutePath()));
        assertTrue(file.exists());
    }

    @Test
    public void aCommandWithMuchOutputEndsInTime()
    {
        // seq prints 100000 lines, one per number.
        assertEquals(0, ExecuteShell.exec("seq 1 100000"));
    }

    @Test
    public void aCommandThatCantStartGivesMinusOne()
    {
        assertEquals(-1, ExecuteShell.exec("/no/such/command"));
    }
}
