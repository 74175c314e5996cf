/*
 * Mutable holder for the parameters of a database delete: database and table names, a start and a
 * stop value, an extra condition and a batch size. Each of the six fields has a plain setter and
 * getter, and nothing is validated. Implementing DeleteInfo lets it be passed as that type, and
 * Serializable lets it be serialized.
 */
package com.huawei.isimanager.logman;

import java.io.Serializable;

/**
 * Until they are set, dbName and the other strings are null and singleBatchCount is 0. A setter
 * stores its argument as given, so a caller can pass null or a negative batch size.
 */
public class DbDeleteInfo implements DeleteInfo, Serializable
{
    private static final long serialVersionUID = 3479538271712470964L;

    /**
     * 数据库名称
     */
    String dbName = null;

    /**
     * 表格名
     */
    String tblName;

    /**
     * 开始时间
     */
    String transStart;

    /**
     * 结束时间
     */
    String transStop;

    /**
     * 其他条件
     */
    String otherCond;

    /**
     * 批量数
     */
    int singleBatchCount;

    public void setDbName(String dbName)
    {
        this.dbName = dbName;
    }

    public String getDbName()
    {
        return dbName;
    }

    public void setTblName(String tblName)
    {
        this.tblName = tblName;
    }

    public String getTblName()
    {
        return tblName;
    }

    public void setTransStart(String transStart)
    {
        this.transStart = transStart;
    }

    public String getTransStart()
    {
        return transStart;
    }

    public void setTransStop(String transStop)
    {
        this.transStop = transStop;
    }

    public String getTransStop()
    {
        return transStop;
    }

    public void setOtherCond(String otherCond)
    {
        this.otherCond = otherCond;
    }

    public String getOtherCond()
    {
        return otherCond;
    }

    public void setSingleBatchCount(int singleBatchCount)
    {
        this.singleBatchCount = singleBatchCount;
    }

    public int getSingleBatchCount()
    {
        return singleBatchCount;
    }

}
