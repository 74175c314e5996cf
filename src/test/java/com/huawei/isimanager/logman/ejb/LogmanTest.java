/*
 * Exercises query, backup, restore and delete of the Logman bean through its remote and local
 * interfaces, in one embedded OpenEJB container started once for the class. Operation-log tables
 * come from opLog, which creates a table, fills it and registers its time range in storeinfo. Each
 * table name goes into objects, so that dropObjects, after every test, drops the table, its bak
 * copy and its storeinfo row. File tests work under the folder named by the appserver.home system
 * property, and TestDb reaches the same database for setup and checks.
 */
package com.huawei.isimanager.logman.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.huawei.isimanager.TestDb.rows;
import static com.huawei.isimanager.TestDb.sql;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logman.LogManConstant;
import com.huawei.isimanager.logman.ManResultInfo;
import com.huawei.isimanager.logman.QueryResult;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the Logman bean, run in embedded OpenEJB against the log database. Each test has its
 * own tables and its own year, so that the storeinfo ranges of the tests don't overlap.
 */
public class LogmanTest
{
    /**
     * Shared by all tests and never closed here, so the container lives until the JVM ends.
     */
    private static Context context;

    /**
     * JUnit makes a new instance for each test, so this list holds only the names the current test
     * created.
     */
    private final List<String> objects = new ArrayList<>();

    @BeforeClass
    public static void startContainer() throws Exception
    {
        Properties properties = new Properties();
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        // the pool removes the bean instances that stay idle for a second
        properties.put("Default Stateless Container.IdleTimeout", "1 second");
        properties.put("Default Stateless Container.SweepInterval", "1 second");
        // The three-second pause in callsGoOnAfterTheContainerRemovesIdleInstances relies on these
        // one-second settings, so that idle instances are removed before its second call.
        context = new InitialContext(properties);
    }

    private static Logman remote() throws Exception
    {
        // Each call creates a new bean reference; every test keeps the one it gets.
        return ((LogmanHome) context.lookup("LogmanRemoteHome")).create();
    }

    private static LogmanLocal local() throws Exception
    {
        return ((LogmanLocalHome) context.lookup("LogmanLocalHome")).create();
    }

    /** An operation-log table registered in storeinfo; each row is startdatetime:operatorname. */
    private void opLog(String table, String... rows) throws SQLException
    {
        // Recorded before the create so that dropObjects removes the table even when a later step
        // of opLog fails.
        objects.add(table);
        sql("create table " + table + "(streamnumber serial not null, startdatetime char(14),"
            + " stopdatetime char(14), operatorname char(17), subsysid char(18), modelid char(18),"
            + " oprid integer, oprtype smallint, oprdetail char(255), oprresult smallint,"
            + " resultdetail char(255), cputime integer, memuse integer, areaid integer)");
        for (String row : rows)
        {
            String[] fields = row.split(":");
            // Example: 20010101120000:admin stores that start time, operator admin, oprid 7 and
            // oprdetail "detail of 20010101120000". The other columns stay null, and the serial
            // column numbers streamnumber from 1.
            sql("insert into " + table + "(startdatetime, operatorname, oprid, oprdetail) values(?, ?, 7, ?)",
                fields[0], fields[1], "detail of " + fields[0]);
        }
        // The range runs from the start time of the first row to that of the last, so rows must be
        // given in time order; objtype '1' marks an operation-log table.
        sql("insert into storeinfo values(0, ?, '1', ?, ?)", table, rows[0].split(":")[0],
            rows[rows.length - 1].split(":")[0]);
    }

    @After
    public void dropObjects() throws SQLException
    {
        // The bak copy is what a restore into an existing table leaves behind; the systest rows
        // come from backupAndDeleteSystemLogFiles and are cleared here in case that test stopped
        // before its delete.
        for (String name : objects)
        {
            sql("drop table if exists " + name);
            sql("drop table if exists " + name + "bak");
            sql("delete from storeinfo where objname=?", name);
        }
        sql("delete from storeinfo where objname like ?", "systest%");
    }

    private static File newFolder(String name) throws Exception
    {
        // Only the files directly in the folder are deleted, so a later listFiles sees just what
        // this test writes.
        Path folder = new File(System.getProperty("appserver.home"), name).toPath();
        if (Files.exists(folder))
        {
            for (File file : folder.toFile().listFiles())
            {
                file.delete();
            }
        }
        return Files.createDirectories(folder).toFile();
    }

    private static List<String> lines(File file) throws Exception
    {
        return Files.readAllLines(file.toPath());
    }

    @Test
    public void queryReturnsTheLinesOfEachBatchTwiceInARow() throws Exception
    {
        opLog("QRYLOG", "20010101120000:admin", "20010102120000:admin", "20010103120000:admin");
        Logman logman = remote();
        // Running twice shows that a query can be asked again once logQueryExit has ended the
        // first.
        for (int run = 0; run < 2; run++)
        {
            // The range holds the rows of 1 and 2 January but not that of 3 January; with one line
            // per batch, that gives 2 batches.
            QueryResult result = logman.logQueryReq(1, "20010101000000", "20010102235959", null, 1);
            assertTrue(result.isSuccessOrFail());
            assertEquals(2, result.getBatchCount());
            assertEquals("|", result.getSeperatorChar());

            SingleReturn first = logman.logQueryRes(result.getQueryID(), 1);
            SingleReturn second = logman.logQueryRes(result.getQueryID(), 2);
            // Each column is followed by |, with a null column as an empty field, so the line ends
            // in |; the first field is the serial number 1 of the first row.
            assertEquals(Arrays.asList("1|20010101120000||admin|||7||detail of 20010101120000||||||"),
                first.getResultSet());
            assertEquals(1, second.getResultSet().size());
            assertTrue(((String) second.getResultSet().get(0)).contains("|detail of 20010102120000|"));

            assertTrue(logman.logQueryExit(result.getQueryID()));
            // Ending the query removes its folder temp/<queryID> under the home.
            assertFalse(new File(System.getProperty("appserver.home"), "temp/" + result.getQueryID()).exists());
        }
    }

    @Test
    public void queryWithConditionAndWithoutMatchingTable() throws Exception
    {
        opLog("QRYCOND", "20011001120000:admin", "20011002120000:guest");
        LogmanLocal logman = local();

        // Of the two rows in range only the guest one matches the condition, so ten lines per
        // batch give one batch of one line.
        QueryResult result = logman.logQueryReq(1, "20011001000000", "20011031000000", "operatorname='guest'", 10);
        assertEquals(1, result.getBatchCount());
        assertEquals(1, logman.logQueryRes(result.getQueryID(), 1).getResultSet().size());
        logman.logQueryExit(result.getQueryID());

        // No registered table covers 1999, so the request succeeds with no batches.
        QueryResult none = logman.logQueryReq(1, "19990101000000", "19990102000000", null, 10);
        assertTrue(none.isSuccessOrFail());
        assertEquals(0, none.getBatchCount());
        // A query ID that was never handed out fails, and so does a condition that names a column
        // the table lacks.
        assertFalse(logman.logQueryRes(12345L, 1).isSuccessOrFail());
        assertFalse(logman.logQueryReq(1, "20011001000000", "20011031000000", "nosuchcolumn='guest'", 10)
            .isSuccessOrFail());
    }

    @Test
    public void backupToFileAndToTable() throws Exception
    {
        opLog("BAKLOG", "20020101120000:admin", "20020102120000:admin", "20020103120000:admin");
        objects.add("BAKCOPY");
        File backPath = newFolder("backup-test");
        Logman logman = remote();

        // 2 in the sixth place sends the backup to a file in backPath, named with the prefix opr,
        // fourteen digits and .bak; the range holds two of the three rows.
        ManResultInfo toFile = logman.logBackup(1, "20020101000000", "20020102235959", null, 1, 2, null,
            backPath.getPath(), "opr");
        assertTrue(toFile.isSuccessOrFail());
        File[] files = backPath.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("opr\\d{14}\\.bak"));
        assertEquals(2, lines(files[0]).size());

        // without a backPath, into data/backup of the home, which the bean creates
        assertTrue(logman.logBackup(1, "20020101000000", "20020102235959", null, 10, 2, null, null, "def")
            .isSuccessOrFail());
        // The folder must hold only this file; deleting it below keeps that true for the next run.
        File[] defaults = new File(System.getProperty("appserver.home"), "data/backup").listFiles();
        assertEquals(1, defaults.length);
        assertTrue(defaults[0].getName(), defaults[0].getName().matches("def\\d{14}\\.bak"));
        // The same range gives the same lines wherever the file goes.
        assertEquals(lines(files[0]), lines(defaults[0]));
        defaults[0].delete();

        // 1 in that place sends all three rows in range into the table named last; BAKCOPY is in
        // objects, so dropObjects removes it.
        ManResultInfo toTable = logman.logBackup(1, "20020101000000", "20020103235959", null, 2, 1, null, null,
            "BAKCOPY");
        assertTrue(toTable.isSuccessOrFail());
        assertEquals(Arrays.asList("20020101120000,admin", "20020102120000,admin", "20020103120000,admin"),
            rows("select startdatetime, operatorname from BAKCOPY order by startdatetime"));
    }

    @Test
    public void restoreFromFileAndFromTableWithinTheRange() throws Exception
    {
        opLog("RESSRC", "20030101120000:admin", "20030102120000:admin", "20030103120000:admin");
        objects.addAll(Arrays.asList("RESFILE", "RESTBL"));
        File backPath = newFolder("restore-test");
        Logman logman = remote();
        // This backup of all three rows to a file is the source of the first restore.
        assertTrue(logman.logBackup(1, "20030101000000", "20030103235959", null, 2, 2, null, backPath.getPath(),
            "res").isSuccessOrFail());
        String backName = backPath.listFiles()[0].getName();

        // 2 in the first place reads the backup file from backPath; storeinfo then registers the
        // restored table with type '1' and the times of its first and last rows.
        ManResultInfo fromFile = logman.logRestore(2, null, backName, backPath.getPath(), 2, 1, "RESFILE",
            "20030101000000", "20030103235959");
        assertTrue(fromFile.isSuccessOrFail());
        assertEquals(Arrays.asList("3"), rows("select count(*) from RESFILE"));
        assertEquals(Arrays.asList("20030101120000,20030103120000"),
            rows("select logstart, logstop from storeinfo where objname=? and objtype='1'", "RESFILE"));

        // 1 in the first place copies from the table RESSRC, and only the rows inside the given
        // range, here 2 and 3 January.
        ManResultInfo fromTable = logman.logRestore(1, null, "RESSRC", null, 1, 1, "RESTBL", "20030102000000",
            "20030103235959");
        assertTrue(fromTable.isSuccessOrFail());
        assertEquals(Arrays.asList("20030102120000,admin", "20030103120000,admin"),
            rows("select startdatetime, operatorname from RESTBL order by startdatetime"));
        assertEquals(Arrays.asList("20030102120000,20030103120000"),
            rows("select logstart, logstop from storeinfo where objname=?", "RESTBL"));

        // a table that exists is kept as <name>bak
        assertTrue(logman.logRestore(1, null, "RESSRC", null, 10, 1, "RESTBL", "20030101000000",
            "20030101235959").isSuccessOrFail());
        // The new RESTBL holds only the 1 January row, the two earlier rows are now in RESTBLbak,
        // and storeinfo gives a range of that one time.
        assertEquals(Arrays.asList("20030101120000"), rows("select startdatetime from RESTBL"));
        assertEquals(Arrays.asList("2"), rows("select count(*) from RESTBLbak"));
        assertEquals(Arrays.asList("20030101120000,20030101120000"),
            rows("select logstart, logstop from storeinfo where objname=?", "RESTBL"));

        // A backup file that does not exist fails, and so does the file restore with 2 in the
        // sixth place.
        assertFalse(logman.logRestore(2, null, "missing.bak", backPath.getPath(), 2, 1, "RESMISS",
            "20030101000000", "20030103235959").isSuccessOrFail());
        assertFalse(logman.logRestore(2, null, backName, backPath.getPath(), 2, 2, "RESFILE", "20030101000000",
            "20030103235959").isSuccessOrFail());
    }

    @Test
    public void deleteInRangeAndCondition() throws Exception
    {
        opLog("DELLOG", "20040101120000:gone", "20040102120000:kept", "20040103120000:gone",
            "20040105120000:gone");
        opLog("DELEMPTY", "20040102120000:gone");
        Logman logman = remote();

        // With 0 as the last argument, the operation-log delete fails and all four rows stay.
        ManResultInfo refused = logman.logDelete(1, "20040101000000", "20040103235959", "operatorname='gone'", 0);
        assertFalse(refused.isSuccessOrFail());
        assertEquals(Arrays.asList("4"), rows("select count(*) from DELLOG"));

        // In the range 1 to 3 January the condition hits the 1 and 3 January rows of DELLOG and
        // the one row of DELEMPTY, 3 in all; the 5 January row lies outside the range.
        ManResultInfo result = logman.logDelete(1, "20040101000000", "20040103235959", "operatorname='gone'", 1);
        assertTrue(result.isSuccessOrFail());
        assertEquals(3, result.getSuccessCount());
        assertEquals(Arrays.asList("20040102120000,kept", "20040105120000,gone"),
            rows("select startdatetime, operatorname from DELLOG order by startdatetime"));
        // The storeinfo range of DELLOG shrinks to its remaining rows, while DELEMPTY, left empty,
        // is dropped and its storeinfo row removed.
        assertEquals(Arrays.asList("20040102120000,20040105120000"),
            rows("select logstart, logstop from storeinfo where objname=?", "DELLOG"));
        assertEquals(Arrays.asList(), rows("select tabname from systables where tabname=?", "DELEMPTY"));
        assertEquals(Arrays.asList(), rows("select objname from storeinfo where objname=?", "DELEMPTY"));
    }

    @Test
    public void backupAndDeleteSystemLogFiles() throws Exception
    {
        File logDir = new File(System.getProperty("appserver.home"), "log");
        Files.write(new File(logDir, "systest_1.log").toPath(), Arrays.asList("first a", "first b"));
        Files.write(new File(logDir, "systest_2.log").toPath(), Arrays.asList("second a"));
        // The log files are registered with objtype '2' and a one-day range each; the backup and
        // delete below find them through these rows.
        sql("insert into storeinfo values(0, ?, '2', ?, ?)", "systest_1.log", "20050101000000", "20050101235959");
        sql("insert into storeinfo values(0, ?, '2', ?, ?)", "systest_2.log", "20050102000000", "20050102235959");
        File backPath = newFolder("syslog-test");
        Logman logman = remote();

        // Type 2 works on system log files: the backup writes their lines into one file, the
        // earlier file first.
        ManResultInfo backup = logman.logBackup(2, "20050101000000", "20050102235959", null, 0, 2, null,
            backPath.getPath(), "sys");
        assertTrue(backup.isSuccessOrFail());
        assertEquals(Arrays.asList("first a", "first b", "second a"), lines(backPath.listFiles()[0]));

        // The delete removes both files and their storeinfo rows.
        ManResultInfo delete = logman.logDelete(2, "20050101000000", "20050102235959", null, 0);
        assertTrue(delete.isSuccessOrFail());
        assertFalse(new File(logDir, "systest_1.log").exists());
        assertFalse(new File(logDir, "systest_2.log").exists());
        assertEquals(Arrays.asList(), rows("select objname from storeinfo where objname like ?", "systest%"));
    }

    @Test
    public void callsGoOnAfterTheContainerRemovesIdleInstances() throws Exception
    {
        Logman logman = remote();
        assertTrue(logman.logQueryReq(1, "20070101000000", "20070102000000", null, 1).isSuccessOrFail());
        // Longer than the idle timeout and the sweep interval together, so the instance behind the
        // first call is gone before the second runs.
        Thread.sleep(3000);
        assertTrue(logman.logQueryReq(1, "20070101000000", "20070102000000", null, 1).isSuccessOrFail());
    }

    @Test
    public void noDatabaseGivesDbProcessError() throws Exception
    {
        Logman logman = remote();
        String url = System.getProperty("dbengine.url");
        // Points the bean's database at a port where no database answers; the last call, made
        // after the property is restored, shows that the same bean reference reaches the database
        // again.
        System.setProperty("dbengine.url", "jdbc:mariadb://127.0.0.1:1/logdb");
        try
        {
            assertEquals(LogManConstant.DBPROCESSERR, logman.logQueryReq(1, "20060101000000", "20060102000000",
                null, 1).getRetValue());
            assertEquals(LogManConstant.DBPROCESSERR, logman.logDelete(1, "20060101000000", "20060102000000",
                null, 1).getRetValue());
        }
        finally
        {
            // Restored in finally so that later tests keep their database even when an assertion
            // fails.
            System.setProperty("dbengine.url", url);
        }
        assertTrue(logman.logQueryReq(1, "20060101000000", "20060102000000", null, 1).isSuccessOrFail());
    }
}
