// Stand-in for the maker's com.huawei.iptvmw library, which can't be had: only the members that
// logman calls, written from its callers. The database is named by the system properties
// dbengine.url, dbengine.user and dbengine.password, read at each call.
package com.huawei.iptvmw.dbengine;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DAOUtils
{
    /**
     * A new connection to the configured database.
     */
    public static Connection getDBConnection() throws SQLException
    {
        return DriverManager.getConnection(System.getProperty("dbengine.url"),
            System.getProperty("dbengine.user"), System.getProperty("dbengine.password"));
    }

    public static void closeStatement(Statement stmt)
    {
        close(stmt);
    }

    public static void closeCommonStatement(Statement stmt)
    {
        close(stmt);
    }

    public static void closeResultSet(ResultSet rs)
    {
        close(rs);
    }

    public static void closeConnection(Connection con)
    {
        close(con);
    }

    private static void close(AutoCloseable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (Exception e)
        {
        }
    }
}
