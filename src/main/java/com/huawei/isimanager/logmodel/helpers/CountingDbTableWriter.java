/*
 * Subclass of DbTableWriter that keeps a running total, adding the configured rowSize for each
 * successful insert. Callers set rowSize before writing and can read or reset the total.
 */
package com.huawei.isimanager.logmodel.helpers;

import com.huawei.isimanager.logmodel.spi.ErrorHandler;

import java.sql.Connection;
import java.util.List;

public class CountingDbTableWriter extends DbTableWriter {
    /**
     * Accumulated total: each successful write adds rowSize rather than 1, so with rowSize 3, two
     * successful writes give 6.
     */
    protected long count;
    protected long rowSize;

    public CountingDbTableWriter(ErrorHandler eh) {
        super(eh);
    }

    @Override
    public boolean write(String tablename, String dbColumn, String dbValue, List dbParams, Connection connection) {
        // Only a row that was written counts.
        boolean written = super.write(tablename, dbColumn, dbValue, dbParams, connection);
        if (written) {
            count += rowSize;
        }
        return written;
    }

    @Override
    public void close() {
        super.close();
    }

    public long getCount() {
        return count;
    }

    /**
     * Must be set before writing; until then it is 0 and successful writes add nothing.
     */
    public void setRowSize(long rowSize) {
        this.rowSize = rowSize;
    }


    /**
     * Lets a caller reset the total, for example back to 0.
     */
    public void setCount(long count) {
        this.count = count;
    }
}
