package com.huawei.isimanager.logman.ejb;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logman.ManResultInfo;
import com.huawei.isimanager.logman.QueryResult;

import javax.ejb.EJBLocalObject;

/**
 * Logman接口 Local接口
 */
public interface LogmanLocal extends EJBLocalObject {
    /**
     * 日志删除
     * @param logType 日志类型：操作日志/运行日志/其它
     * @param startTime 删除的开始时间
     * @param stopTime 删除的结束时间
     * @param otherCond 其它限制条件
     * @param singleBatchCount 日志删除单次执行条数
     * @return 日志删除结果
     */
    public ManResultInfo logDelete(int logType, String startTime, String stopTime,
            String otherCond, int singleBatchCount);

    /**
     * 日志备份
     * @param logType 日志类型：操作日志/运行日志/自定义类型
     * @param transStart 日志传送开始时间
     * @param transStop 日志传送结束时间
     * @param otherCond 其它限制条件
     * @param singleBatchCount 所有表的日志备份单次执行条数
     * @param backType 日志备份方式：在线方式/离线方式
     * @param backMode 日志备份模式：全备份方式/增量备份方式/定时备份方式
     * @param backPath 日志备份文件保存路径
     * @param backName 日志备份文件名称
     * @return 日志备份结果
     */
    public ManResultInfo logBackup(int logType, String transStart, String transStop,
            String otherCond, int singleBatchCount, int backType, String backMode,
            String backPath, String backName);

    /**
     * 日志恢复
     * @param backType 日志备份使用的方式：在线方式/离线方式
     * @param backMode 日志备份使用的模式：全备份方式/增量备份方式/定时备份方式
     * @param backName 日志备份文件名称
     * @param backPath 日志备份文件使用的路径
     * @param singleBatchCount 日志恢复单次执行的日志条数
     * @param logType 日志类型：分区表方式/非分区表方式
     * @param logName 所有操作日志/运行日志；自定义方式为名称+‘;’
     * @param restoreStart 日志恢复开始时间
     * @param restoreStop 日志恢复结束时间
     * @return 日志恢复结果
     */
    public ManResultInfo logRestore(int backType, String backMode, String backName,
            String backPath, int singleBatchCount, int logType, String logName,
            String restoreStart, String restoreStop);
    /**
     * 日志查询——请求
     * @param logType 日志表的类型（操作日志、运行日志、自定义）
     * @param logStart 查询的开始时间
     * @param logStop 查询的结束时间
     * @param otherCondition 自定义条件
     * @param singleQueryCount 单次查询的条数
     * @return 日志查询结果信息
     */
    public QueryResult logQueryReq(int logType, String logStart,String logStop,String otherCondition,int singleQueryCount);

    /**
     * 日志查询——响应
     * @param queryID 查询标识
     * @param batchNO 批量号
     * @return 内容列表
     */
    public SingleReturn logQueryRes(long queryID,int batchNO);
    /**
     *  日志查询——退出
     * @param queryID 日志查询唯一标识
     * @return 退出成功与失败 true false
     */
    public boolean logQueryExit(long queryID);
}
