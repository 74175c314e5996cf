/*
 * Wraps one JDBC connection, opened with auto-commit off, for maintaining operation-log tables and
 * the storeinfo catalog that records each table's name, type and time span. The constructor
 * prepares the storeinfo statements once and the instance reuses them, while other SQL is prepared
 * per call through executSQL or locally. unload exports query results to numbered pipe-delimited
 * files, longDelete feeds those files into batched deletes, and dbTransIn creates or replaces a
 * log table, loads numbered files into it through load, then records its date range in storeinfo.
 * Changes persist only through commit, which several methods issue themselves between batches, and
 * callers must call destroy when finished.
 */
package com.huawei.isimanager.logman;

import com.huawei.iptvmw.dbengine.DAOUtils;
import com.huawei.iptvmw.dbengine.Dialect;
import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.iptvmw.util.StringHelper;
import com.huawei.isimanager.logmodel.factory.SysLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

/**
 * Each instance owns one connection and four prepared storeinfo statements, all sharing that
 * connection's transaction, so a commit or rollback issued by one method also commits or discards
 * pending work left by another.
 */
public class DbProc {
    /**
     * SQLException error code that the catch blocks below handle as an empty result rather than a
     * failure: the storeinfo queries return success with no data, and the table helpers skip
     * logging for it.
     */
    public static final int NOROWFOUND = -79739;

    /**
     * Set by the constructor and closed by destroy; every method here works through it, and with
     * auto-commit off its open transaction spans calls until commit or rollback.
     */
    Connection con = null;

    /**
     * Finds the names of tables of one type whose span overlaps a period; shared by queryStoreInfo
     * and createQueryView, which rebind all three parameters on each call.
     */
    PreparedStatement stmtStoreInfo = null;

    /**
     * Adds one storeinfo row, used by insertStoreInfo.
     */
    PreparedStatement stmtInsert = null;

    /**
     * Replaces the span of the row with a given name, used by updateStoreInfo.
     */
    PreparedStatement stmtUpdate = null;

    /**
     * Removes rows by name, used by deleteStoreInfo.
     */
    PreparedStatement stmtDelete = null;

    /**
     * Constructor. It will connect to database and create the PreparedStatement
     * for manager view.
     * 
     * @throws Exception
     *             Connect to database error
     */
    public DbProc() throws Exception {
        con = null;

        try {
            con = DAOUtils.getDBConnection();
            // With auto-commit off, inserts, updates and deletes stay pending until commit(); load
            // and longDelete commit between batches, and other callers must commit themselves.
            con.setAutoCommit(false);

            // A stored span matches when it ends at or after the query start and begins at or
            // before the query stop: stored 10..20 matches query 15..30 since 20>=15 and 10<=30,
            // while query 21..30 fails because 20>=21 is false.
            String sql = "select objname from storeinfo where objtype=? and logstop >=? and logstart<=?";
            stmtStoreInfo = con.prepareStatement(sql);

            String infoInsert = "insert into storeinfo(nodeno,objname,objtype,logstart,logstop)"
                    + " values(?,?,?,?,?)";
            stmtInsert = con.prepareStatement(infoInsert);

            String infoUpdate = "update storeinfo set logstart=?,logstop=? where objname=?";
            stmtUpdate = con.prepareStatement(infoUpdate);

            String infoDelete = "delete from storeinfo where objname=?";
            stmtDelete = con.prepareStatement(infoDelete);
        } catch (Exception e) {
            // Releases whatever was prepared before the failure, then rethrows so the caller never
            // receives a half-built instance.
            destroy();
            SysLogger.error(null, null, "DBCONNECTERR");

            throw e;
        }
    }

    /** 资源回收 */
    public void destroy() {
        // Statements are closed before the connection that created them; the fields keep the
        // closed objects afterwards, so the instance should not be used after this call.
        DAOUtils.closeStatement(stmtInsert);
        DAOUtils.closeStatement(stmtUpdate);
        DAOUtils.closeStatement(stmtStoreInfo);
        DAOUtils.closeStatement(stmtDelete);
        // 关闭记录日志的数据库连接
        DAOUtils.closeConnection(con);
    }

    /**
     * 删除storeinfo一条记录.
     * 
     * @param objName
     *            日志表名
     * @return 修改的记录条数
     */
    public int deleteStoreInfo(String objName) {
        // Returns -1 if the statement was never prepared; otherwise the number of rows removed,
        // where 0 means no row had that name, or -1 after a SQL failure.
        if (stmtDelete == null) {
            SysLogger.error(null, null, "NULLPOINTERR",
                    new Object[] { "stmtDelete" });
            return -1;
        }

        try {
            // objName is bound as a parameter, so quotes inside it reach the database as plain
            // characters.
            stmtDelete.setString(1, objName);

            return stmtDelete.executeUpdate();
        } catch (Exception e) {
            // The logged text rebuilds the statement with the value inlined, for diagnosis only;
            // it is never executed.
            String strBuf = "delete from storeinfo where objname='" + objName
                    + "'";
            SysLogger.error(null, null, "EXECSQLFAIL",
                    new Object[] { strBuf, e });
        }

        return -1;
    }

    /**
     * 登记日志入storeinfo.
     * 
     * @param objName
     *            日志表名
     * @param objType
     *            日志类型
     * @param logStart
     *            日志开始时间
     * @param logStop
     *            日志截至时间
     * @return 修改的记录条数
     */
    public int insertStoreInfo(String objName, String objType,
            String logStart, String logStop) {
        if (stmtInsert == null) {
            SysLogger.error(null, null, "NULLPOINTERR",
                    new Object[] { "stmtInsert" });
            return -1;
        }

        try {
            // nodeno is always stored as 0; objType is bound as text, which is why dbTransIn
            // passes the numeric type through Integer.toString.
            stmtInsert.setInt(1, 0);
            stmtInsert.setString(2, objName);
            stmtInsert.setString(3, objType);
            stmtInsert.setString(4, logStart);
            stmtInsert.setString(5, logStop);

            // Returns the number of rows inserted, normally 1; the row stays uncommitted until the
            // caller commits.
            return stmtInsert.executeUpdate();
        } catch (Exception e) {
            StringBuffer strBuf = new StringBuffer();
            strBuf
                    .append("insert into storeinfo(nodeno,objname,objtype,logstart,logstop) values(0,'");
            strBuf.append(objName).append("','");
            strBuf.append(objType).append("','");
            strBuf.append(logStart).append("','");
            strBuf.append(logStop).append("')");
            SysLogger.error(null, null, "EXECSQLFAIL",
                    new Object[] { strBuf, e });
        }

        return -1;
    }

    /**
     * 修改storeinfo一条记录.
     * 
     * @param objName
     *            日志表名
     * @param logStart
     *            日志开始时间
     * @param logStop
     *            日志截至时间
     * @return 修改的记录条数
     */
    public int updateStoreInfo(String objName, String logStart, String logStop) {
        if (stmtUpdate == null) {
            SysLogger.error(null, null, "NULLPOINTERR",
                    new Object[] { "stmtUpdate" });
            return -1;
        }

        try {
            // Parameter order follows the SQL: the new span first, then objName in the where
            // clause; a name with no row gives 0, not -1.
            stmtUpdate.setString(1, logStart);
            stmtUpdate.setString(2, logStop);
            stmtUpdate.setString(3, objName);

            return stmtUpdate.executeUpdate();
        } catch (Exception e) {
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("update storeinfo set logstart='");
            strBuf.append(logStart).append("',logstop ='");
            strBuf.append(logStop).append("' where objname='");
            strBuf.append(objName).append("'");
            SysLogger.error(null, null, "EXECSQLFAIL",
                    new Object[] { strBuf, e });
        }

        return -1;
    }

    /**
     * 日志查询. 找出与给定时间段有交集的所有日志表名.
     * 
     * @param logType
     *            日志类型
     * @param logStart
     *            日志开始时间
     * @param logStop
     *            日志截至时间
     * @return 返回表名列表
     */
    public SingleReturn queryStoreInfo(String logType, String logStart,
            String logStop) {
        SingleReturn ret = new SingleReturn();

        if (stmtStoreInfo == null) {
            SysLogger.error(null, null, "NULLPOINTERR",
                    new Object[] { "stmtStoreInfo" });
            ret.setSuccessOrFail(false);
            return ret;
        }

        int tblIndex = 0;

        ResultSet rs = null;

        try {
            // The period start is compared with stored logstop and the period stop with stored
            // logstart, as in the overlap rule of the prepared query.
            stmtStoreInfo.setString(1, logType);
            stmtStoreInfo.setString(2, logStart);
            stmtStoreInfo.setString(3, logStop);

            rs = stmtStoreInfo.executeQuery();

            tblIndex = 0;

            ArrayList tableList = new ArrayList();

            while (rs.next()) {
                tblIndex++;
                tableList.add(StringHelper.getStrTrim(rs.getString("objname")));
            }

            // No match still counts as success: callers get true with a null list rather than an
            // empty one, so they must check for null before iterating.
            if (tblIndex == 0) {
                ret.setSuccessOrFail(true);
                ret.setResultSet(null);
                return ret;
            } else {
                ret.setSuccessOrFail(true);
                ret.setResultSet(tableList);
                return ret;
            }
        } catch (SQLException e) {
            // The NOROWFOUND code gets the same true-with-null outcome as an empty result; any
            // other SQL error falls through to the failure return below.
            if (e.getErrorCode() == NOROWFOUND) { // no row found
                SysLogger.debug(null, null, "NOQUERYRESULT");
                ret.setSuccessOrFail(true);
                ret.setResultSet(null);
                return ret;
            }

            // The logged text is assembled separately for diagnosis and is not the statement that
            // ran.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append("select objname from storeinfo where objtype='");
            strBuf.append(logType).append(
                    "' and logstop >'");            
            strBuf.append(logStart).append("' and logstop<='");
            strBuf.append(logStop).append("'");
            SysLogger.error(null, null, "EXECSQLFAIL",
                    new Object[] { strBuf, e });
        } finally {
            // The result set is closed on every path, including the early returns inside try.
            DAOUtils.closeResultSet(rs);
        }

        // Reached only after a logged SQL error other than NOROWFOUND.
        ret.setSuccessOrFail(false);
        return ret;
    }

    /**
     * 创建日志查询视图.
     * 
     * @param logType
     *            日志类型
     * @param logStart
     *            查询开始日期
     * @param logStop
     *            查询结束日期
     * @return int 创建查询视图状态
     */
    public int createQueryView(String logType, String logStart, String logStop) {
        // Returns -1 if the statement is missing or the lookup fails, 1 when no table overlaps the
        // period, and otherwise the result of executSQL for the create statement.
        if (stmtStoreInfo == null) {
            SysLogger.error(null, null, "NULLPOINTERR",
                    new Object[] { "stmtStoreInfo" });
            return -1;
        }

        int tblIndex = 0;

        ResultSet rs = null;

        try {
            // The shared statement is rebound here, so a call to queryStoreInfo between uses
            // cannot leave stale values behind.
            stmtStoreInfo.setString(1, logType);
            stmtStoreInfo.setString(2, logStart);
            stmtStoreInfo.setString(3, logStop);

            rs = stmtStoreInfo.executeQuery();

            tblIndex = 0;

            // For two matching tables A and B the text becomes create view testview as select *
            // from A where startdatetime >= 's' and startdatetime <= 'e' union select * from B
            // where the same bounds, one select per table.
            StringBuffer viewBuff = new StringBuffer("create view testview as ");

            while (rs.next()) {
                tblIndex++;

                // The separator goes before every select except the first, so the text never
                // starts or ends with union.
                if (tblIndex > 1) {
                    viewBuff.append(" union ");
                }

                viewBuff.append("select * from ");
                viewBuff.append(StringHelper.getStrTrim(rs.getString("objname")));
                // The bounds are embedded as literals and so pass through escapeLiteral, while
                // table names are appended as read from storeinfo.
                viewBuff.append(" where startdatetime >= '" + escapeLiteral(logStart)
                        + "' and ");
                viewBuff.append("startdatetime <= '" + escapeLiteral(logStop) + "'");
            }

            // Returns 1 without dropping anything, so a view from an earlier call stays in place
            // when nothing matches.
            if (tblIndex == 0) {
                SysLogger.debug(null, null, "NOQUERYRESULT");
                return 1;
            }

            SysLogger.debug(null, null, viewBuff.toString());
            // DDL is committed at once, so the view of an earlier query is still there.
            executSQL("drop view if exists testview");
            // The drop's return value is ignored; only a failure of the create statement yields
            // -1.
            return executSQL(viewBuff.toString());
        } catch (SQLException e) {
            // The NOROWFOUND code again means no table matched and gives 1; other errors are
            // logged and give -1.
            if (e.getErrorCode() == NOROWFOUND) {
                SysLogger.debug(null, null, "NOQUERYRESULT");
                return 1;
            } else {
                StringBuffer strBuf = new StringBuffer();
                strBuf.append("select objname from storeinfo where objtype='");
                strBuf.append(logType).append(
                        "' and logstop >'");                
                strBuf.append(logStart).append("' and logstop<='");
                strBuf.append(logStop).append("'");
                SysLogger.error(null, null, "EXECSQLFAIL", new Object[] {
                        strBuf, e });
                return -1;
            }
        } finally {
            DAOUtils.closeResultSet(rs);
        }
    }

    /**
     * 转义SQL字符串常量中的单引号.
     * 
     * @param value
     *            原始值
     * @return String 转义后的值
     */
    private static String escapeLiteral(String value) {
        // Doubles each single quote so the value stays one literal, e.g. a'b becomes a''b; null
        // passes through, and concatenation then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 开始事务.
     * 
     * @return int 小于0表示开始事务失败
     */
    public int beginWork() {
        // Only the dialect for which isInformix() is true gets an explicit BEGIN WORK; for others
        // the disabled auto-commit already keeps a transaction open, so 1 is returned as success.
        // Callers treat a negative result as failure.
        if (Dialect.getInstance().isInformix()) {
            return executSQL("BEGIN WORK");
        } else {
            return 1;
        }
    }

    /** 事务回滚 */
    public void rollback() throws SQLException {
        // Discards all uncommitted work on the shared connection, whichever method made it;
        // dbTransIn calls it first to start from a clean state.
        con.rollback();
    }

    /** 提交 */
    public void commit() throws SQLException {
        // Makes every pending change on the connection permanent, including changes left by other
        // methods.
        con.commit();
    }

    /**
     * 执行sql语句
     * 
     * @param sql
     *            sql语句
     * @return int 执行sql语句返回
     */
    public int executSQL(String sql) {
        PreparedStatement stmt = null;

        try {
            // Returns the update count, 0 for statements such as DDL that report none, or -1 when
            // there is no connection or the statement fails; it never commits.
            if (con == null) {
                SysLogger.error(null, null, "NULLPOINTERR",
                        new Object[] { "db connection object" });
                return -1;
            }

            // A new statement is prepared per call and closed in finally; the text runs as given,
            // so it must contain no parameters.
            stmt = con.prepareStatement(sql);

            return stmt.executeUpdate();
        } catch (SQLException e) {
            SysLogger.error(null, null, "EXECSQLFAIL", new Object[] { sql, e });
            return -1;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();

                    stmt = null;
                }
            } catch (SQLException e) {
                SysLogger.error(null, null, "DESTROYSTMFAIL",
                        new Object[] { e });
            }
        }
    }

    /**
     * 带条件删除数据, 分批执行.
     * 
     * @param tableName
     *            表名
     * @param deleteCondition
     *            删除条件
     * @param tmpFilePrefix
     *            临时操作文件前缀
     * @param batchCount
     *            每批记录条数
     * @param params
     *            删除条件中各个?的值
     * @return SingleReturn 是否成功, 成功时retCode为读取的记录条数
     */
    public SingleReturn longDelete(String tableName, String deleteCondition,
            String tmpFilePrefix, int batchCount, String... params) {
        // The parameter dump is built only when debug logging is on, avoiding the string work
        // otherwise.
        if (SysLogger.isDebug()) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\ttableName=");
            parmStr.append(tableName);
            parmStr.append(lineSeparator);
            parmStr.append("\tdeleteCondition=");
            parmStr.append(deleteCondition);
            parmStr.append(lineSeparator);
            parmStr.append("\ttmpFilePrefix=");
            parmStr.append(tmpFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tbatchCount=");
            parmStr.append(batchCount);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] {
                    "longDelete", Long.valueOf(System.currentTimeMillis()),
                    parmStr });
        }

        SingleReturn ret = new SingleReturn();

        // A non-positive batch size is rejected before any file is written or SQL is run.
        if (batchCount <= 0) {
            ret.setSuccessOrFail(false);
            return ret;
        }

        String sUFRecord = null;

        int start;

        // Step one writes the matching stream numbers to prefix_1.query to prefix_N.query,
        // batchCount per file. Step two deletes each file's numbers as one batch. deleteCondition
        // goes into the SQL as raw text after "where", and params are the values of its '?'.
        SingleReturn singleReturn = unload("select streamnumber from "
                + tableName + " where " + deleteCondition, tmpFilePrefix,
                batchCount, params);

        // A failed unload is returned unchanged, so nothing is deleted unless every file was
        // written.
        if (!singleReturn.isSuccessOrFail())
            return singleReturn;

        // retCode from unload is the number of files written; 0 when nothing matched, in which
        // case the loop below is skipped and only the final commit runs.
        int batchNum = singleReturn.getRetCode();

        RandomAccessFile rf = null;
        String sStreamNo = null;
        int nTotalNum = 0;
        int nProcessedNum = 0;

        PreparedStatement deleteStmt = null;

        try {
            // The table name is concatenated into the statement, while stream numbers are bound
            // one per row.
            deleteStmt = con.prepareStatement("delete from " + tableName
                    + " where streamnumber=?");

            // 清空该连接中的内存数据
            con.rollback();

            // Each file is then deleted and committed as its own transaction, so a later failure
            // leaves the deletions of earlier files committed.
            beginWork();

            for (int i = 1; i <= batchNum; i++) {
                deleteStmt.clearBatch();

                // Names match the pattern unload writes, e.g. prefix t and i 3 give t_3.query.
                String fileName = tmpFilePrefix + "_" + i + ".query";

                File deleteFile = new File(fileName);

                // Missing or empty files are skipped without error, so a file removed between the
                // two steps only shrinks the work.
                if (deleteFile.exists() && (deleteFile.length() > 0L)) {
                    rf = new RandomAccessFile(fileName, "r");
                } else {
                    SysLogger.debug(null, null, "FILEIDVALIDSKIP");
                    if (rf != null) {
                        rf.close();

                        rf = null;
                    }

                    continue;
                }

                // Each line is one row written by unload, its values each followed by a separator.
                while ((sUFRecord = rf.readLine()) != null) {
                    nTotalNum++;

                    // On interrupt the method returns at once with ret as constructed, neither
                    // success nor failure set; the batch built so far is not executed, files
                    // already processed stay committed, and finally still closes the statement and
                    // file.
                    if (Thread.currentThread().isInterrupted()) {
                        return ret;
                    }

                    start = sUFRecord.indexOf('|', 0);

                    if (start <= 0)
                        continue;

                    sStreamNo = sUFRecord.substring(0, start).trim();

                    // A value that is blank after trimming is skipped too; text that is not an
                    // integer makes parseInt throw, which ends the run in the generic catch.
                    if (0 == sStreamNo.length())
                        continue;

                    nProcessedNum++;
                    deleteStmt.setInt(1, Integer.parseInt(sStreamNo));
                    deleteStmt.addBatch();
                }

                // One file is one batch and one commit; beginWork then opens the transaction for
                // the following file.
                deleteStmt.executeBatch();
                con.commit();

                // 开启事务
                beginWork();

                if (rf != null) {
                    rf.close();
                    rf = null;
                }
            }

            // Commits the transaction opened after the last file, which holds no deletes.
            con.commit();
        } catch (SQLException e1) {
            // Any failure returns false, but deletions already committed for earlier files are not
            // undone.
            SysLogger.error(null, null, "SQLSELECTERR", new Object[] { e1 });
            ret.setSuccessOrFail(false);
            return ret;
        } catch (NullPointerException e) {
            SysLogger.error(null, null, "NULLPOINTERR", new Object[] { e });
            ret.setSuccessOrFail(false);
            return ret;
        } catch (Exception e) {
            SysLogger.error(null, null, "OPERATEFILEERR", new Object[] { e });
            ret.setSuccessOrFail(false);
            return ret;
        } finally {
            // The delete statement is closed on every path, including the interrupt return.
            DAOUtils.closeStatement(deleteStmt);

            try {
                if (rf != null) {
                    rf.close();

                    rf = null;
                }
            } catch (Exception e) {
                SysLogger.error(null, null, "DESTROYCONNETFAIL",
                        new Object[] { e });
            }
        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] {
                "longDelete", Long.valueOf(System.currentTimeMillis()) });

        // retCode counts every line read, including lines skipped as malformed, not only rows
        // deleted.
        ret.setSuccessOrFail(true);
        ret.setRetCode(nTotalNum);

        return ret;
    }

    /**
     * Unload to several files.
     * 
     * @param unloadSQL
     *            确定要卸载的数据
     * @param srcFilePrefix
     *            源文件路径前缀
     * @param batchCount
     *            每个文件的记录条数
     * @param params
     *            unloadSQL中各个?的值
     * @return SingleReturn 是否成功, 成功时retCode为生成的文件个数
     */
    public SingleReturn unload(String unloadSQL, String srcFilePrefix,
            int batchCount, String... params) {
        if (SysLogger.isDebug()) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\tunloadSQL=");
            parmStr.append(unloadSQL);
            parmStr.append(lineSeparator);
            parmStr.append("\tsrcFilePrefix=");
            parmStr.append(srcFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tbatchCount=");
            parmStr.append(batchCount);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] {
                    "unload", Long.valueOf(System.currentTimeMillis()),
                    parmStr });
        }

        SingleReturn ret = new SingleReturn();

        // Rejecting 0 here also keeps the modulo below from dividing by zero.
        if (batchCount <= 0) {
            ret.setSuccessOrFail(false);
            return ret;
        }

        int totalNum = 0;
        int batchNum = 0;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        PrintStream out = null;

        try {
            // A forward-only, read-only cursor streams rows once straight to the files, so the
            // whole result is never held in memory.
            stmt = con.prepareStatement(unloadSQL,
                    ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            // Each param is bound as a string in order, so their count must match the ? marks in
            // unloadSQL; a mismatch surfaces as a SQL error and a false return.
            for (int i = 0; i < params.length; i++) {
                stmt.setString(i + 1, params[i]);
            }
            rs = stmt.executeQuery();

            String sColumnData;

            // 获得结果集元数据
            ResultSetMetaData rsmd = rs.getMetaData();
            int num = rsmd.getColumnCount();

            while (rs.next()) {
                totalNum++;

                // 每batchCount条记录开始一个新文件
                if (0 == ((totalNum - 1) % batchCount)) {
                    batchNum++;

                    // The previous file is closed, flushing its buffer, before the next one is
                    // opened with truncation.
                    if (out != null) {
                        out.close();
                        out = null;
                    }

                    StringBuffer sb = new StringBuffer(srcFilePrefix);
                    sb.append("_");
                    sb.append(batchNum);
                    sb.append(".query");

                    out = new PrintStream(new BufferedOutputStream(
                            new FileOutputStream(sb.toString(), false)));
                    SysLogger.debug(null, null, "UNLOADBACHFILE",
                            new Object[] { sb });

                    sb = null;
                }

                for (int i = 1; i <= num; i++) {
                    // A null value writes only the separator, so column positions stay aligned: a
                    // row (5, null, ab) becomes 5||ab|.
                    if (rs.getObject(i) == null) {
                        out.print("|");

                        continue;
                    } else {
                        // Only the listed JDBC types are written; DECIMAL is converted to double
                        // and DATE printed through its toString form.
                        switch (rsmd.getColumnType(i)) {
                        case Types.CHAR:
                            sColumnData = StringHelper.getStrTrim(rs
                                    .getString(i));
                            out.print(sColumnData);
                            break;
                        case Types.DECIMAL:
                            out.print(rs.getDouble(i));
                            break;
                        case Types.INTEGER:
                            out.print(rs.getInt(i));
                            break;
                        case Types.BIGINT:
                            out.print(rs.getLong(i));
                            break;
                        case Types.SMALLINT:
                            out.print(rs.getShort(i));
                            break;
                        case Types.DOUBLE:
                            out.print(rs.getDouble(i));
                            break;
                        case Types.DATE:
                            out.print(rs.getDate(i));
                            break;
                        default:
                            // Any other type is accepted only when its database type name is
                            // smallfloat; otherwise the run stops with false, leaving the files
                            // already written on disk.
                            if (rsmd.getColumnTypeName(i).equalsIgnoreCase(
                                    "smallfloat")) {
                                out.print(rs.getFloat(i));
                                break;
                            }

                            SysLogger.error(null, null, "colno=" + i + " is "
                                    + rsmd.getColumnTypeName(i));
                            ret.setSuccessOrFail(false);
                            return ret;
                        }

                        out.print("|");
                    }
                }

                // Every row ends with a line break, so each line holds one row with as many
                // separators as columns.
                out.println();
            }

            // Closing here flushes the last file; with no rows no file was created, and the call
            // succeeds with retCode 0.
            if (out != null) {
                out.close();
                out = null;
            }
        } catch (SQLException e1) {
            SysLogger.error(null, null, "SQLSELECTERR", new Object[] { e1 });
            ret.setSuccessOrFail(false);
            return ret;
        } catch (FileNotFoundException e) {
            SysLogger.error(null, null, "NOFILEFOUND", new Object[] { e });
            ret.setSuccessOrFail(false);
            return ret;
        } catch (NullPointerException e) {
            SysLogger.error(null, null, "NULLPOINTERR", new Object[] { e });
            ret.setSuccessOrFail(false);
            return ret;
        } catch (Exception e) {
            SysLogger.error(null, null, "OPERATEFILEERR", new Object[] { e });
            ret.setSuccessOrFail(false);
            return ret;
        } finally {
            try {
                // finally closes the stream, result set and statement on every path, including the
                // early false returns; errors while closing are only logged at debug level.
                if (out != null) {
                    out.close();
                    out = null;
                }

                DAOUtils.closeResultSet(rs);
                DAOUtils.closeCommonStatement(stmt);
            } catch (Exception e) {
                SysLogger.debug(null, null, "EXCEPTIONTHROWN",
                        new Object[] { e });
            }

        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] {
                "unload", Long.valueOf(System.currentTimeMillis()) });

        ret.setSuccessOrFail(true);
        // On success retCode is the number of files, which longDelete uses as its loop bound.
        ret.setRetCode(batchNum);

        return ret;
    }

    /**
     * 从源文件文件中load数据到日志表中.
     * 
     * @param tableName
     *            表名
     * @param fileName
     *            源文件名称
     * @return SingleReturn 是否成功
     */
    public SingleReturn load(String tableName, String fileName) {
        if (SysLogger.isDebug()) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\ttableName=");
            parmStr.append(tableName);
            parmStr.append(lineSeparator);
            parmStr.append("\tfileName="); //$NON-NLS-1$
            parmStr.append(fileName);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] {
                    "load", Long.valueOf(System.currentTimeMillis()),
                    parmStr });
        }

        // Starts as failure with code 0 and is switched to success only at the end of the try.
        SingleReturn ret = new SingleReturn(false, 0);

        // Rows are inserted in batches of 100, each committed separately: a 250-line file commits
        // after rows 100 and 200, and the last 50 go in after the loop.
        final int ROWTRANSMAXCOUNT = 100;
        BufferedReader loadBuff = null;
        File loadFile = null;

        PreparedStatement stmtLoad = null;

        try {
            // A negative beginWork result is turned into an exception so it takes the same cleanup
            // path as other errors.
            int iResult = beginWork();

            if (iResult < 0) {
                throw new Exception("Begin Work Error.");
            }

            String strLoad = getInsertSql(tableName);

            stmtLoad = con.prepareStatement(strLoad);

            stmtLoad.clearBatch();

            loadFile = new File(fileName);

            // A missing or empty file is not an error: the transaction is rolled back and the
            // method reports success with nothing loaded.
            if (loadFile.exists() && (loadFile.length() > 0L)) {
                loadBuff = new BufferedReader(new InputStreamReader(
                        new FileInputStream(fileName)));

                String lineStr = null;
                int rowCount = 0;

                while ((lineStr = loadBuff.readLine()) != null) {
                    StringBuffer sValue = new StringBuffer(256);

                    char cValue = 0;

                    int j = 0;

                    // Each | ends a field and j counts fields from 0; field j binds parameter j.
                    // For 5|x|y| field 0 is 5 and ignored, then setString(1,x) and setString(2,y).
                    // Text after the last | is never bound.
                    for (int i = 0; i < lineStr.length(); i++) {
                        cValue = lineStr.charAt(i);

                        if (cValue == '|') {
                            switch (j) {
                            // Field 0 is dropped because the insert supplies literal 0 for
                            // streamnumber.
                            case 0:
                                // This field of value is insignificant
                                break;
                            // Fields 6, 11, 12 and 13 map to oprid, cputime, memuse and areaid,
                            // the integer columns; an empty value becomes 0 and a non-numeric one
                            // throws, failing the whole load.
                            case 6:
                            case 11:
                            case 12:
                            case 13:
                                String intValue = sValue.toString().trim();

                                if (intValue.length() == 0) {
                                    stmtLoad.setInt(j, 0);
                                } else {
                                    stmtLoad.setInt(j, Integer.parseInt(intValue));
                                }

                                intValue = null;

                                break;
                            // Fields 7 and 9 map to the smallint columns oprtype and oprresult,
                            // bound with setInt under the same rules.
                            case 7:
                            case 9:
                                String shortValue = sValue.toString().trim();

                                if (shortValue.length() == 0) {
                                    stmtLoad.setInt(j, 0);
                                } else {
                                    stmtLoad.setInt(j, Integer.parseInt(shortValue));
                                }

                                shortValue = null;

                                break;
                            // All other fields are bound as text exactly as read, without
                            // trimming.
                            default:
                                stmtLoad.setString(j, sValue.toString());
                                break;
                            }

                            j++;
                            sValue.delete(0, 256);
                            continue;
                        }

                        sValue.append(cValue);
                    }

                    // Parameter values persist on a prepared statement between rows, so a line
                    // with fewer fields reuses values bound for the previous line.
                    stmtLoad.addBatch();

                    rowCount++;

                    if (rowCount == ROWTRANSMAXCOUNT) {
                        stmtLoad.executeBatch();
                        con.commit();

                        //转入完成并提交后，执行begin work
                        iResult = beginWork();

                        if (iResult < 0) {
                            throw new Exception("Begin Work Error.");
                        }

                        rowCount = 0;
                    }
                }

                // Sends the last partial batch; the commit after it also closes a transaction that
                // ended exactly on a multiple of 100.
                if (rowCount > 0) {
                    stmtLoad.executeBatch();
                }

                con.commit();
            } else {
                con.rollback();
            }

            // Success is reached both after a full load and after the empty-file rollback.
            ret.setSuccessOrFail(true);
        } catch (Exception e) {
            try {
                // On any failure the open batch is rolled back and the target table is dropped in
                // its own transaction, so rows committed in earlier batches are discarded with it;
                // rollback and commit errors are ignored.
                con.rollback();
            } catch (SQLException e1) {
            }

            // 转入过程有异常时删除转入的数据表
            beginWork();
            tableDrop(tableName);

            try {
                con.commit();
            } catch (SQLException e1) {
            }

            SysLogger.error(null, null, "GRPEQUIPRENTTOBUYERR",
                    new Object[] { e });
            // Returns the initial failure result.
            return ret;
        } finally {
            if (loadBuff != null) {
                try {
                    loadBuff.close();
                } catch (Exception e) {
                }

                loadBuff = null;
            }

            if (stmtLoad != null) {
                try {
                    stmtLoad.close();
                } catch (Exception e) {
                }

                stmtLoad = null;
            }
        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] {
                "load", Long.valueOf(System.currentTimeMillis()) });
        return ret;
    }

    /**
     * 获取日志转入sql语句
     * 
     * @param tableName
     *            表名
     * @return String sql 语句
     */
    private String getInsertSql(String tableName) {
        // The 13 placeholders take startdatetime through areaid in that order, matching fields 1
        // to 13 of each line in load; streamnumber is always given as 0.
        return "insert into " + tableName
                + " (streamnumber,startdatetime,stopdatetime,operatorname,subsysid,"
                + "modelid,oprid,oprtype,oprdetail,oprresult,resultdetail,cputime,"
                + "memuse,areaid) values(0,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * 判断给定的表名是否正确;
     * 
     * @param sTabName
     *            待判断的表名
     * @return boolean 如果表存在，则返回true;否则返回false;
     */
    public boolean tableExist(String sTabName) {
        // The name is bound rather than concatenated, so it must match the catalog's stored form
        // exactly.
        String sql = "select tabname from systables where tabname=?";

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(sql);
            stmt.setString(1, sTabName);
            rs = stmt.executeQuery();
            // The result of next() is not checked: when no row matches, reading column 1 is
            // expected to raise SQLException, which the catch turns into false.
            rs.next();
            rs.getString(1);
        } catch (SQLException e) {
            // Any SQL error also yields false; only errors other than NOROWFOUND are logged.
            if (NOROWFOUND != e.getErrorCode()) {
                SysLogger.debug(null, null, "Failed to excute sql=" + sql
                        + ",err=" + e);
            }

            return false;
        } finally {
            DAOUtils.closeResultSet(rs);
            DAOUtils.closeCommonStatement(stmt);
        }

        return true;
    }

    /**
     * 获得给定表中数据的时间范围;
     * 
     * @param sTabName
     *            给定的表名
     * @return 返回数据的时间范围, 如果返回值为null,表示出错.
     */
    public String[] tableDateScope(String sTabName) {
        // The table name is concatenated into the SQL; element 0 receives the smallest
        // startdatetime and element 1 the largest.
        String sql = "select min(startdatetime),max(startdatetime) from "
                + sTabName;

        String[] ret = new String[2];

        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            stmt = con.prepareStatement(sql);
            rs = stmt.executeQuery();

            // Aggregates return one row even for an empty table, where both values are SQL null.
            rs.next();
            ret[0] = StringHelper.getStrTrim(rs.getString(1));
            ret[1] = StringHelper.getStrTrim(rs.getString(2));
        } catch (SQLException e) {
            if (NOROWFOUND != e.getErrorCode()) {
                SysLogger.debug(null, null, "Failed to excute sql=" + sql
                        + ",err=" + e);
            }

            // A null result makes dbTransIn drop the table it loaded and report failure.
            return null; // 显示此表无效.
        } finally {
            DAOUtils.closeResultSet(rs);
            DAOUtils.closeCommonStatement(stmt);
        }

        return ret;
    }

    /**
     * 获取表中数据记录的条数;
     * 
     * @param sTabName
     *            给定的表名
     * @return 返回表数据记录的条数, 如果返回值为-1,表示出错.
     */
    public int tableRowCount(String sTabName) {
        // Returns the row count, or -1 for any SQL error such as a missing table; the table name
        // is concatenated into the SQL.
        String sql = "select count(*) from " + sTabName;

        PreparedStatement stmt = null;
        ResultSet rs = null;
        int rowCount = -1;

        try {
            stmt = con.prepareStatement(sql);
            rs = stmt.executeQuery();

            // count(*) always yields exactly one row, so a single next() suffices.
            rs.next();
            rowCount = rs.getInt(1);
        } catch (SQLException e) {
            if (NOROWFOUND != e.getErrorCode()) {
                SysLogger.debug(null, null, "Failed to excute sql=" + sql
                        + ",err=" + e);
            }

            return -1; // 显示此表无效
        } finally {
            DAOUtils.closeResultSet(rs);
            DAOUtils.closeCommonStatement(stmt);
        }

        return rowCount;
    }

    /**
     * 修改给定日志表的表名.这是为了把原(sTabName)的数据表保存为另一个表(sTarget);
     * 
     * @param sTabName
     *            表的原来的表名
     * @param sTarget
     *            要修改的表名
     * @return 返回错误码
     */
    public int tableRenameTo(String sTabName, String sTarget) {
        // Returns executSQL's result, where a negative value means failure; the caller manages the
        // transaction around it.
        String sql = "rename table " + sTabName + " to " + sTarget;

        return executSQL(sql);
    }

    /**
     * 删除表.
     * 
     * @param sTabName
     *            要删除的表名称
     * @return 返回是否成功信息
     */
    public int tableDrop(String sTabName) {
        // Returns executSQL's result, where a negative value means failure; dbTransIn and load use
        // it in cleanup paths and ignore the result.
        String sql = "drop table " + sTabName;

        return executSQL(sql);
    }

    /**
     * 从源文件(若干个)中load到日志表中.
     * 
     * @param tableName
     *            日志表名
     * @param srcFilePrefix
     *            源文件路径前缀
     * @param batchCount
     *            源文件个数
     * @param isUpdateStoreInfo
     *            是否更新storeinfo
     * @return ManResultInfo 返回是否成功信息
     */
    public ManResultInfo dbTransIn(String tableName, String srcFilePrefix,
            int batchCount, boolean isUpdateStoreInfo) {
        if (SysLogger.isDebug()) {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\ttableName=");
            parmStr.append(tableName);
            parmStr.append(lineSeparator);
            parmStr.append("\tsrcFilePrefix=");
            parmStr.append(srcFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tbatchCount=");
            parmStr.append(batchCount);
            parmStr.append(lineSeparator);
            parmStr.append("\tisUpdateStoreInfo=");
            parmStr.append(isUpdateStoreInfo);

            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] {
                    "dbTransIn", Long.valueOf(System.currentTimeMillis()),
                    parmStr });
        }

        // Set only after the old table has been renamed to tableName + bak and the new one
        // committed; the failure paths use it to decide whether to rename the backup back.
        boolean isRenamed = false;

        ManResultInfo manResultInfo = new ManResultInfo();

        try {
            // The fourteen columns match the fourteen fields per line that load reads, with
            // streamnumber first.
            String createSQL = "create table " + tableName
                    + "(streamnumber serial not null ,startdatetime char(14),"
                    + "stopdatetime char(14),operatorname char(17),subsysid char(18),"
                    + "modelid char(18),oprid integer,oprtype smallint,oprdetail char(255),"
                    + "oprresult smallint,resultdetail char(255),cputime integer,"
                    + "memuse integer,areaid integer)";

            // A new name just gets a fresh table; an existing one is first renamed to tableName +
            // bak, e.g. oplog becomes oplogbak, and an empty table of the old name is created in
            // its place.
            if (!tableExist(tableName)) {
                // 清空该连接中的内存数据
                rollback();

                // 开始事务
                int iResult = beginWork();

                if (iResult < 0) {
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                // A failed create is rolled back and reported before any file is read.
                if (executSQL(createSQL) < 0) {
                    //数据库操作失败回滚
                    rollback();
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                //创建表的操作可以提交
                commit();
            } else {
                // 清空该连接中的内存数据
                rollback();

                int iResult = beginWork();

                if (iResult < 0) {
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                // A failed rename or create rolls back and returns false before any data is
                // loaded, so the existing table keeps its name.
                if (tableRenameTo(tableName, tableName + "bak") < 0) {
                    //数据库操作失败回滚
                    rollback();
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                if (executSQL(createSQL) < 0) {
                    rollback();
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                //创建表的操作可以提交
                commit();

                isRenamed = true;
            }

            // Files are named srcFilePrefix followed directly by the number, so the prefix must
            // carry the separator: prefix t_ with batchCount 3 reads t_1.query to t_3.query, the
            // names unload writes for prefix t. load commits each file in its own batches.
            for (int i = 1; i <= batchCount; i++) {
                SingleReturn singleReturn = load(tableName, srcFilePrefix + i
                        + ".query");

                // On a failed file the new table is dropped and the backup renamed back, restoring
                // the previous data; rows from files loaded earlier in this call are lost with the
                // table.
                if (!singleReturn.isSuccessOrFail()) {
                    //若转入过程有异常，删除转入的数据表，并恢复原表
                    beginWork();
                    tableDrop(tableName);
                    if (isRenamed) {
                        tableRenameTo(tableName + "bak", tableName);
                    }
                    commit();
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }
            }

            // When requested, the table's startdatetime range becomes its storeinfo span: an
            // update of the existing row if the table was replaced, otherwise a new row of type
            // OPRLOGTYPE.
            if (isUpdateStoreInfo) {
                // 开始事务
                beginWork();

                // A null scope means the range query failed, handled below by dropping the table
                // and restoring any backup.
                String[] dateScope = tableDateScope(tableName);

                if (dateScope == null) {
                    rollback();
                    beginWork();
                    tableDrop(tableName);
                    if (isRenamed) {
                        tableRenameTo(tableName + "bak", tableName);
                    }
                    commit();
                    manResultInfo.setSuccessOrFail(false);
                    return manResultInfo;
                }

                String transStart = dateScope[0];
                String transStop = dateScope[1];

                if (isRenamed) {
                    // If storeinfo cannot be changed, the loaded table is dropped and, for a
                    // replacement, the backup restored, keeping the catalog and the tables
                    // consistent.
                    if (updateStoreInfo(tableName, transStart, transStop) < 0) {
                        transStart = null;
                        transStop = null;
                        tableDrop(tableName);
                        tableRenameTo(tableName + "bak", tableName);
                        commit();
                        manResultInfo.setSuccessOrFail(false);
                        return manResultInfo;
                    }
                } else {
                    // The type is stored as the decimal text of LogManConstant.OPRLOGTYPE, since
                    // insertStoreInfo binds it as a string.
                    if (insertStoreInfo(tableName, Integer.toString(LogManConstant.OPRLOGTYPE),
                            transStart, transStop) < 0) {
                        transStart = null;
                        transStop = null;
                        tableDrop(tableName);
                        commit();
                        manResultInfo.setSuccessOrFail(false);
                        return manResultInfo;
                    }
                }

                transStart = null;
                transStop = null;

                // Commits the storeinfo change; on the replace path the old data remains under
                // tableName + bak.
                commit();
            }
        } catch (Exception e) {
            // Any unexpected exception gets the same cleanup: drop the new table, restore the
            // backup if one was made, commit, and report failure.
            SysLogger.debug(null, null, "EXCEPTIONTHROWN",
                    new Object[] { e });
            // 抛出异常前，删除数据表
            beginWork();
            tableDrop(tableName);
            if (isRenamed) {
                tableRenameTo(tableName + "bak", tableName);
            }
            try {
                commit();
            } catch (Exception ex) {

            }
            manResultInfo.setSuccessOrFail(false);
            return manResultInfo;
        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] {
                "dbTransIn", Long.valueOf(System.currentTimeMillis()) });

        // Success means every file loaded and, when requested, storeinfo was updated and
        // committed.
        manResultInfo.setSuccessOrFail(true);

        return manResultInfo;
    }
}
