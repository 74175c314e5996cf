/*
 * Inserts one row per call into a named table over a caller-supplied JDBC connection, and reports
 * problems to an ErrorHandler instead of throwing. The SQL statement is built from the table name,
 * column list and value text, and each ? in the value text is then bound from dbParams. A subclass
 * can override write and close.
 */
package com.huawei.isimanager.logmodel.helpers;

import com.huawei.isimanager.logmodel.spi.ErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.spi.ErrorCode;

public class DbTableWriter {
    /**
     * Receives every failure message; the setter makes sure it is never null.
     */
    protected ErrorHandler errorHandler;

    public DbTableWriter(ErrorHandler eh) {
        setErrorHandler(eh);
    }

    public void close() {
    }

    /**
     * Inserts a row: dbValue is the SQL of its values, and dbParams the values of the ? in it.
     * Returns whether the row was written.
     */
    public boolean write(String tablename, String dbColumn, String dbValue, List dbParams, Connection connection) {

        PreparedStatement stmt = null;

        try {
            // Checked before any SQL is built, so a null or closed connection is reported and
            // write returns false without touching the database.
            if ((connection == null) || (connection.isClosed())) {
                errorHandler.error("parm dbConnection is null or closed!");
                return false;
            }
            if (dbValue == null) {
                errorHandler.error("Failed to write null to table [" + tablename + "].");
                return false;
            }

            // The table, column and value text are inserted verbatim, e.g. table t, columns a,b
            // and values ?,? give "insert into t(a,b) values(?,?)".
            StringBuffer sql = new StringBuffer("insert into ");
            sql.append(tablename);
            sql.append("(");

            sql.append(dbColumn);

            sql.append(") values(");
            sql.append(dbValue);
            sql.append(")");

            stmt = connection.prepareStatement(sql.toString());
            // JDBC parameter indexes start at 1, and each element is cast to String, so the list
            // must hold strings in the order of the ? marks.
            for (int i = 0; i < dbParams.size(); i++) {
                stmt.setString(i + 1, (String) dbParams.get(i));
            }
            stmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            errorHandler.error("Failed to write [" + dbValue + "] " + dbParams + " to table [" + tablename + "].", e,
                    ErrorCode.WRITE_FAILURE);
            return false;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e2) {
                errorHandler.error("Failed to close stmt!", e2, ErrorCode.WRITE_FAILURE);
            }
        }
    }

    /**
     * Rejects null with an IllegalArgumentException, so the constructor fails fast and
     * errorHandler is never null.
     */
    public void setErrorHandler(ErrorHandler eh) {
        if (eh == null) {
            throw new IllegalArgumentException("Attempted to set null ErrorHandler.");
        } else {
            this.errorHandler = eh;
        }
    }
}
