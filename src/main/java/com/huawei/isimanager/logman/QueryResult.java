package com.huawei.isimanager.logman;

import java.io.Serializable;

/**
 * 查询日志结果
 * 
 */
public class QueryResult implements Serializable
{

    /**
     * 序列化ID.
     */
    private static final long serialVersionUID = -1269390562695716410L;

    /**
     * 成功或失败
     */
    private boolean successOrFail = false;

    /**
     * queryID 查询标识
     */
    private long queryID;

    /**
     * 批量数量
     */
    private int batchCount;

    /**
     * 分隔符
     */
    private String seperatorChar;

    /**
     * 返回值-1 = 初始值 -2 = 锁定，不允许 -3 = 数据库错误
     */
    private int retValue = LogManConstant.INITVALUE;

    /**
     * 空构造函数
     */
    public QueryResult()
    {
    }

    /**
     * 构造函数：使用参数初始化
     * 
     * @param isSuccessOrFail
     *            当前操作是否成功
     */
    public QueryResult(boolean isSuccessOrFail)
    {
        // retValue stays INITVALUE (-1). queryID and batchCount stay 0, and seperatorChar stays
        // null.
        this.successOrFail = isSuccessOrFail;
    }

    /**
     * 获取successOrFail
     * 
     * @return the successOrFail
     */
    public final boolean isSuccessOrFail()
    {
        return successOrFail;
    }

    /**
     * 设置successOrFail
     * 
     * @param isSuccessOrFail
     *            the successOrFail to set
     */
    public final void setSuccessOrFail(boolean isSuccessOrFail)
    {
        this.successOrFail = isSuccessOrFail;
    }

    /**
     * 设置queryID
     * 
     * @param queryID
     *            the queryID to set
     */
    public final void setQueryID(long queryID)
    {
        // queryID, batchCount and seperatorChar carry data only when successOrFail is true. On a
        // busy or DbProc failure, the factory sets only retValue.
        this.queryID = queryID;
    }

    /**
     * 设置batchCount
     * 
     * @param batchCount
     *            the batchCount to set
     */
    public final void setBatchCount(int batchCount)
    {
        // This is the number of batches that logQueryRes can be asked for under this queryID.
        this.batchCount = batchCount;
    }

    /**
     * 设置seperatorChar
     * 
     * @param seperatorChar
     *            the seperatorChar to set
     */
    public final void setSeperatorChar(String seperatorChar)
    {
        // The field keeps its spelling, so the bean property is seperatorChar.
        this.seperatorChar = seperatorChar;
    }

    /**
     * 获取queryID
     * 
     * @return the queryID
     */
    public final long getQueryID()
    {
        return queryID;
    }

    /**
     * 获取batchCount
     * 
     * @return the batchCount
     */
    public final int getBatchCount()
    {
        return batchCount;
    }

    /**
     * 获取seperatorChar
     * 
     * @return the seperatorChar
     */
    public final String getSeperatorChar()
    {
        return seperatorChar;
    }

    /**
     * 设置返回值类型
     * 
     * @param retValue
     *            the retValue to set
     */
    public final void setRetValue(int retValue)
    {
        // -2 when the factory's busy flag was held, -3 when no DbProc could be created.
        this.retValue = retValue;
    }

    /**
     * 获取返回值类型
     * 
     * @return the retValue
     */
    public final int getRetValue()
    {
        return retValue;
    }
}
