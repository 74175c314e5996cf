/*
 * Shared constants: two file-type codes, two log-type codes, and negative retValue codes for an
 * undefined result (-1), a busy resource (-2) and a database failure (-3).
 */
package com.huawei.isimanager.logman;

public interface LogManConstant
{
    /**
     * 普通文件
     */
    short COMMONFILE = 0;

    /**
     * 压缩文件
     */
    short COMPRESSFILE = 1;

    /**
     * 操作日志类型
     */
    int OPRLOGTYPE = 1;

    /**
     * 系统日志类型
     */
    int SYSLOGTYPE = 2;

    /**
     * 结果未定义
     */
    int INITVALUE = -1;

    /**
     * 资源正被使用
     */
    int USINGVALUE = -2;

    /**
     * 数据库处理失败
     */
    int DBPROCESSERR = -3;
}
