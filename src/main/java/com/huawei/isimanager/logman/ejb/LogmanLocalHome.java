package com.huawei.isimanager.logman.ejb;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

/**
 * Logman接口 Local Home接口
 */
public interface LogmanLocalHome extends EJBLocalHome {
    /**
     * 生成Logman实例
     */
    public LogmanLocal create() throws CreateException;
}
