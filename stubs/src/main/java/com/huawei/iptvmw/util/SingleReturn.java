// Stand-in for the maker's com.huawei.iptvmw library, which can't be had: only the members that
// logman calls, written from its callers.
package com.huawei.iptvmw.util;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One result: success flag, a return code and an optional list of rows.
 */
public class SingleReturn implements Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean successOrFail;

    private int retCode;

    private ArrayList resultSet;

    public SingleReturn()
    {
    }

    public SingleReturn(boolean successOrFail, int retCode)
    {
        this.successOrFail = successOrFail;
        this.retCode = retCode;
    }

    public boolean isSuccessOrFail()
    {
        return successOrFail;
    }

    public void setSuccessOrFail(boolean successOrFail)
    {
        this.successOrFail = successOrFail;
    }

    public int getRetCode()
    {
        return retCode;
    }

    public void setRetCode(int retCode)
    {
        this.retCode = retCode;
    }

    public ArrayList getResultSet()
    {
        return resultSet;
    }

    public void setResultSet(ArrayList resultSet)
    {
        this.resultSet = resultSet;
    }
}
