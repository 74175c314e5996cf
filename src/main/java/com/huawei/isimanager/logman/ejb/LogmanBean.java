package com.huawei.isimanager.logman.ejb;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logman.LogMaintainFactory;
import com.huawei.isimanager.logman.ManResultInfo;
import com.huawei.isimanager.logman.QueryResult;
import com.huawei.isimanager.logmodel.factory.SysLogger;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 日志管理EJB会话bean
 */
public class LogmanBean implements SessionBean {
    /**
     * SessionBean is Serializable, so this fixes the serial form of the bean between builds.
     */
    private static final long serialVersionUID = 7113742870821444735L;

    /**
     * 存在的bean实例数; 它们共用LogMaintainFactory
     */
    private static int instances = 0;

    @SuppressWarnings("unused")
    private SessionContext sessionContext;

    /**
     * 创建bean实例，初始化系统日志
     */
    public void ejbCreate() throws CreateException {
        // Called only for its side effect when the bean is created; the returned logger is not
        // kept.
        SysLogger.getLogger();
        synchronized (LogmanBean.class) {
            instances++;
        }
        return;
    }

    /**
     * 销毁bean实例
     */
    public void ejbRemove() {
        // LogMaintainFactory is shared by all instances, so it is released only with the last one,
        // when no other instance can be in a call.
        synchronized (LogmanBean.class) {
            if (--instances == 0) {
                LogMaintainFactory.destory();
            }
        }
        return;
    }

    /**
     * 不适用
     */
    public void ejbActivate() {
    }

    /**
     * 不适用
     */
    public void ejbPassivate() {
    }

    /**
     * 设置SessionContext
     */
    public void setSessionContext(SessionContext sessionContext) {
        this.sessionContext = sessionContext;
    }

    /**
     * 日志删除
     *
     * @param logType 日志类型
     * @param startTime 删除的开始时间
     * @param stopTime 删除的结束时间
     * @param otherCond 其它限制条件
     * @param singleBatchCount 日志删除单次执行条数
     * @return 日志删除结果
     **/
    public ManResultInfo logDelete(int logType, String startTime, String stopTime,
            String otherCond, int singleBatchCount) {
        // Arguments pass through unchanged; any checks on times, conditions or batch size happen
        // in LogMaintainFactory, as in the other business methods.
        return LogMaintainFactory.logDelete(logType, startTime,
                stopTime, otherCond, singleBatchCount);
    }

    /**
     * 日志备份
     *
     * @param logType 日志类型
     * @param transStart 日志传送开始时间
     * @param transStop 日志传送结束时间
     * @param otherCond 其它限制条件
     * @param singleBatchCount 所有表的日志备份单次执行条数
     * @param backType 日志备份方式
     * @param backMode 日志备份模式
     * @param backPath 日志备份文件保存路径
     * @param backName 日志备份文件名称
     * @return 日志备份结果
     */
    public ManResultInfo logBackup(int logType, String transStart, String transStop,
            String otherCond, int singleBatchCount, int backType, String backMode,
            String backPath, String backName) {
        return LogMaintainFactory.logBackup(logType, transStart,
                transStop, otherCond, singleBatchCount, backType,
                backMode, backPath, backName);
    }

    /**
     * 日志恢复
     *
     * @param backType 日志备份使用的方式
     * @param backMode 日志备份使用的模式
     * @param backName 日志备份文件名称
     * @param backPath 日志备份文件使用的路径
     * @param singleBatchCount 日志恢复单次执行的日志条数
     * @param logType 日志类型
     * @param logName 日志名称
     * @param restoreStart 恢复开始时间
     * @param restoreStop 恢复结束时间
     * @return 日志恢复结果
     */
    public ManResultInfo logRestore(int backType, String backMode, String backName,
            String backPath, int singleBatchCount, int logType, String logName,
            String restoreStart, String restoreStop) {
        return LogMaintainFactory.logRestore(backType,
                backMode, backName, backPath, singleBatchCount,
                logType, logName, restoreStart, restoreStop);
    }
    /**
     * 日志查询——请求
     * @param logType 日志表的类型（操作日志、运行日志、自定义）
     * @param logStart 查询的开始时间
     * @param logStop 查询的结束时间
     * @param otherCondition 自定义条件
     * @param singleQueryCount 单次查询的条数
     * @return 日志查询结果信息
     */
    public QueryResult logQueryReq(int logType, String logStart,String logStop,String otherCondition,int singleQueryCount){
        // This bean stores nothing per query, so later logQueryRes and logQueryExit calls for the
        // same queryID need not reach this instance.
        return LogMaintainFactory.logQueryReq(logType, logStart, logStop, otherCondition, singleQueryCount);
    }

    /**
     * 日志查询——响应
     * @param queryID 查询标识
     * @param batchNO 批量号
     * @return 内容列表
     */
    public SingleReturn logQueryRes(long queryID,int batchNO){
        return LogMaintainFactory.logQueryRes(queryID, batchNO);
    }
    /**
     *  日志查询——退出
     * @param queryID 日志查询唯一标识
     * @return 退出成功与失败 true false
     */
    public boolean logQueryExit(long queryID){
        return LogMaintainFactory.logQueryExit(queryID);
    }
}
