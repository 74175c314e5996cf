package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.helpers.OnlyOnceErrorHandler;
import com.huawei.isimanager.logmodel.spi.ErrorHandler;
import com.huawei.isimanager.logmodel.spi.LoggingEvent;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.OptionHandler;

/**
 * The common part of the appenders of logmodel: name, layout, filters, error handler and, for an
 * appender that writes to a database, the storeinfo registry of its tables.
 */
public abstract class AppenderSkeleton implements Appender, OptionHandler
{
    protected String name;

    protected Layout layout;

    protected Filter headFilter;

    protected Filter tailFilter;

    protected boolean closed = false;

    protected ErrorHandler errorHandler = new OnlyOnceErrorHandler();

    protected StoreTableInfo storeTableInfo;

    /**
     * An appender that writes to a database keeps its tables in storeinfo on the database that
     * DAOUtils connects to; for any other the registry does nothing.
     */
    public void setIsJDBCAppender(boolean isJDBCAppender)
    {
        storeTableInfo = new StoreTableInfo(isJDBCAppender, null, "JNDI", null, null);
    }

    protected abstract void append(LoggingEvent event);

    public synchronized void doAppend(org.apache.log4j.spi.LoggingEvent event)
    {
        for (Filter f = headFilter; f != null; f = f.getNext())
        {
            int decision = f.decide(event);
            if (decision == Filter.DENY)
            {
                return;
            }
            if (decision == Filter.ACCEPT)
            {
                break;
            }
        }
        append((LoggingEvent) event);
    }

    public void addFilter(Filter newFilter)
    {
        if (headFilter == null)
        {
            headFilter = newFilter;
        }
        else
        {
            tailFilter.setNext(newFilter);
        }
        tailFilter = newFilter;
    }

    public Filter getFilter()
    {
        return headFilter;
    }

    public void clearFilters()
    {
        headFilter = null;
        tailFilter = null;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Layout getLayout()
    {
        return layout;
    }

    public void setLayout(Layout layout)
    {
        this.layout = layout;
    }

    public org.apache.log4j.spi.ErrorHandler getErrorHandler()
    {
        return errorHandler;
    }

    public synchronized void setErrorHandler(org.apache.log4j.spi.ErrorHandler eh)
    {
        errorHandler = (ErrorHandler) eh;
    }

    /**
     * Nothing to release here: a subclass closes what it opened.
     */
    protected void finalize()
    {
    }
}
