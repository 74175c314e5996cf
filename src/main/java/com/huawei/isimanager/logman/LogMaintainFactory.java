package com.huawei.isimanager.logman;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logmodel.factory.SysLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * LogMaintain工厂，本工厂对外提供日志维护接口; 工厂的方法都对LogMaintain类方法进行锁操作，以防止在并发访问的情况下破坏数据
 * 
 */
public class LogMaintainFactory
{

    /**
     * 日志操作对象
     */
    private static LogMaintain logMaintain = new LogMaintain();

    /**
     * 日志是否锁定
     */
    private static final AtomicBoolean lock = new AtomicBoolean(false);

    /**
     * 日志析构函数
     * 
     */
    public static void destory()
    {
        // Releases the shared LogMaintain and clears the busy flag. A new LogMaintain serves the
        // bean instances that the container creates later.
        if (logMaintain != null)
        {
            logMaintain.destory();
        }

        logMaintain = new LogMaintain();
        lock.set(false);
    }

    /**
     * 将保存在数据库中的日志备份到文件.参数全,使用指定目录和指定文件名。
     * 
     * @param int
     *            logType 日志类型
     * @param String
     *            transStart 开始时间
     * @param String
     *            transStop 结束时间
     * @param String
     *            otherCond 其它条件
     * @param int
     *            singleBatchCount 单个批次的日志数量
     * @param int
     *            backType 日志备份的类型：COMMONFILE，COMPRESSFILE
     * @param String
     *            backMode 日志备份方式
     * @param String
     *            backPath 指定备份日志文件的存放路径
     * @param String
     *            backName 指定备份日志文件的文件名
     * @return ManResultInfo 对象返回，日志备份情况结构
     */
    public static ManResultInfo logBackup(int logType, String transStart, String transStop, String otherCond,
        int singleBatchCount, int backType, String backMode, String backPath, String backName)
    {
        // The busy flag is taken and tested in one step. A call made while another operation holds
        // it returns at once with retValue USINGVALUE (-2) instead of waiting.
        ManResultInfo manResultInfo = null;

        // 日志是否现在被锁定
        if (!lock.compareAndSet(false, true))
        {
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.USINGVALUE);
            return manResultInfo;
        }
        // The flag is taken before DbProc is created, so the failure path below must clear it
        // again before returning DBPROCESSERR (-3).
        DbProc dbProc = null;
        try
        {
            dbProc = new DbProc();
        }
        catch (Exception e)
        {
            SysLogger.fatal(null, null, "EXCEPTIONTHROWN", new Object[]
            { e });
            lock.set(false);
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.DBPROCESSERR);

            return manResultInfo;
        }

        manResultInfo = logMaintain.logBackup(dbProc, logType, transStart, transStop, otherCond, singleBatchCount,
            backType, backMode, backPath, backName);

        // The flag is released before the connection is destroyed, so another call can start while
        // this DbProc is still being torn down.
        lock.set(false);

        // 释放数据连接
        if (dbProc != null)
        {
            dbProc.destroy();
            dbProc = null;
        }

        return manResultInfo;
    }

    /**
     * 将文件中的的日志恢复到数据库中，使用指定目录和指定文件名。
     * 
     * @param int
     *            backType 备份类型
     * @param String
     *            backMode 备份模式
     * @param String
     *            backName 备份文件名称
     * @param String
     *            backPath 指定恢复日志文件的存放路径
     * @param int
     *            singleBatchCount 单个批次数量
     * @param int
     *            logType 日志类型
     * @param String
     *            logName 指定恢复日志文件的文件名
     * @param String
     *            restoreStart 恢复的起始时间
     * @param String
     *            restoreStop 恢复的结束时间
     * @return ManResultInfo 对象返回值，日志恢复结果
     */
    public static ManResultInfo logRestore(int backType, String backMode, String backName, String backPath,
        int singleBatchCount, int logType, String logName, String restoreStart, String restoreStop)
    {
        // Uses the same busy flag, DbProc failure result and release order as logBackup.
        ManResultInfo manResultInfo = null;
        if (!lock.compareAndSet(false, true))
        {
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.USINGVALUE);
            return manResultInfo;
        }

        DbProc dbProc = null;
        try
        {
            dbProc = new DbProc();
        }
        catch (Exception e)
        {
            SysLogger.fatal(null, null, "EXCEPTIONTHROWN", new Object[]
            { e });
            lock.set(false);
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.DBPROCESSERR);
            return manResultInfo;
        }

        manResultInfo = logMaintain.logRestore(dbProc, backType, backMode, backName, backPath, singleBatchCount,
            logType, logName, restoreStart, restoreStop);
        lock.set(false);

        if (dbProc != null)
        {
            dbProc.destroy();
            dbProc = null;
        }

        return manResultInfo;
    }

    /**
     * 删除保存在日志数据库中的日志
     * 
     * @param int
     *            logType 日志类型
     * @param String
     *            startTime 删除日志的开始时间
     * @param String
     *            stopTime 删除日志的结束时间
     * @param String
     *            otherCond 删除日志的其它条件
     * @param int
     *            singleBatchCount 单次提交数量
     * @return ManResultInfo 对象返回值，日志删除结果
     */
    public static ManResultInfo logDelete(int logType, String startTime, String stopTime, String otherCond,
        int singleBatchCount)
    {
        // Uses the same busy flag, DbProc failure result and release order as logBackup.
        ManResultInfo manResultInfo = null;

        if (!lock.compareAndSet(false, true))
        {
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.USINGVALUE);
            return manResultInfo;
        }

        DbProc dbProc = null;
        try
        {
            dbProc = new DbProc();
        }
        catch (Exception e)
        {
            SysLogger.fatal(null, null, "EXCEPTIONTHROWN", new Object[]
            { e });
            lock.set(false);
            manResultInfo = new ManResultInfo();
            manResultInfo.setSuccessOrFail(false);
            manResultInfo.setRetValue(LogManConstant.DBPROCESSERR);
            return manResultInfo;
        }

        manResultInfo = logMaintain.logDelete(dbProc, logType, startTime, stopTime, otherCond, singleBatchCount);

        lock.set(false);

        if (dbProc != null)
        {
            dbProc.destroy();
            dbProc = null;
        }

        return manResultInfo;
    }

    /**
     * 查询保存在数据库中的日志，并按批量拆分为文件
     * 
     * @param int
     *            logType 日志类型
     * @param String
     *            logStart 日志开始时间
     * @param String
     *            logStop 日志结束时间
     * @param String
     *            otherCondition 其他条件
     * @param int
     *            singleBatchCount 单个批次数
     * @return QueryResult 返回查询结果 isSuccessOrFail:true：查询成功，返回结果；false-查询失败
     *         queryID，只在isSuccessOrFail为true时，返回有效数据；批量数：batchCount，只在isSuccessOrFail为
     *         true时，返回有效数据；分隔符seperatorChar， 只在isSuccessOrFail为true时，返回有效数据
     */
    public static QueryResult logQueryReq(int logType, String logStart, String logStop, String otherCondition,
        int singleBatchCount)
    {

        // Uses the same busy flag and DbProc handling as logBackup. The returned queryID is what
        // logQueryRes and logQueryExit take later.
        QueryResult queryResult = null;

        // 是否处于锁定状态
        if (!lock.compareAndSet(false, true))
        {
            queryResult = new QueryResult();
            queryResult.setSuccessOrFail(false);
            queryResult.setRetValue(LogManConstant.USINGVALUE);
            return queryResult;
        }

        DbProc dbProc = null;
        try
        {
            dbProc = new DbProc();
        }
        catch (Exception e)
        {
            SysLogger.fatal(null, null, "EXCEPTIONTHROWN", new Object[]
            { e });
            lock.set(false);
            queryResult = new QueryResult();
            queryResult.setSuccessOrFail(false);
            queryResult.setRetValue(LogManConstant.DBPROCESSERR);
            return queryResult;
        }

        queryResult = logMaintain.logQueryReq(dbProc, logType, logStart, logStop, otherCondition, singleBatchCount);

        lock.set(false);

        if (dbProc != null)
        {
            dbProc.destroy();
            dbProc = null;
        }

        return queryResult;
    }

    /**
     * 在执行logQueryReq后，取第batchNO批的文件内容。
     * 
     * @param long
     *            queryID 查询标识ID
     * @param int
     *            batchNO 批次数
     * @return SingleReturn 批量文件返回结果 isSuccessOrFail:true：查询成功，返回结果；false-查询失败
     */
    public static SingleReturn logQueryRes(long queryID, int batchNO)
    {
        // Opens no DbProc. When the flag is held, the busy state is reported as retCode USINGVALUE
        // (-2).
        SingleReturn singleReturn = null;

        // 日志是否锁定
        if (!lock.compareAndSet(false, true))
        {
            singleReturn = new SingleReturn();
            singleReturn.setSuccessOrFail(false);
            singleReturn.setRetCode(LogManConstant.USINGVALUE);
            return singleReturn;
        }

        singleReturn = logMaintain.logQueryRes(queryID, batchNO);

        lock.set(false);

        return singleReturn;
    }

    /**
     * 结束由logQueryReq开始的查询
     * 
     * @param long
     *            queryID 查询标识
     * @return boolean 是否成功，true：成功，false：失败
     */
    public static boolean logQueryExit(long queryID)
    {

        // 日志是否被锁定
        if (!lock.compareAndSet(false, true))
        {
            // A held flag returns false, the same value as a failed exit, so callers cannot tell
            // the two apart.
            return false;
        }

        boolean ret = logMaintain.logQueryExit(queryID);

        lock.set(false);
        return ret;
    }
}
