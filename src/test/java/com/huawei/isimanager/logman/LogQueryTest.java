package com.huawei.isimanager.logman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.iptvmw.dbengine.DAOUtils;
import com.huawei.iptvmw.util.SingleReturn;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogQueryTest
{
    private static final String TABLE = "QRYTEST";

    @Before
    public void makeRows() throws Exception
    {
        try (Connection con = DAOUtils.getDBConnection(); Statement st = con.createStatement())
        {
            st.executeUpdate("drop table if exists " + TABLE);
            st.executeUpdate("create table " + TABLE + "(streamnumber serial not null, startdatetime char(14),"
                + " stopdatetime char(14), operatorname char(17), subsysid char(18), modelid char(18),"
                + " oprid integer, oprtype smallint, oprdetail char(255), oprresult smallint,"
                + " resultdetail char(255), cputime integer, memuse integer, areaid integer)");
            for (int day = 1; day <= 3; day++)
            {
                st.executeUpdate("insert into " + TABLE + "(startdatetime, operatorname, oprdetail) values('2001010"
                    + day + "120000', 'admin', 'detail " + day + "')");
            }
            st.executeUpdate("delete from storeinfo where objname='" + TABLE + "'");
            st.executeUpdate("insert into storeinfo values(0, '" + TABLE + "', '1', '20010101120000', '20010103120000')");
        }
    }

    @After
    public void dropRows() throws Exception
    {
        try (Connection con = DAOUtils.getDBConnection(); Statement st = con.createStatement())
        {
            st.executeUpdate("drop table if exists " + TABLE);
            st.executeUpdate("delete from storeinfo where objname='" + TABLE + "'");
        }
    }

    @Test
    public void queriesInBatchesTwiceInARow()
    {
        for (int run = 0; run < 2; run++)
        {
            QueryResult result = LogMaintainFactory.logQueryReq(1, "20010101000000", "20010102235959", null, 1);
            assertTrue(result.isSuccessOrFail());
            assertEquals(2, result.getBatchCount());
            assertEquals("|", result.getSeperatorChar());

            SingleReturn first = LogMaintainFactory.logQueryRes(result.getQueryID(), 1);
            SingleReturn second = LogMaintainFactory.logQueryRes(result.getQueryID(), 2);
            assertEquals(1, first.getResultSet().size());
            assertTrue((String) first.getResultSet().get(0), ((String) first.getResultSet().get(0))
                .matches("\\d+\\|20010101120000\\|\\|admin\\|.*\\|detail 1\\|.*"));
            assertTrue(((String) second.getResultSet().get(0)).contains("|detail 2|"));

            assertTrue(LogMaintainFactory.logQueryExit(result.getQueryID()));
            assertFalse(new File(System.getProperty("appserver.home"), "temp/" + result.getQueryID()).exists());
        }
    }
}
