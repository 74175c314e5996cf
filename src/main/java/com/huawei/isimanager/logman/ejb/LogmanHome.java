package com.huawei.isimanager.logman.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * Logman接口 Home接口
 */
public interface LogmanHome extends EJBHome {
    /**
     * 生成Logman实例
     */
    public Logman create() throws CreateException, RemoteException;
}
