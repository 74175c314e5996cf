package com.huawei.isimanager.logmodel.helpers;

import com.huawei.isimanager.logmodel.spi.ErrorHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DbTableWriter {
    protected ErrorHandler errorHandler;

    public DbTableWriter(ErrorHandler eh) {
        setErrorHandler(eh);
    }

    public void close() {
    }

    public void write(String tablename, String dbColumn, String dbValue, Connection connection) {

        PreparedStatement stmt = null;

        try {
            if ((connection == null) || (connection.isClosed())) {
                errorHandler.error("parm dbConnection is null or closed!");
                return;
            }
            if (dbValue == null) {
                errorHandler.error("Failed to write null to table [" + tablename + "].");
                return;
            }

            StringBuffer sql = new StringBuffer("insert into ");
            sql.append(tablename);
            sql.append("(");

            sql.append(dbColumn);

            sql.append(") values(");
            sql.append(dbValue);
            sql.append(")");

            stmt = connection.prepareStatement(sql.toString());
            stmt.executeUpdate();
        } catch (SQLException e) {
            errorHandler.error("Failed to write [" + dbValue + "] to table [" + tablename + "].", e,
                    1);
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e2) {
                errorHandler.error("Failed to close stmt!", e2, 1);
            }
        }
    }

    public void setErrorHandler(ErrorHandler eh) {
        if (eh == null) {
            throw new IllegalArgumentException("Attempted to set null ErrorHandler.");
        } else {
            this.errorHandler = eh;
        }
    }
}
