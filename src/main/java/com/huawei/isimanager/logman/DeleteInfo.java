/*
 * Marker interface with no members, implemented by DbDeleteInfo.
 */
package com.huawei.isimanager.logman;

public interface DeleteInfo
{
    // 什么也不需要实现
}
