package com.huawei.isimanager.logman;

import java.io.Serializable;

/**
 * Holds one system-log file to delete: the folder it lies in and its name.
 */
public class FileDeleteInfo implements DeleteInfo, Serializable
{
    private static final long serialVersionUID = -2402468364437436519L;

    /**
     * 开始时间
     */
    String transStart;

    /**
     * 结束时间
     */
    String transStop;

    /**
     * 文件所在目录
     */
    String path;

    /**
     * 文件名
     */
    String fileName;

    public void setTransStart(String transStart)
    {
        this.transStart = transStart;
    }

    public void setTransStop(String transStop)
    {
        this.transStop = transStop;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getFileName()
    {
        return fileName;
    }
}
