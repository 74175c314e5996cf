package com.huawei.isimanager.logmodel;

public class PatternLayout extends org.apache.log4j.PatternLayout
{
    public PatternLayout()
    {
    }

    public PatternLayout(String pattern)
    {
        super(pattern);
    }
}
