package com.huawei.isimanager.logman;

import java.io.Serializable;

/**
 * 日志维护返回的结果类型
 * 
 * 整体成功或失败状态 成功的条数 失败的条数 处理标识 返回值 对操作结果的描述
 * 
 */
public class ManResultInfo implements Serializable
{
    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 444335127468249493L;

    /**
     * 成功或失败
     */
    private boolean successOrFail = false;

    /**
     * 处理标识
     */
    private int procID;

    /**
     * 成功条数
     */
    private int successCount;

    /**
     * 失败条数
     */
    private int failCount;

    /**
     * 返回值-1 = 初始值 -2 = 锁定，不允许 -3 = 数据库错误
     */
    private int retValue = LogManConstant.INITVALUE;

    /**
     * 对操作结果的描述 操作说明
     */
    private String oprDes;

    /**
     * 默认构造函数
     * 
     */
    public ManResultInfo()
    {

    }

    /**
     * 构造方法 使用参数赋初值
     * 
     * @param isSuccessOrFail
     *            boolean
     */
    public ManResultInfo(boolean isSuccessOrFail)
    {
        // Only the success flag is set here. retValue stays INITVALUE (-1), and both counts stay
        // 0.
        this.successOrFail = isSuccessOrFail;
    }

    /**
     * 成功或失败全局标志
     * 
     * @return the successOrFail
     */
    public final boolean isSuccessOrFail()
    {
        // A default-constructed result reports failure until setSuccessOrFail(true) is called.
        return successOrFail;
    }

    /**
     * @param isSuccessOrFail
     *            the successOrFail to set
     */
    public final void setSuccessOrFail(boolean isSuccessOrFail)
    {
        this.successOrFail = isSuccessOrFail;
    }

    /**
     * 设置处理标识
     * 
     * @param procId
     *            int
     */
    public final void setProcId(int procId)
    {
        // The accessors are named ProcId while the field is procID, so bean tools see the property
        // as procId.
        this.procID = procId;
    }

    /**
     * 获取处理标识
     * 
     * @return int
     */
    public final int getProcId()
    {
        return procID;
    }

    /**
     * 设置成功条数
     * 
     * @param successCount
     *            the successCount to set
     */
    public final void setSuccessCount(int successCount)
    {
        this.successCount = successCount;
    }

    /**
     * 获取成功条数
     * 
     * @return the successCount
     */
    public final int getSuccessCount()
    {
        return successCount;
    }

    /**
     * 设置失败条数
     * 
     * @param failCount
     *            the failCount to set
     */
    public final void setFailCount(int failCount)
    {
        this.failCount = failCount;
    }

    /**
     * 获取失败条数
     * 
     * @return the failCount
     */
    public final int getFailCount()
    {
        return failCount;
    }

    /**
     * 设置返回代码
     * 
     * @param retValue
     *            the retValue to set
     */
    public final void setRetValue(int retValue)
    {
        // The factory sets USINGVALUE (-2) when another operation holds its busy flag, and
        // DBPROCESSERR (-3) when no DbProc could be created.
        this.retValue = retValue;
    }

    /**
     * 获取返回代码
     * 
     * @return the retValue
     */
    public final int getRetValue()
    {
        // Read this together with isSuccessOrFail. -1 means no code was ever set.
        return retValue;
    }

    /**
     * 对操作结果的描述 操作说明 设置函数
     * 
     * @param oprDes
     *            the oprDes to set
     */
    public final void setOprDes(String oprDes)
    {
        this.oprDes = oprDes;
    }

    /**
     * 对操作结果的描述 操作说明 访问函数
     * 
     * @return the oprDes
     */
    public final String getOprDes()
    {
        return oprDes;
    }
}
