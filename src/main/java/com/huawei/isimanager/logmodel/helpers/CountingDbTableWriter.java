package com.huawei.isimanager.logmodel.helpers;

import com.huawei.isimanager.logmodel.spi.ErrorHandler;

import java.sql.Connection;

public class CountingDbTableWriter extends DbTableWriter {
    protected long count;
    protected long rowSize;

    public CountingDbTableWriter(ErrorHandler eh) {
        super(eh);
    }

    @Override
    public void write(String tablename, String dbColumn, String dbValue, Connection connection) {
        super.write(tablename, dbColumn, dbValue, connection);
        count += rowSize;
    }

    @Override
    public void close() {
        super.close();
    }

    public long getCount() {
        return count;
    }

    public void setRowSize(long rowSize) {
        this.rowSize = rowSize;
    }


    public void setCount(long count) {
        this.count = count;
    }
}
