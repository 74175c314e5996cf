/*
 * Checks that the format prints the milliseconds since its startTime: 1500 ms after it prints
 * 1500.
 */
package com.huawei.isimanager.logmodel.helpers;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class RelativeTimeDateFormatTest
{
    @Test
    public void formatsTheMillisecondsSinceItWasMade()
    {
        RelativeTimeDateFormat format = new RelativeTimeDateFormat();
        assertEquals("1500", format.format(new Date(format.startTime + 1500)));
    }
}
