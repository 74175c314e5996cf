/*
 * Runs the SQL of the tests on the database DAOUtils connects to. sql executes an update and rows
 * runs a query, and both bind their arguments in order through prepare. Each call uses its own
 * connection, which closes together with its statement and result set.
 */
package com.huawei.isimanager;

import com.huawei.iptvmw.dbengine.DAOUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Statements and queries of the tests, on the database of DAOUtils.
 */
public final class TestDb
{
    public static void sql(String statement, Object... params) throws SQLException
    {
        // The resources close in reverse order, statement first, even when executeUpdate throws.
        try (Connection con = DAOUtils.getDBConnection(); PreparedStatement st = prepare(con, statement, params))
        {
            st.executeUpdate();
        }
    }

    /** The rows of a query, each with its columns joined by ','. */
    public static List<String> rows(String query, Object... params) throws SQLException
    {
        List<String> rows = new ArrayList<>();
        try (Connection con = DAOUtils.getDBConnection(); PreparedStatement st = prepare(con, query, params);
            ResultSet rs = st.executeQuery())
        {
            while (rs.next())
            {
                // Example: selecting logstart, logstop on one row gives
                // 20030101120000,20030103120000, and count(*) gives 3.
                StringBuilder row = new StringBuilder(rs.getString(1));
                for (int column = 2; column <= rs.getMetaData().getColumnCount(); column++)
                {
                    row.append(',').append(rs.getString(column));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static PreparedStatement prepare(Connection con, String sql, Object... params) throws SQLException
    {
        PreparedStatement st = con.prepareStatement(sql);
        for (int i = 0; i < params.length; i++)
        {
            // JDBC parameters count from 1, so params[0] fills the first ?.
            st.setObject(i + 1, params[i]);
        }
        return st;
    }
}
