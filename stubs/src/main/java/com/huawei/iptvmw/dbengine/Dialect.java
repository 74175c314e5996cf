// Stand-in for the maker's com.huawei.iptvmw library, which can't be had: only the members that
// logman calls, written from its callers. The dialect comes from the system property
// dbengine.dialect (informix or oracle).
package com.huawei.iptvmw.dbengine;

public class Dialect
{
    private final String name;

    private Dialect(String name)
    {
        this.name = name;
    }

    public static Dialect getInstance()
    {
        return new Dialect(System.getProperty("dbengine.dialect"));
    }

    public boolean isInformix()
    {
        return "informix".equalsIgnoreCase(name);
    }

    public boolean isOracle()
    {
        return "oracle".equalsIgnoreCase(name);
    }
}
