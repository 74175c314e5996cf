/*
 * Static logging facade that sends every call to the Logger registered under the name "SYS". The
 * logger is looked up once when the class loads and kept in a shared static field. Each logging
 * and level-check method looks it up again if the field is still null, and prints a notice to
 * standard error instead of logging if it is still missing. There are two overload families: one
 * forwards a product and subType with the message, the other passes null for both. The is* methods
 * turn the logger's numeric level into a yes/no answer for each severity.
 */
package com.huawei.isimanager.logmodel.factory;

import com.huawei.isimanager.logmodel.Level;
import com.huawei.isimanager.logmodel.Logger;

public class SysLogger {
    /**
     * Shared by all methods and written by both the static initializer and getCurrentLogger, so a
     * failed lookup at class load can be repaired by any later call.
     */
    private static Logger _sysLogger = null;

    /**
     * Sentinel level that getLevelInt returns when it cannot read a real level; every is* method
     * answers false when it sees this value.
     */
    private static int ERR_LEVELINT;

    static {
        // A null result does not stop class loading; it only prints a notice, and each later call
        // retries the lookup.
        _sysLogger = Logger.getLogger("SYS");
        if (_sysLogger == null) {
            System.err.println("SysLogger instance is NULL!");
        }

        // Set in the static block after the lookup, so the sentinel is in place before any is*
        // method can run.
        ERR_LEVELINT = 0;
    }

    /**
     * Returns the field as it stands, with no retry, so it can be null while the lookup keeps
     * failing.
     */
    public static Logger getLogger() {
        return _sysLogger;
    }

    /**
     * Overwrites the shared field with a fresh lookup; callers ignore the return value and re-read
     * the field, which is why the null check follows the call.
     */
    private static Logger getCurrentLogger() {
        _sysLogger = Logger.getLogger("SYS");
        return _sysLogger;
    }

    /**
     * Retry-then-forward pattern used by every logging method here: product and subType are passed
     * through, the first two arguments are always null, and the flag is always true.
     */
    public static void debug(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debug(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * Same path as the three-argument form, but the params array is forwarded unchanged for the
     * Logger to use with msg.
     */
    public static void debug(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debug(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * Binary-debug variant; it follows the same lookup and fallback path but calls debugBin on the
     * Logger.
     */
    public static void debugBin(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debugBin(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void debugBin(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debugBin(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * The info, warn, error and fatal overloads below differ from debug only in which Logger
     * method they call.
     */
    public static void info(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.info(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void info(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.info(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void warn(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.warn(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void warn(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.warn(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void error(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.error(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void error(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.error(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void fatal(String product, Integer subType, Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.fatal(null, null, product, subType, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void fatal(String product, Integer subType, Object msg,
            Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.fatal(null, null, product, subType, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * Returns the logger's numeric level, or 0 (the sentinel) if the logger is still missing or
     * getLevelInt throws; the exception is printed, not rethrown.
     */
    private static int getLevelInt() {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            // get level
            try {
                return _sysLogger.getLevelInt();
            } catch (Exception e) {
                System.err
                        .println("SysLogger getLevelInt exception,info:" + e);
                return 0;
            }
        } else {
            System.err.println("SysLogger instance is NULL!");
            return 0;
        }
    }

    /**
     * Enabled when the logger's level is at or below the severity constant, so lower numbers mean
     * more output; e.g. a logger whose level equals Level.DEBUG_INT gives true, and a level of 0
     * gives false because of the sentinel check.
     */
    public static boolean isDebug() {
        int level = getLevelInt();

        if (level == ERR_LEVELINT) {
            return false;
        }

        if (level <= Level.DEBUG_INT)
            return true;
        else
            return false;
    }

    /**
     * Same test against Level.INFO_INT: a logger set at the debug level also passes here whenever
     * DEBUG_INT is less than or equal to INFO_INT.
     */
    public static boolean isInfo() {
        int level = getLevelInt();

        if (level == ERR_LEVELINT) {
            return false;
        }

        if (level <= Level.INFO_INT)
            return true;
        else
            return false;
    }

    public static boolean isWarn() {
        int level = getLevelInt();

        if (level == ERR_LEVELINT) {
            return false;
        }

        if (level <= Level.WARN_INT)
            return true;
        else
            return false;
    }

    public static boolean isError() {
        int level = getLevelInt();

        if (level == ERR_LEVELINT) {
            return false;
        }

        if (level <= Level.ERROR_INT)
            return true;
        else
            return false;
    }

    /**
     * Last threshold check; apart from the sentinel, it accepts every level up to Level.FATAL_INT.
     */
    public static boolean isFatal() {
        int level = getLevelInt();

        if (level == ERR_LEVELINT) {
            return false;
        }

        if (level <= Level.FATAL_INT)
            return true;
        else
            return false;
    }

    /**
     * Second family with no product or subType: both are passed to the Logger as null, and
     * everything else matches the four-argument form.
     */
    public static void debug(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debug(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void debug(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debug(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * The binary-debug counterpart without product or subType.
     */
    public static void debugBin(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debugBin(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void debugBin(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.debugBin(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void info(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.info(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void info(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.info(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * Same forwarding path; only the Logger method and the two null context arguments differ from
     * the product-aware overload.
     */
    public static void warn(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.warn(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void warn(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.warn(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void error(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.error(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void error(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.error(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    public static void fatal(Object msg) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.fatal(null, null, null, null, true, msg);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }

    /**
     * Last overload; a missing logger at this point only produces the standard-error notice, and
     * msg is dropped.
     */
    public static void fatal(Object msg, Object[] params) {
        if (_sysLogger == null) {
            getCurrentLogger();
        }

        if (_sysLogger != null) {
            _sysLogger.fatal(null, null, null, null, true, msg, params);
        } else {
            System.err.println("SysLogger instance is NULL!");
        }
    }
}
