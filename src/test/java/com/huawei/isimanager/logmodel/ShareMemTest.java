/*
 * Checks that two ShareMem instances mapped on one file see each other's flag: a value written
 * through one is read and heard through the other.
 */
package com.huawei.isimanager.logmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ShareMemTest
{
    @Test
    public void aFlagWrittenThroughOneMappingIsReadAndHeardThroughAnother() throws Exception
    {
        File file = File.createTempFile("sharemem", ".tmp");
        ShareMem writer = new ShareMem(file.getPath());
        ShareMem reader = new ShareMem(file.getPath());
        writer.shmget();
        reader.shmget();

        assertTrue(writer.writeFlag(7));
        assertEquals(7, reader.readFlag());
        // listenFlag reports true once the flag holds the given value.
        assertTrue(reader.listenFlag(7));
        writer.shmrm();
        reader.shmrm();
    }
}
