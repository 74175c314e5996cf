/*
 * Checks that the table appenders named in the logging config turn each logged event into a
 * database row. The class setup first clears the tables and their storeinfo rows, then creates the
 * two live tables and writes one config in which both appenders share the same driver, layout,
 * columns and values. The first test logs three events through the plain appender; the second logs
 * seven through the rolling one and checks which rows end up in the live table and in each
 * numbered backup.
 */
package com.huawei.isimanager.logmodel;

import static org.junit.Assert.assertEquals;

import static com.huawei.isimanager.TestDb.rows;
import static com.huawei.isimanager.TestDb.sql;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JDBCAppender and RollingJDBCAppender as logmod.config gives them to a logger, on the database of
 * DAOUtils.
 */
public class JDBCAppenderTest
{
    /**
     * Every table the tests can leave behind: ROLLLOG_1 and ROLLLOG_2 are created by the rolling
     * appender itself when it rolls, not by the setup.
     */
    private static final String[] TABLES = { "JDBCLOG", "ROLLLOG", "ROLLLOG_1", "ROLLLOG_2" };

    @BeforeClass
    public static void tablesAndConfig() throws Exception
    {
        // The create statements have no "if not exists", so leftovers from an earlier run must be
        // dropped first or setup fails.
        dropTables();
        sql("create table JDBCLOG(streamnumber serial not null, logtime char(14), msg char(40))");
        sql("create table ROLLLOG(streamnumber serial not null, logtime char(14), msg char(40))");
        // Options both appenders get. The date pattern gives 14 characters to fit char(14), and %m
        // sits inside quotes in the insert values.
        String[] appender = { "driver=org.mariadb.jdbc.Driver", "userDbURL=JNDI",
            "layout=com.huawei.isimanager.logmodel.PatternLayout", "columns=streamnumber,logtime,msg",
            "values=0,'%d{yyyyMMddHHmmss}','%m'" };
        List<String> config = new ArrayList<>(Arrays.asList("log4j.logger.JDBCTEST=INFO, JDBCTEST",
            "log4j.appender.JDBCTEST=com.huawei.isimanager.logmodel.JDBCAppender",
            "log4j.appender.JDBCTEST.table=JDBCLOG", "log4j.logger.ROLLTEST=INFO, ROLLTEST",
            "log4j.appender.ROLLTEST=com.huawei.isimanager.logmodel.RollingJDBCAppender",
            "log4j.appender.ROLLTEST.table=ROLLLOG", "log4j.appender.ROLLTEST.maxTableSize=100",
            "log4j.appender.ROLLTEST.maxBackupIndex=2"));
        // Each shared option is prefixed once per appender, so both get the same column mapping.
        for (String option : appender)
        {
            config.add("log4j.appender.JDBCTEST." + option);
            config.add("log4j.appender.ROLLTEST." + option);
        }
        // Must run before any Logger is used, since it moves appserver.home and writes the config
        // that the first use reads.
        TestHome.prepare("jdbc", config.toArray(new String[0]));
    }

    @AfterClass
    public static void dropTables() throws SQLException
    {
        for (String table : TABLES)
        {
            sql("drop table if exists " + table);
            // Unregisters the table as well, so the storeinfo checks count only rows written by
            // these tests.
            sql("delete from storeinfo where objname=?", table);
        }
    }

    @Test
    public void eachEventIsARowOfTheRegisteredTable() throws Exception
    {
        Logger logger = Logger.getLogger("JDBCTEST");
        // Info, warn and error are all at or above the INFO level set for JDBCTEST, so all three
        // events are stored.
        logger.info(null, null, null, null, true, "first");
        logger.warn(null, null, null, null, true, "second");
        // The quote inside this message checks that it still arrives intact through the quoted %m
        // value.
        logger.error(null, null, null, null, true, "it's the third");

        // Sorting by msg keeps the check independent of insert order.
        assertEquals(Arrays.asList("first", "it's the third", "second"), rows("select msg from JDBCLOG order by msg"));
        // The date pattern starts with the year, so each of the three logtime values starts with
        // 20.
        assertEquals(3, rows("select logtime from JDBCLOG where logtime like '20%'").size());
        // Writing to a table records it in storeinfo with objtype 1.
        assertEquals(Arrays.asList("1"), rows("select objtype from storeinfo where objname=?", "JDBCLOG"));
    }

    @Test
    public void aFullTableRollsToNumberedBackups() throws Exception
    {
        // a row is 20 + 14 + 40 bytes: every second event fills the 100 bytes of the table
        Logger logger = Logger.getLogger("ROLLTEST");
        // Seven events at two per full table: 1 and 2 fill ROLLLOG, each later pair pushes older
        // rows one backup along, and 1 and 2 fall off past maxBackupIndex 2.
        for (int event = 1; event <= 7; event++)
        {
            logger.info(null, null, null, null, true, "event " + event);
        }

        assertEquals(Arrays.asList("event 7"), rows("select msg from ROLLLOG"));
        assertEquals(Arrays.asList("event 5", "event 6"), rows("select msg from ROLLLOG_1 order by msg"));
        assertEquals(Arrays.asList("event 3", "event 4"), rows("select msg from ROLLLOG_2 order by msg"));
        // Each rolled table is registered like the live one.
        assertEquals(Arrays.asList("ROLLLOG", "ROLLLOG_1", "ROLLLOG_2"),
            rows("select objname from storeinfo where objname like ? and objtype='1' order by objname", "ROLLLOG%"));
    }
}
