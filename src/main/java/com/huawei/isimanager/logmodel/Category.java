/*
 * Turns each logging call into one line of text and hands it to the appenders as a logmodel
 * LoggingEvent. Every level method, the hex variants included, goes through logMessage. logMessage
 * drops the call when its level is below the logger's effective level; otherwise it builds the
 * text and calls forcedLog. Because forcedLog is overridden, the inherited log4j methods such as
 * debug(Object) also produce logmodel events, which AppenderSkeleton.doAppend casts to.
 */
package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.spi.LoggingEvent;

import java.util.Arrays;

import org.apache.log4j.Priority;

/**
 * The logging methods of logmodel. Each takes a message (a message key) and optional params; the
 * logged text is product and subType when given, the message, then the params. The two leading
 * strings and the flag are passed as null, null and true by every caller and are not used.
 */
public class Category extends org.apache.log4j.Logger
{
    /**
     * Passed with each event so that log4j, when it works out the caller's location, skips the
     * frames of this class and reports the code that called the level method.
     */
    private static final String FQCN = Category.class.getName();

    protected Category(String name)
    {
        super(name);
    }

    public void debug(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        logMessage(Level.DEBUG, product, subType, msg, null);
    }

    public void debug(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.DEBUG, product, subType, msg, params);
    }

    /**
     * Logs at DEBUG; a byte[] msg is written as hex.
     */
    public void debugBin(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        // toHex leaves any msg that is not a byte[] unchanged, so other objects are logged just as
        // debug logs them.
        logMessage(Level.DEBUG, product, subType, toHex(msg), null);
    }

    public void debugBin(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.DEBUG, product, subType, toHex(msg), params);
    }

    public void info(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        logMessage(Level.INFO, product, subType, msg, null);
    }

    public void info(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.INFO, product, subType, msg, params);
    }

    public void warn(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        logMessage(Level.WARN, product, subType, msg, null);
    }

    public void warn(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.WARN, product, subType, msg, params);
    }

    public void error(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        logMessage(Level.ERROR, product, subType, msg, null);
    }

    public void error(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.ERROR, product, subType, msg, params);
    }

    public void fatal(String s1, String s2, String product, Integer subType, boolean flag, Object msg)
    {
        logMessage(Level.FATAL, product, subType, msg, null);
    }

    public void fatal(String s1, String s2, String product, Integer subType, boolean flag, Object msg,
        Object[] params)
    {
        logMessage(Level.FATAL, product, subType, msg, params);
    }

    /**
     * The effective level as an int: DEBUG 10000 ... FATAL 50000.
     */
    public int getLevelInt()
    {
        // getEffectiveLevel takes the level of the nearest logger up the hierarchy, this one
        // included, that has a level set.
        return getEffectiveLevel().toInt();
    }

    /**
     * Every event of logmodel is its own LoggingEvent.
     */
    protected void forcedLog(String fqcn, Priority level, Object message, Throwable t)
    {
        // callAppenders passes the event to the appenders of this logger and, while additivity
        // allows, to those of its ancestors; the subclass type matters because
        // AppenderSkeleton.doAppend casts every event to the logmodel LoggingEvent.
        callAppenders(new LoggingEvent(fqcn, this, level, message, t));
    }

    private void logMessage(Priority level, String product, Integer subType, Object msg, Object[] params)
    {
        // Checked first so that no text is built for a call that would be dropped anyway.
        if (!isEnabledFor(level))
        {
            return;
        }
        // Example: product "P", subType 3, msg "key" and params {"a", 1} give "P 3 key [a, 1]";
        // with product and subType null, the text starts with the message.
        StringBuffer text = new StringBuffer();
        if (product != null)
        {
            text.append(product).append(' ');
        }
        if (subType != null)
        {
            text.append(subType).append(' ');
        }
        // A null msg is appended as the word null.
        text.append(msg);
        if (params != null)
        {
            // Arrays.asList gives the list form [x, y], so each param shows through its own
            // toString.
            text.append(' ').append(Arrays.asList(params));
        }
        // The whole line becomes the event's message, and no throwable is attached.
        forcedLog(FQCN, level, text.toString(), null);
    }

    private static Object toHex(Object msg)
    {
        // A null msg and any msg that is not a byte array pass through unchanged.
        if (!(msg instanceof byte[]))
        {
            return msg;
        }
        StringBuffer hex = new StringBuffer();
        for (byte b : (byte[]) msg)
        {
            // %02X prints each byte as two upper-case digits and a negative byte as its unsigned
            // value, so {0x0A, (byte) 0xFF} becomes 0AFF.
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
