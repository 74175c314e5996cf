package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.helpers.CountingDbTableWriter;
import com.huawei.isimanager.logmodel.helpers.LogLog;
import com.huawei.isimanager.logmodel.helpers.OptionConverter;
import com.huawei.isimanager.logmodel.spi.LoggingEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.spi.ErrorCode;

/**
 * Rolls the log table into numbered backups table_1 … table_N once the counted size reaches
 * maxTableSize, keeping the storeinfo rows in step with each rename.
 */
public class RollingJDBCAppender extends JDBCAppender

{
	/**
	   The default maximum table size (in bytes) is 10MB.
	*/
    protected long maxTableSize = 10*1024*1024;

	/**
	   There is one backup table by default.
	*/
    protected int maxBackupIndex = 1;



	/**
	   Get the maximum number of backup tables kept when rolling over.
	*/
    public
    int getMaxBackupIndex()
    {
      return maxBackupIndex;
    }



	/**
	   Get the maximum size that the output table is allowed to reach
	   before being rolled over to backup table.
	*/
    public
    long getMaximumTableSize()
    {
      return maxTableSize;
    }



	/**
	   Implements the usual roling over that a {@link RollingJDBCAppender}
	   does as the table's size exceeds the maximum size.
	*/
    public
    void rollOver(Connection con)
    {
		// A backup index of 0 or less disables rolling entirely, so the live table keeps growing.
		if(maxBackupIndex > 0)
		{

			// The oldest backup is dropped first so the shift below never renames onto an existing
			// name. With maxBackupIndex 3 the order is: drop t_3, rename t_2 to t_3, t_1 to t_2,
			// then t to t_1.
			String tabName = table + "_" + maxBackupIndex;
			if(tableExist(tabName, con))
			{
				storeTableInfo.deleteTableInfo(tabName);
				tableDrop(tabName, con);
			}

			// Put all other files to old-table+1.

			for (int i = maxBackupIndex - 1; i >= 1; i--)
			{
				tabName = table + "_" + i;
				if (tableExist(tabName, con))
				{
					String target = table + "_" + (i+1);
					LogLog.debug("Renaming table " + tabName + " to "+ target);
					storeTableInfo.updateTableInfo(tabName, target);

					tableRenameTo(tabName, target, con);
				}
			}

			if (sqlCreateTable != null && sqlCreateTable.trim().length() > 0)
			{}
			else
				setCreateTable(table, con);

			String target = table + "_" + 1;

			LogLog.debug("Renaming file " + table + " to "+ target);
			// The live table's storeinfo row gets its stop time as it becomes backup 1. The commit
			// below then persists all storeinfo changes of this rollover together.
			storeTableInfo.updateTableInfoStop(table, target);

		    tableRenameTo(table, target, con);
			storeTableInfo.dbCommit();
			try
			{
				// Reopening with append true re-seeds the row counter from the new table through
				// tableSize.
				setTable(databaseDriver, databaseURL, databaseUser, databasePassword, table, columns, values, true, bufferSize, con);
			}
			catch(SQLException e)
			{
				LogLog.error("setTable(" + table + ", false) call failed.", e);
				errorHandler.error("setTable(" + table + ", false) call failed.");
			}
		}
    }

	/**
	   Set the maximum number of backup table. The default is 1.

	*/
    public
    void setMaxBackupIndex(int maxBackups)
    {
      this.maxBackupIndex = maxBackups;
    }


	/**
	   Set the maximum allowed size of the table before it gets rolled over
	   to backup table.
	*/
    public
    void setMaximumTableSize(long maxTableSize)
    {
      this.maxTableSize = maxTableSize;
    }


	/**
	   Set the maximum allowed size of the table before it gets rolled over
	   to backup table.
	*/
    public
    void setMaxTableSize(String value)
    {
      maxTableSize = OptionConverter.toFileSize(value, maxTableSize+1);
    }




    protected
    void subAppend(LoggingEvent event, Connection dbConnection)
    {
      super.subAppend(event, dbConnection);

      if (table != null)
      {
        // Both sides are bytes estimated as rows times row size. The cast relies on
        // setDbTableWriter having created a CountingDbTableWriter.
        if(((CountingDbTableWriter)dbTableWriter).getCount() >= maxTableSize)
          rollOver(dbConnection);
      }
    }



	/**
	   Check the existence of the table and gather any statistics we may
	   need.
	*/
    public synchronized void setTable(String dbDriver, String dbURL, String dbUser, String dbPasswd, String tableName, String columns, String values, boolean append, int bufferSize, Connection con) throws SQLException 
    {
      super.setTable(dbDriver, dbURL, dbUser, dbPasswd, tableName, columns, values, append, bufferSize, con);

      if(append)
	  {
          // When appending, the counter starts from the rows already in the table, so reopening
          // does not reset the rollover threshold.
		  ((CountingDbTableWriter)dbTableWriter).setCount(tableSize(tableName, con));
		  
		  ((CountingDbTableWriter)dbTableWriter).setRowSize(getRowSize());
      }
    }

	
    protected
    void setDbTableWriter()
    {
        // Casts in subAppend and setTable depend on the writer being of this type.
        dbTableWriter = new CountingDbTableWriter(errorHandler);
    }

    protected
    long tableSize(String tabName, Connection con)
    {
      long tableSize = 0;

      PreparedStatement stmt = null;
      ResultSet rs = null;
      try 
      {
        String sql = "select count(*) from " + tabName;
        stmt = con.prepareStatement(sql);
        rs = stmt.executeQuery();
        rs.next();
		int rowNum = rs.getInt(1);
        // Size is an estimate. For example, 5000 rows with rowSize 200 gives 1,000,000, against
        // the default limit of 10*1024*1024 = 10,485,760. On any SQL failure 0 is returned.
        tableSize = rowSize*rowNum;

      } 
      catch(SQLException e) 
      {
        errorHandler.error("Failed to calculate table size ", e, ErrorCode.FLUSH_FAILURE);
      }
      finally
      {
		try
		{
			if (rs != null) 
			{  
				rs.close();
				rs = null;
			}
		}
		catch(SQLException  sqle)
		{}

		try
		{
			if (stmt != null)
			{    
				stmt.close(); 
				stmt = null;
			}
		}
		catch(SQLException  sqle)
		{}
      }
      return tableSize;
    }

}
