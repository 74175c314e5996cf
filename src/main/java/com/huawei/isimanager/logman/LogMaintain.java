/*
 * Runs retention work for two kinds of log: operation logs held in database tables and system log
 * files on disk. The work covers bulk deletion, backup, restore and a batched query. The
 * constructor builds a temp, a log and a backup directory from the appserver.home property, and
 * every method builds its paths from these shared fields. Each backup, restore or query creates a
 * scratch directory under the temp directory, named by the current millisecond time, which doubles
 * as the query ID. Batch files live at {temp}/{id}/{id}_{n}.query, logQueryRes reads one batch at
 * a time, and logQueryExit must run afterwards to remove the directory.
 */
package com.huawei.isimanager.logman;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logmodel.Logger;
import com.huawei.isimanager.logmodel.factory.SysLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogMaintain {

    /** 系统操作日志临时目录 */
	protected String tmpFileDir = null;

    /** SYSLOG文件目录 */
	protected String logFileDir = null;

    /** 日志备份文件目录 */
	protected String bakFileDir = null;

    /** 操作系统路径分隔符 */
	protected String separator = null;

    /**
     * 缺省构造函数
     */
	public LogMaintain() {
        // System.getProperty returns null when appserver.home is unset, so trim() would throw
        // here; for example, a home of /opt/app with separator / gives /opt/app/temp, /opt/app/log
        // and /opt/app/data/backup.
        String smsDir = System.getProperty("appserver.home").trim();
        separator = System.getProperty("file.separator");

        tmpFileDir = smsDir + separator + "temp";
        logFileDir = smsDir + separator + "log";
        bakFileDir = smsDir + separator + "data" + separator + "backup";
        Logger.directoryExist(bakFileDir);
	}

    /**
     * LogMaintain 析构函数
     */
	public void destory() {
        // Clears every path field, so the instance must not be used afterwards: the other methods
        // build their paths from these values.
        separator = null;
        tmpFileDir = null;
        logFileDir = null;
        bakFileDir = null;
	}

    /**
     * SYSLOG批量删除。
     * 
     * @param dbProc
     *            数据库连接
     * @param logType
     *            日志类型（1为操作日志，2为SYSLOG）
     * @param startTime
     *            开始日期时间
     * @param stopTime
     *            结束日期时间
     * @param otherCond
     *            其他匹配条件
     * @param singleBatchCount
     *            每次删除时的单批删除记录数
     * @return 成功／失败 返回失败详细原因
     */
	public ManResultInfo logDelete(DbProc dbProc, int logType, String startTime, String stopTime, String otherCond,
			int singleBatchCount) {
		// The parameter dump is built only when debug logging is on, so normal runs pay nothing
		// for the string building.
		if (SysLogger.isDebug()) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer parmStr = new StringBuffer();

			parmStr.append(lineSeparator).append("\tlogType=").append(logType);
			parmStr.append(lineSeparator).append("\tstartTime=").append(startTime);
			parmStr.append(lineSeparator).append("\tstopTime=").append(stopTime);
			parmStr.append(lineSeparator).append("\totherCond=").append(otherCond);
			parmStr.append(lineSeparator).append("\tsingleBatchCount=").append(singleBatchCount);

			SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] { "logDelete",
					Long.valueOf(System.currentTimeMillis()), parmStr });
		}
		SysLogger.info(null, null, "STOREOBJECTDELETEBGN");

        ManResultInfo manResultInfo = new ManResultInfo();
        // Only SYSLOGTYPE takes the file branch; every other value, including an unknown one, is
        // handled as an operation log in the table branch.
        if (logType == LogManConstant.SYSLOGTYPE) // 系统操作日志的处理
		{
            // A single FileDeleteInfo is reused: the time range and the log directory are set
            // once, and only the file name changes on each pass of the loop below.
            FileDeleteInfo fileDeleteInfo = new FileDeleteInfo();
			fileDeleteInfo.setTransStart(startTime);
			fileDeleteInfo.setTransStop(stopTime);
			fileDeleteInfo.setPath(logFileDir);

            // 获取所有符合条件的系统操作日志文件名
            SingleReturn singleReturn = getStoreObjectList(dbProc, LogManConstant.SYSLOGTYPE, startTime, stopTime);
			if (!singleReturn.isSuccessOrFail()) {
				SysLogger.error(null, null, "GETSTOREOBJECTERR", new Object[] { "SYSLOG", startTime, stopTime });

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            ArrayList fileList = singleReturn.getResultSet();
			// A null list is reported as failure, but an empty list passes through the loop
			// untouched and returns success with a count of zero.
			if (fileList == null) {
				SysLogger.info(null, null, "NOSTOREOBJECTFOUND", new Object[] { "SYSLOG", startTime, stopTime });

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            // 逐个删除文件
            int successCount = 0;
            String fileName = null;
            ManResultInfo singleManResult;
			// Deletion stops at the first file that fails; files already deleted stay deleted, and
			// the partial count is dropped from the failed result.
			for (int i = 0; i < fileList.size(); i++) {
				fileName = (String) fileList.get(i);
				fileDeleteInfo.setFileName(fileName);
				singleManResult = singleLogDelete(dbProc, fileDeleteInfo);

				if (!singleManResult.isSuccessOrFail()) {
					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}

				// singleLogDelete sets no count for a file deletion, so this sum only carries
				// whatever count ManResultInfo starts with.
				successCount += singleManResult.getSuccessCount();
			} // for ()

			manResultInfo.setSuccessOrFail(true);
			manResultInfo.setSuccessCount(successCount);
		} // if (logType == LogManConstant.SYSLOGTYPE)
        else
		// 操作日志的处理
        {
            // The extra condition and the batch size are only used on the table path, where they
            // shape the delete that singleLogDelete issues for each table.
            DbDeleteInfo dbDeleteInfo = new DbDeleteInfo();
			dbDeleteInfo.setTransStart(startTime);
			dbDeleteInfo.setTransStop(stopTime);
			dbDeleteInfo.setOtherCond(otherCond);
			dbDeleteInfo.setSingleBatchCount(singleBatchCount);

            // 获取所有符合条件的操作日志表名
            SingleReturn singleReturn = getStoreObjectList(dbProc, LogManConstant.OPRLOGTYPE, startTime, stopTime);
			if (!singleReturn.isSuccessOrFail()) {
				SysLogger
						.error(null, null, "GETSTOREOBJECTERR", new Object[] { "OPRLOG", startTime, stopTime });

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            ArrayList tableList = singleReturn.getResultSet();
			if (tableList == null) {
				SysLogger
						.info(null, null, "NOSTOREOBJECTFOUND", new Object[] { "OPRLOG", startTime, stopTime });

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            // 逐个删除数据表
            int successCount = 0;
            String tableName = null;
            ManResultInfo singleManResult;
			// Tables are processed in list order, and the first failure returns at once, so later
			// tables are left untouched.
			for (int i = 0; i < tableList.size(); i++) {
				tableName = (String) tableList.get(i);
				dbDeleteInfo.setTblName(tableName);
				singleManResult = singleLogDelete(dbProc, dbDeleteInfo);

				if (!singleManResult.isSuccessOrFail()) {
					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}

				// For a table, the count added here is the return code of dbProc.longDelete, as
				// set in singleLogDelete.
				successCount += singleManResult.getSuccessCount();
			} // for ()

			manResultInfo.setSuccessOrFail(true);
			manResultInfo.setSuccessCount(successCount);
		} // if (logType == LogManConstant.SYSLOGTYPE) ... else ...
        // 删除成功!
		SysLogger.info(null, null, "STOREOBJECTDELETEOK");
		// The exit marker is passed to SysLogger.debug without the isDebug guard used on entry.
		SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] { "logDelete",
				new Long(System.currentTimeMillis()) });

		return manResultInfo;
	}

    /**
     * 删除单个SYSLOG 文件／操作日志表
     * 
     * @param dbProc
     *            数据库连接
     * @param deleteInfo
     *            单个删除信息
     * @return 成功／失败 返回失败详细原因 - 删除的记录数
     */
	public ManResultInfo singleLogDelete(DbProc dbProc, DeleteInfo deleteInfo) {

        // The branch is chosen by the runtime type: anything that is not a DbDeleteInfo is cast to
        // FileDeleteInfo, so any other subtype would throw ClassCastException at that cast.
        ManResultInfo manResultInfo = new ManResultInfo();
		String startTime = null;
		String stopTime = null;

        if (deleteInfo instanceof DbDeleteInfo) {
            try
			{
                DbDeleteInfo dbDeleteInfo = (DbDeleteInfo) deleteInfo;
				// flag records whether a clause has already been written, so " and " goes only
				// between clauses. With start, stop and otherCond "x=1" set, the result is
				// "startdatetime >= ? and startdatetime <= ? and x=1" with two bind values; with
				// all three empty, the condition string is empty.
				boolean flag = false;

                StringBuffer deleteSQLCond = new StringBuffer();
                // 删除条件中各个?的值
                ArrayList<String> condParams = new ArrayList<>();
                // 开始时间
                startTime = dbDeleteInfo.getTransStart();
				if (startTime != null && startTime.trim().length() > 0) {
					deleteSQLCond.append("startdatetime >= ?");
					condParams.add(startTime.trim());
					flag = true;
				}

                // 结束时间
                stopTime = dbDeleteInfo.getTransStop();
				if (stopTime != null && stopTime.trim().length() > 0) {
					if (flag) {
						deleteSQLCond.append(" and ");
					}
					deleteSQLCond.append("startdatetime <= ?");
					condParams.add(stopTime.trim());
					flag = true;
				}

                // 其它删除条件
                String otherCond = dbDeleteInfo.getOtherCond();
				// The extra condition goes into the SQL as literal text and adds nothing to
				// condParams, so only the two time bounds are bound as parameters.
				if (otherCond != null && otherCond.trim().length() > 0) {
					if (flag) {
						deleteSQLCond.append(" and ");
					}
					deleteSQLCond.append(otherCond.trim());
				}

                // 创建子目录
                StringBuffer filePath = new StringBuffer(tmpFileDir);
				filePath.append(separator);
				// The millisecond time names the scratch directory for the bulk delete's temporary
				// files, and it is passed to logQueryExit to remove them.
				long queryId = System.currentTimeMillis();
				filePath.append(queryId);

                File directory = new File(filePath.toString());
				// A leftover directory with the same name is removed first so that mkdir can
				// succeed. File.delete removes only an empty directory, so if it fails, mkdir also
				// fails and the method returns failure.
				if (directory.isDirectory()) {
					if (directory.exists()) {
						if (!directory.delete()) {
							System.out.println("Directory Delete Error:" + directory);
						}
					}
				}
				if (!directory.mkdir()) {
					SysLogger.error(null, null, "CREATDIRECTORYERR", new Object[] { filePath });

					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}

                // 大批量删除
                String tmpFilePrefix = filePath.toString() + separator + "del" + queryId;
                // The values in condParams follow the order of the ? marks in the condition: start
                // time first, then stop time.
                SingleReturn ret = dbProc.longDelete(dbDeleteInfo.getTblName(), deleteSQLCond.toString(),
                        tmpFilePrefix, dbDeleteInfo.getSingleBatchCount(), condParams.toArray(new String[0]));

                // The scratch directory is cleared on both the failure path and the success path
                // before the store record is touched.
                if (!ret.isSuccessOrFail())// 删除失败
                {
                    logQueryExit(queryId);

                    SysLogger.error(null, null, "TABLEDELETEERR", new Object[] { dbDeleteInfo.getTblName() });

					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}

                // 记录数为０时不保留删除后的空表，有记录则记录删除后的日期起止时间
                logQueryExit(queryId);

                // The row count and the store-record change run in one transaction. Each of them
                // either commits together or is rolled back before an exception is thrown.
                dbProc.beginWork();

                int rowCount = dbProc.tableRowCount(dbDeleteInfo.getTblName());

				// A failed step is rolled back and the delete reported as failed.
				if (rowCount < 0) {
					dbProc.rollback();
					throw new Exception("Row Count Error.");
				} else if (rowCount == 0) {
					// A table with no rows left is dropped and its store record deleted. Otherwise
					// the record's date range is reset to the range of the remaining rows.
					dbProc.tableDrop(dbDeleteInfo.getTblName());

					if (dbProc.deleteStoreInfo(dbDeleteInfo.getTblName()) < 0) {
						dbProc.rollback();
						throw new Exception("Delete StoreInfo Error.");
					} else
						dbProc.commit();
				} else {
                    // tableDateScope returns the new start at index 0 and the new stop at index 1;
                    // these are written back through updateStoreInfo.
                    String[] dateScope = dbProc.tableDateScope(dbDeleteInfo.getTblName());
					if (dateScope == null) {
						dbProc.rollback();
						throw new Exception("Date Scope Error.");
					} else {
                        String dateStart = dateScope[0];
                        String dateStop = dateScope[1];

                        if (dbProc.updateStoreInfo(dbDeleteInfo.getTblName(), dateStart, dateStop) < 0) {
							dbProc.rollback();
							throw new Exception("Update StoreInfo Error.");
						} else
							dbProc.commit();
					}
				}
                // 数据表删除成功
                SysLogger.debug(null, null, "TABLEDELETESUC", new Object[] { dbDeleteInfo.getTblName() });

				manResultInfo.setSuccessOrFail(true);
				// The count reported for a table is the return code of the bulk delete, and
				// logDelete sums it across tables.
				manResultInfo.setSuccessCount(ret.getRetCode());
				return manResultInfo;
			} catch (Exception e) {
				// CHECKSTYLE:OFF
				SysLogger.error(null, null, "EXCEPTIONTHROWN", new Object[] { e });
				// CHECKSTYLE:ON
				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
		} // if(deleteInfo instanceof DbDeleteInfo)
        else
		// 系统操作日志文件的删除
        {
            // On this path, fileDeleteInfo.getPath() is the log directory set by logDelete, joined
            // to the file name with the platform separator.
            FileDeleteInfo fileDeleteInfo = (FileDeleteInfo) deleteInfo;
            File filePoint = new File(fileDeleteInfo.getPath() + separator + fileDeleteInfo.getFileName());
			// A missing file is not an error: the delete is skipped and the store record is still
			// removed below, so the record of a file that is already gone is cleared too.
			if (filePoint.exists()) {
				if (!filePoint.delete()) {
					SysLogger.error(null, null, "FILEDELETEERR", new Object[] { fileDeleteInfo.getFileName() });

					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}
			}
			try {
				// The rollback discards any transaction still open on this connection before
				// beginWork, so the store-record delete commits on its own.
				dbProc.rollback();
				dbProc.beginWork();

				if (dbProc.deleteStoreInfo(fileDeleteInfo.getFileName()) < 0) {
					dbProc.rollback();
					throw new Exception("Delete StoreInfo Error.");
				} else
					dbProc.commit();
			} catch (Exception e) {
				// CHECKSTYLE:OFF
				SysLogger.error(null, null, "STOREINFODELETEERR",
						new Object[] { fileDeleteInfo.getFileName(), e });
				// CHECKSTYLE:ON

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            // 系统操作日志文件删除成功!
            SysLogger.debug(null, null, "FILEDELETESUC", new Object[] { fileDeleteInfo.getFileName() });
			// No success count is set here, so logDelete's total for system logs does not count
			// files.
			manResultInfo.setSuccessOrFail(true);
			return manResultInfo;
		}

    } // singleLogDelete()

    /**
     * SYSLOG备份
     * 
     * @param dbProc
     *            数据库连接
     * @param logType
     *            日志类型（1为操作日志，2为SYSLOG）
     * @param transStart
     *            开始日期时间
     * @param transStop
     *            结束日期时间
     * @param otherCond
     *            其他匹配条件
     * @param backType
     *            备份类型（1为数据库备份，2为文件备份）
     * @param backMode
     *            备份介质（...）
     * @param backName
     *            备份源对象名称
     * @param backPath
     *            备份路径（数据库备份时为空）
     * @return 成功/失败 返回失败详细原因
     */
	public ManResultInfo logBackup(DbProc dbProc, int logType, String transStart, String transStop, String otherCond,
			int singleBatchCount, int backType, String backMode, String backPath, String backName) {

		if (SysLogger.isDebug()) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer parmStr = new StringBuffer();

			parmStr.append(lineSeparator).append("\tlogType=").append(logType);
			parmStr.append(lineSeparator).append("\ttransStart=").append(transStart);
			parmStr.append(lineSeparator).append("\ttransStop=").append(transStop);
			parmStr.append(lineSeparator).append("\totherCond=").append(otherCond);
			parmStr.append(lineSeparator).append("\tsingleBatchCount=").append(singleBatchCount);
			parmStr.append(lineSeparator).append("\tbackType=").append(backType);
			parmStr.append(lineSeparator).append("\tbackPath=").append(backPath);
			parmStr.append(lineSeparator).append("\tbackName=").append(backName);

			SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] { "logBackup",
					Long.valueOf(System.currentTimeMillis()), parmStr });
		}
		SysLogger.info(null, null, "STOREOBJECTBACKUPBGN");

        ManResultInfo manResultInfo = new ManResultInfo();
        QueryResult queryResult = null;

        // Operation logs are staged by logQueryReq. Any other log type copies system log files
        // into the same {temp}/{id}/{id}_{n}.query layout, so the backup step below handles both
        // the same way.
        if (logType == LogManConstant.OPRLOGTYPE) // 如果是操作日志就需要请求查询
		{
            // 操作员日志
            queryResult = logQueryReq(dbProc, LogManConstant.OPRLOGTYPE, transStart, transStop, otherCond, singleBatchCount);
			// A negative return value is also treated as failure, even when the flag reports
			// success.
			if (!queryResult.isSuccessOrFail()) {
				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			} else if (queryResult.getRetValue() < 0) {
				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
		} // if (logType == LogManConstant.OPRLOGTYPE)
        else
		// 如果是SYSLOG就获取选定日志列表 – 获取查询ID及批次数及分隔符
        {
            // The scratch directory is built the same way as in logQueryReq, so the backup step
            // can locate it from queryId alone.
            StringBuffer filePath = new StringBuffer(tmpFileDir);

			filePath.append(separator);
			long queryId = System.currentTimeMillis();
			filePath.append(queryId);
            File directory = new File(filePath.toString());

			if (directory.isDirectory()) {
				if ((directory.exists()) && (!directory.delete())) {
					System.out.println("Directory Delete Error:" + directory.getName());
				}
			}
			if (!directory.mkdir()) {
				SysLogger.error(null, null, "CREATDIRECTORYERR", new Object[] { filePath });

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

			// filePath now ends in {id}/{id}, and each batch name below is completed by appending
			// _{n}.query.
			filePath.append(separator);
			filePath.append(queryId);
            // 获取指定时间段内符合条件的SYSLOG文件列表
            SingleReturn singleReturn = getStoreObjectList(dbProc, LogManConstant.SYSLOGTYPE, transStart, transStop);

			// Every failure after the directory is created calls logQueryExit so that the scratch
			// files do not remain.
			if (!singleReturn.isSuccessOrFail()) {
				SysLogger.error(null, null, "GETSTOREOBJECTERR", new Object[] { "SYSLOG", transStart, transStop });
				logQueryExit(queryId);

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
            ArrayList fileList = singleReturn.getResultSet();
			if (fileList == null) {
				SysLogger.error(null, null, "NOSTOREOBJECTFOUND", new Object[] { "SYSLOG", transStart,
						transStop });
				logQueryExit(queryId);

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}

            // 逐个将SYSLOG文件复制到临时目录，按批次号命名
            int successCount = 0;

            String fileName = null;
            StringBuffer destFileName;
            SingleReturn result;
            FileProc fileProc = new FileProc();
			for (int i = 0; i < fileList.size(); i++) {
				fileName = (String) fileList.get(i);

				destFileName = new StringBuffer();
				// Batch numbers start at 1: the first file listed, i = 0, is copied to
				// {temp}/{id}/{id}_1.query.
				destFileName.append(filePath).append('_').append(i + 1).append(".query");
				result = fileProc.copyFile(logFileDir + separator + fileName, destFileName.toString());

				if (!result.isSuccessOrFail()) {
					logQueryExit(queryId);
					manResultInfo.setSuccessOrFail(false);
					return manResultInfo;
				}
				successCount += result.getRetCode();
			} // for ()

            // A QueryResult is built here so the copied files look like query batches, with one
            // batch per file and "|" as the separator.
            queryResult = new QueryResult();
			queryResult.setSuccessOrFail(true);
			queryResult.setQueryID(queryId);
			queryResult.setSeperatorChar("|");
			queryResult.setBatchCount(fileList.size());
		} // if (logType == LogManConstant.OPRLOGTYPE) ... else ...

        // 备份工作
        if (backType == 1) // 数据库备份(全库备份)
		{
            StringBuffer srcFilePrefix = new StringBuffer(tmpFileDir);

			// The prefix ends with an underscore, e.g. {temp}/42/42_, and together with the batch
			// count it lets dbTransIn address each batch.
			srcFilePrefix.append(separator).append(queryResult.getQueryID()).append(separator)
					.append(queryResult.getQueryID()).append('_');

			manResultInfo = dbProc.dbTransIn(backName, srcFilePrefix.toString(), queryResult.getBatchCount(), false);

			if (!manResultInfo.isSuccessOrFail()) {
				logQueryExit(queryResult.getQueryID());
				return manResultInfo;
			}

		} // if (backType == 1)
        else
		// 文件备份(数据表备份，系统操作日志备份)
        {
            StringBuffer filePath = new StringBuffer(tmpFileDir);
			filePath.append(separator).append(queryResult.getQueryID()).append(separator)
					.append(queryResult.getQueryID());

            String backDir = null;
			// A non-empty backPath overrides the default backup directory. One made only of spaces
			// trims to an empty string, which leaves just the separator.
			if (backPath != null && backPath.length() > 0) {
				backDir = backPath.trim() + separator;
			} else {
				backDir = bakFileDir + separator;
			}

            FileProc fileProc = new FileProc();
			// mergeFile receives the batch count, the target name, the batch path without its
			// _{n}.query suffix, and the target directory.
			if (!fileProc.mergeFile(queryResult.getBatchCount(), backName, filePath.toString(), backDir)) {
                backDir = null;
				logQueryExit(queryResult.getQueryID());
				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
			backDir = null;
		} // if (backType == 1)... else

        // 备份成功处理
        SysLogger.info(null, null, "STOREOBJECTBACKUPOK");

		// The scratch directory is removed on success as well, after the backup step has finished
		// reading the batches.
		logQueryExit(queryResult.getQueryID());

		manResultInfo.setSuccessOrFail(true);

		SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] { "logBackup",
				new Long(System.currentTimeMillis()) });

		return manResultInfo;
	}

    /**
     * SYSLOG恢复批处理
     * 
     * @param dbProc
     *            数据库连接
     * @param backType
     *            备份类型（1为数据库备份，2为文件备份）
     * @param backMode
     *            备份介质
     * @param backName
     *            备份源对象名称
     * @param backPath
     *            备份路径（数据库备份时为空）
     * @param singleBatchCount
     *            每次恢复时的单批暂存记录数
     * @param logType
     *            日志类型（1为操作日志，2为SYSLOG）
     * @param logName
     *            日志名称（恢复到的表名）
     * @param restoreStart
     *            恢复起始时间
     * @param restoreStop
     *            恢复停止时间
     * @return 成功／失败 返回失败详细原因
     */
	public ManResultInfo logRestore(DbProc dbProc, int backType, String backMode, String backName, String backPath,
			int singleBatchCount, int logType, String logName, String restoreStart, String restoreStop) {

		if (SysLogger.isDebug()) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer parmStr = new StringBuffer();

			parmStr.append(lineSeparator).append("\tbackType=").append(backType);
			parmStr.append(lineSeparator).append("\tbackPath=").append(backPath);
			parmStr.append(lineSeparator).append("\tbackName=").append(backName);
			parmStr.append(lineSeparator).append("\tsingleBatchCount=").append(singleBatchCount);
			parmStr.append(lineSeparator).append("\tlogType=").append(logType);
			parmStr.append(lineSeparator).append("\tlogName=").append(logName);
			parmStr.append(lineSeparator).append("\trestoreStart=").append(restoreStart);
			parmStr.append(lineSeparator).append("\trestoreStop=").append(restoreStop);

			SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] { "logRestore",
					Long.valueOf(System.currentTimeMillis()), parmStr });
		}

		SysLogger.info(null, null, "STOREOBJECTRESTOREBGN");

        ManResultInfo manResultInfo = new ManResultInfo();
		// Only operation logs can be restored: a system log request is logged and returns failure
		// before any directory is created.
		if (logType != LogManConstant.OPRLOGTYPE) {
			SysLogger.info(null, null, "NOTSUPPORTRESTOREFILE");

			manResultInfo.setSuccessOrFail(false);
			return manResultInfo;
		}

        // 获取工作临时目录
        StringBuffer filePrefix = new StringBuffer(tmpFileDir);
		filePrefix.append(separator);
		long queryId = System.currentTimeMillis();
		filePrefix.append(queryId);

        File directory = new File(filePrefix.toString());
		if (directory.isDirectory()) {
			if (directory.exists()) {
				if (!directory.delete()) {
					System.out.println("Directory Delete Error:" + directory);
				}
			}
		}
		if (!directory.mkdir()) {
			SysLogger.error(null, null, "CREATDIRECTORYERR", new Object[] { filePrefix });

			manResultInfo.setSuccessOrFail(false);
			return manResultInfo;
		}
		// The prefix becomes {temp}/{id}/{id}, which unload or splitFile use to write batches and
		// which dbTransIn later reads with "_" appended.
		filePrefix.append(separator);
		filePrefix.append(queryId);

        // 还原
        int batchCount = 0;

		if (backType == 1) // 全库恢复.
		{
            String unloadSQL = "select * from " + backName + " where startdatetime >=? and startdatetime <=?";
            // 表名不能作为参数：只卸载已存在的表
            SingleReturn ret = new SingleReturn(false, 0);
            // ret starts as a failure with code 0, so if the backup table does not exist the
            // method cleans up and fails without running SQL.
            if (dbProc.tableExist(backName)) {
                ret = dbProc.unload(unloadSQL, filePrefix.toString(), singleBatchCount, restoreStart, restoreStop);
            }

			if (!ret.isSuccessOrFail()) {
				logQueryExit(queryId);
				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
			// The return code of unload is taken as the number of batches written, and dbTransIn
			// needs it to know how many files to load.
			batchCount = ret.getRetCode();
		} // if (backType == 1)
		else // 文件文件恢复
        {
            String backDir = null;
			if (backPath != null && backPath.length() > 0) {
				backDir = backPath.trim() + separator;
			} else {

				backDir = bakFileDir + separator;
			}

            FileProc fileProc = new FileProc();
            // splitFile cuts the backup file into batches of singleBatchCount records under the
            // prefix, and its return code is the batch count.
            SingleReturn result = fileProc.splitFile(backName, backDir, filePrefix.toString(), singleBatchCount);
			if (!result.isSuccessOrFail()) {
				backDir = null;
				logQueryExit(queryId);

				manResultInfo.setSuccessOrFail(false);
				return manResultInfo;
			}
			backDir = null;
			batchCount = result.getRetCode();
		} // if (backType == 1)...else(文件恢复)

        // 调用装载程序进行装载
        manResultInfo = dbProc.dbTransIn(logName, filePrefix.toString() + "_", batchCount, true);

		if (!manResultInfo.isSuccessOrFail()) {
			logQueryExit(queryId);
			return manResultInfo;
		}

		SysLogger.info(null, null, "STOREOBJECTRESTOREOK");
		SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] { "logRestore",
				new Long(System.currentTimeMillis()) });
		logQueryExit(queryId);
		manResultInfo.setSuccessOrFail(true);
		return manResultInfo;
	}

    /**
     * 操作日志查询。每次查询创建一个临时目录存放该次查询的结果文件。
     * 
     * @param dbProc
     *            数据库连接
     * @param logType
     *            日志类型（1为操作日志，2为SYSLOG）
     * @param logStart
     *            查询起始时间
     * @param logStop
     *            查询结束时间
     * @param otherCondition
     *            其他查询条件
     * @param singleBatchCount
     *            每次查询时的单批暂存记录数
     * @return 由“查询ID”、“批次数”、“成功/失败标志”、“返回值”、“分隔符”组成的QueryResult
     */
	public QueryResult logQueryReq(DbProc dbProc, int logType, String logStart, String logStop, String otherCondition,
			int singleBatchCount) {

		if (SysLogger.isDebug()) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer parmStr = new StringBuffer();

			parmStr.append(lineSeparator).append("\tlogType=").append(logType);
			parmStr.append(lineSeparator).append("\tlogStart=").append(logStart);
			parmStr.append(lineSeparator).append("\tlogStop=").append(logStop);
			parmStr.append(lineSeparator).append("\totherCondition=").append(otherCondition);
			parmStr.append(lineSeparator).append("\tsingleBatchCount=").append(singleBatchCount);

			SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] { "logQueryReq",
					Long.valueOf(System.currentTimeMillis()), parmStr });
		}
        QueryResult result = new QueryResult();

        // 创建子目录
        StringBuffer filePath = new StringBuffer(tmpFileDir);
		filePath.append(separator);
		long queryId = System.currentTimeMillis();
		filePath.append(queryId);
        File directory = new File(filePath.toString());
		if (directory.isDirectory()) {
			if (directory.exists()) {
				if (!directory.delete()) {
					System.out.println("Directory Delete Error:" + directory);
				}
			}
		}
		// On failure every field is reset: the flag to false, the return value to INITVALUE, the
		// batch count and query ID to zero, and the separator to null. This way the caller never
		// receives the ID of a directory that does not exist.
		if (!directory.mkdir()) {
			SysLogger.info(null, null, "CREATDIRECTORYERR", new Object[] { filePath });

			result.setSuccessOrFail(false);
			result.setRetValue(LogManConstant.INITVALUE);
			result.setBatchCount(0);
			result.setQueryID(0L);
			result.setSeperatorChar(null);
			return result;
		}

		filePath.append(separator);
		filePath.append(queryId);
		String srcFilePrefix = filePath.toString();

        // 创建查询视图并卸载查询结果
		try {
            // Return codes from createQueryView: negative means the view could not be built,
            // positive means no rows matched, and zero means rows are ready in testview.
            int nRet = dbProc.createQueryView(Integer.toString(logType), logStart, logStop);

			if (nRet < 0) // 创建临时表失败查询失败
            {
				// Nothing has been unloaded yet, so the directory is still empty and a plain
				// delete is enough to remove it.
				if (!directory.delete()) {
					System.out.println("Directory Delete Error:" + directory);
				}

				result.setSuccessOrFail(false);
				result.setRetValue(LogManConstant.INITVALUE);
				result.setBatchCount(0);
				result.setQueryID(0L);
				result.setSeperatorChar(null);

				return result;
			} else if (nRet > 0) // 临时表中无满足条件的记录
            {
				if (!directory.delete()) {
					System.out.println("Directory Delete Error:" + directory);
				}

				result.setSuccessOrFail(true);
				result.setRetValue(LogManConstant.INITVALUE);
				result.setBatchCount(0);
				result.setQueryID(0L);
				result.setSeperatorChar(null);

				return result;
			} else // 拼写查询SQL语句，然后卸载到指定目录
            {
                String unloadSQL = null;

				// A non-blank otherCondition is placed after WHERE as literal SQL text. A blank
				// one selects every row of the view.
				if (otherCondition != null && otherCondition.trim().length() > 0) {
					unloadSQL = "select * from testview where " + otherCondition;
				} else {
					unloadSQL = "select * from testview";
				}
                
                // 大批量卸载的批次数
                SingleReturn ret = dbProc.unload(unloadSQL, srcFilePrefix, singleBatchCount);
				if (!ret.isSuccessOrFail()) {
					throw new Exception("Unload Error.");
				}

				result.setSuccessOrFail(true);
				// A return value of 0 marks a query with data, and callers such as logBackup treat
				// a negative value as failure.
				result.setRetValue(0);
				result.setBatchCount(ret.getRetCode());
				result.setQueryID(queryId);
				result.setSeperatorChar("|");
			}
		} catch (Exception e) {
			// 删除已卸载的文件及目录
			if (!logQueryExit(queryId)) {
				System.out.println("Directory Delete Error:" + directory);
			}
			result.setSuccessOrFail(false);
			result.setRetValue(LogManConstant.INITVALUE);
			result.setBatchCount(0);
			result.setQueryID(0L);
			result.setSeperatorChar(null);
			return result;
		}
        // 输出的文件的格式是"{queryID}/{queryID}_{batchNO}.query"
        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] { "logQueryReq",
				new Long(System.currentTimeMillis()) });
		return result;
	}

    /**
     * 操作日志查询响应. 根据QueryID，读取查询结果的某一批次，返回ArrayList
     * 
     * @param queryID
     *            日志查询的检索ID
     * @param batchNO
     *            批次号
     * @return 由该批次结果文件各行组成的结果集
     */
	public SingleReturn logQueryRes(long queryID, int batchNO) {

		if (SysLogger.isDebug()) {
			String lineSeparator = System.getProperty("line.separator");
			StringBuffer parmStr = new StringBuffer();

			parmStr.append(lineSeparator).append("\tqueryID=").append(queryID);
			parmStr.append(lineSeparator).append("\tbatchNO=").append(batchNO);

			SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[] { "logQueryRes",
					Long.valueOf(System.currentTimeMillis()), parmStr });
		}
        SingleReturn ret = new SingleReturn();
        // For queryID 42 and batchNO 3, the file read is {temp}/42/42_3.query.
        StringBuffer fileName = new StringBuffer(tmpFileDir);
		fileName.append(separator);
		fileName.append(queryID);

        File directory = new File(fileName.toString());
		// A missing directory means the query was never created or has already been cleared by
		// logQueryExit, and this is reported as failure.
		if (!directory.exists()) {
			SysLogger.error(null, null, "NOQUERYRESULT");

			ret.setSuccessOrFail(false);
			return ret;
		}

		fileName.append(separator);
		fileName.append(queryID);
		fileName.append("_");
		fileName.append(batchNO);
		fileName.append(".query");
        File loadFile = new File(fileName.toString());
        BufferedReader queryBuff = null;

        // A missing or empty batch file returns success with a null result set, so reading past
        // the last batch is not an error.
        if (loadFile.exists() && loadFile.length() > 0L) {
            try
			{
				// InputStreamReader without a charset decodes with the platform default encoding,
				// so the lines come back in that encoding.
				queryBuff = new BufferedReader(new InputStreamReader(new FileInputStream(fileName.toString())));

                String lineStr = null;
                ArrayList returnArray = new ArrayList<>();
				while ((lineStr = queryBuff.readLine()) != null) {
					returnArray.add(lineStr);
				}

				ret.setSuccessOrFail(true);
				ret.setResultSet(returnArray);
			} catch (Exception e) {
				// CHECKSTYLE:OFF
				SysLogger.error(null, null, "EXCEPTIONTHROWN", new Object[] { e });
				// CHECKSTYLE:ON
				ret.setSuccessOrFail(false);
			} finally {
				// The reader is closed in finally on both the success path and the exception path,
				// and a close failure is only logged.
				if (null != queryBuff) {
					try {
						queryBuff.close();
					} catch (IOException e) {
						e.printStackTrace();
						SysLogger.error(null, null, e.toString());
					}
				}
			}
		} else {
			ret.setSuccessOrFail(true);
			ret.setResultSet(null);
		}

		SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[] { "logQueryRes",
				new Long(System.currentTimeMillis()) });
		return ret;
	}

    /**
     * 操作日志查询结束，清除临时目录中的查询结果文件
     * 
     * @param queryID
     *            日志查询的检索ID
     * @return 临时目录不存在或删除成功时为true
     */
	public boolean logQueryExit(long queryID) {

        // Returns true when no directory exists for the ID, so calling it twice, or for query ID
        // 0, is harmless.
        StringBuffer filePath = new StringBuffer(tmpFileDir);
		filePath.append(separator);
		filePath.append(queryID);
        File directory = new File(filePath.toString());
		if (directory.isDirectory()) {
			if (directory.exists()) {
                // Only the directory's direct entries are deleted, and a failed file delete is
                // only printed.
                File[] fileList = directory.listFiles();
				for (int i = 0; i < fileList.length; i++) {
					if (!fileList[i].delete()) {
						System.out.println("File Delete Error:" + fileList[i]);
					}
				}
				// If any file could not be deleted, the directory is not empty, its delete fails,
				// and false is returned.
				return directory.delete();
			}
		}

		return true;
	}

    /**
     * 获取存储对象列表
     * 
     * @param dbProc
     *            数据库连接
     * @param logType
     *            日志类型（1为操作日志，2为SYSLOG）
     * @param logStart
     *            起始时间字符串
     * @param logStop
     *            结束时间字符串
     * @return 成功／失败 及存储对象列表（操作日志为表名，SYSLOG为文件名）
     */
	public SingleReturn getStoreObjectList(DbProc dbProc, int logType, String logStart, String logStop) {
		// The log type is passed as text, e.g. 1 becomes "1", and the store lookup's result is
		// returned unchanged to logDelete and logBackup.
		return dbProc.queryStoreInfo(Integer.toString(logType), logStart, logStop);
	}

} // public class LogMaintain()
