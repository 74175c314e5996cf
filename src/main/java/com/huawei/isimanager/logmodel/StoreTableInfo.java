/*
 * Keeps rows in a storeinfo table, one per log object, recording its node number, name, type and
 * start and stop timestamps. The constructor checks the settings, and if they are incomplete every
 * method becomes a no-op that returns a fixed value. All methods except isTableExist share one
 * lazily opened connection with auto-commit turned off. Inserts, renames and deletes therefore
 * take effect only after dbCommit or close, and dbRollback discards them.
 */
package com.huawei.isimanager.logmodel;

import com.huawei.iptvmw.dbengine.DAOUtils;
import com.huawei.isimanager.logmodel.helpers.LogLog;
import com.huawei.isimanager.logmodel.helpers.OnlyOnceErrorHandler;
import com.huawei.isimanager.logmodel.spi.ErrorHandler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.log4j.spi.ErrorCode;

public class StoreTableInfo 
{
    /**
     * Cleared by the constructor when the settings are unusable; it is never set back to true.
     */
    protected boolean isValid = true;
    protected String databaseURL = null;
    protected String databaseUser = null;
    protected String databasePassword = null;
    /**
     * Opened and replaced by getConnection; dbCommit, dbRollback and close act on whatever
     * connection it holds.
     */
    protected Connection connection = null;
	
	protected ErrorHandler errorHandler = new OnlyOnceErrorHandler();

    public StoreTableInfo()
    {
    }

    public StoreTableInfo(boolean isValid, String dbDriver, String dbURL, String dbUser, String dbPasswd)
	{
		if(!isValid)
		{
			this.isValid = false;
			return;
		}
		if(dbURL == null)
		{
			this.isValid = false;
			return;
		}
		// A URL of "JNDI" (in any case) needs no driver or credentials; any other URL needs all
		// three.
		if(!dbURL.trim().equalsIgnoreCase("JNDI") && (dbDriver==null || dbUser==null || dbPasswd==null))
		{
			this.isValid = false;
			return;
		}

		this.databaseURL = dbURL.trim();
		if(!dbURL.trim().equalsIgnoreCase("JNDI"))
		{
			setDriver(dbDriver.trim());
			this.databaseUser = dbUser;
			this.databasePassword = dbPasswd;
		}
	}

	public boolean getIsValid()
	{	
		return this.isValid;
	}

    public synchronized 
    ErrorHandler getErrorHandler() 
	{
		return errorHandler;
    }

  
    public synchronized 
    void setErrorHandler(ErrorHandler eh) 
	{
        // A null handler is rejected with a warning, and the current handler is kept.
        if (eh == null)
            LogLog.warn("You have tried to set a null error-handler.");
        else
            errorHandler = eh;
    }
    

	/**
	 * Uses the caller's connection rather than the shared one, and returns true as soon as any
	 * storeinfo row matches the trimmed name.
	 */
	protected boolean isTableExist(String tableName, Connection con)
	{		
		if(!isValid)
			 return false;

		 StringBuffer infoSelect = new StringBuffer("select nodeno,objname,objtype,logstart,logstop from ");
		 infoSelect.append("storeinfo where objname = ?");

		 PreparedStatement stmtSelect = null;
		 ResultSet rs = null;
		 try
		 {
			 stmtSelect = con.prepareStatement(infoSelect.toString());

			 stmtSelect.setString(1, tableName.trim());

			 rs = stmtSelect.executeQuery();
			 if(rs.next())
				 return true;
			 else
				 return false;
		 }
		 catch(SQLException e)
		 {
            e.printStackTrace();

			// Every SQL failure returns false, but an error with this vendor code is not reported
			// to the handler.
			if(-79739 != e.getErrorCode())
			{
			 errorHandler.error("Failed to select storeinfo table", e, ErrorCode.GENERIC_FAILURE);
			}
			 return false;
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

				 if (stmtSelect != null)
				 {    
					 stmtSelect.close(); 
					 stmtSelect = null;
				 }
			 }
			 catch(Exception e)
			 {}
			   
		}// end finally
	}//end isTableExist



    /**
     * Builds a 14-character yyyyMMddHHmmss string in local time, padding each field below 10 with
     * a leading zero (hour 7 becomes "07"), so the strings sort in time order.
     */
    private String getCurrDateTimeStr() 
	{
	    java.util.Date today = new java.util.Date();
		java.util.GregorianCalendar gca = new java.util.GregorianCalendar();
		gca.setTime(today);

		int iYear = gca.get(Calendar.YEAR);
		int iMonth = gca.get(Calendar.MONTH) + 1;
		StringBuffer date = new StringBuffer(14);
		date.append(iYear);

		if(iMonth < 10)
			 date.append('0');
		date.append(iMonth);

		int iDay = gca.get(Calendar.DATE);
		if (iDay < 10) 
			date.append('0');
		date.append(iDay);

		int iHour = gca.get(Calendar.HOUR_OF_DAY);
		if (iHour < 10) 
			date.append('0');
		date.append(iHour);

		int iMinute = gca.get(Calendar.MINUTE);

		if (iMinute < 10) 
			date.append('0');
		date.append(iMinute);

		int iSecond = gca.get(Calendar.SECOND);
		if (iSecond < 10) 
			date.append('0');
		date.append(iSecond);

		return date.toString();
    }

    /**
     * Returns 0 when invalid or when a row with that name already exists, the inserted row count
     * otherwise, and -1 on an SQL error. logstart and logstop both get the same current timestamp,
     * and objType is stored as its decimal string.
     */
    public int insertTableInfo(int nodeNo, String tableName, short objType)
    {
        if(!isValid)
            return 0;
    
		StringBuffer infoInsert = new StringBuffer("insert into storeinfo(nodeno,objname,");
		infoInsert.append("objtype,logstart,logstop) values(?,?,?,?,?)");
		PreparedStatement stmtInsert = null;

		try
		{
			connection = getConnection();
			if(!isTableExist(tableName, connection))
			{
				stmtInsert = connection.prepareStatement(infoInsert.toString());
		
				stmtInsert.setInt(1, nodeNo);
				stmtInsert.setString(2, tableName);
				stmtInsert.setString(3, Short.toString(objType));
				String dateTime = getCurrDateTimeStr();
				stmtInsert.setString(4, dateTime);
				stmtInsert.setString(5, dateTime);

				return stmtInsert.executeUpdate();
			}
			else
				return 0;
		}
		catch(SQLException e)
		{
            e.printStackTrace();

		    errorHandler.error("insert store information table", e, ErrorCode.GENERIC_FAILURE);
		    return -1;
		}
		finally
		{
			try
			{
				if (stmtInsert != null)
				{	
					stmtInsert.close(); 
					stmtInsert = null;
				}
			}
			catch(SQLException  sqle)
			{
				errorHandler.error("close statment error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}//end finally
	}//end insertTableInfo

	/**
	 * Returns 1 when invalid, the number of rows deleted otherwise (0 if the name is absent), and
	 * -1 on an SQL error.
	 */
	public int deleteTableInfo(String tableName)
	{
		if(!isValid)
			return 1;

		String infoDelete = "delete from storeinfo where objname = ?";

		PreparedStatement stmtDelete = null;

		try
		{
			connection = getConnection();
			stmtDelete = connection.prepareStatement(infoDelete);
			stmtDelete.setString(1,tableName);
			return stmtDelete.executeUpdate();
		}
		catch(SQLException e)
		{
            e.printStackTrace();

			errorHandler.error("Failed delete store information", e, ErrorCode.GENERIC_FAILURE);
			return -1;
		}
		finally
		{
			try
			{
				if (stmtDelete != null)
				{	
					stmtDelete.close(); 
					stmtDelete = null;
				}
			}
			catch(SQLException  sqle)
			{
				errorHandler.error("close statment error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}//end finally
	}//end deleteTableInfo


	/**
	 * Deletes every row of the given type whose name falls between the two trimmed names
	 * inclusive, compared as strings by the database, so the range follows string order and not
	 * numeric order.
	 */
	public int deleteLongTableInfo(String startName, String tableName, short objType)
	{
		if(!isValid)
			return 1;

		String infoLongDelete = "delete from storeinfo where objname>=? and objname<=? and objtype=?";

		PreparedStatement stmtLongDelete = null;

		try
		{
			connection = getConnection();
			stmtLongDelete = connection.prepareStatement(infoLongDelete);
			stmtLongDelete.setString(1,startName.trim());
			stmtLongDelete.setString(2, tableName.trim());
			stmtLongDelete.setString(3, Short.toString(objType));
			
			return stmtLongDelete.executeUpdate();
		}
		catch(SQLException e)
		{
            e.printStackTrace();

			errorHandler.error("Failed long delete store information", e, ErrorCode.GENERIC_FAILURE);
			return -1;
		}
		finally
		{
			try
			{
				if (stmtLongDelete != null)
				{	
					stmtLongDelete.close(); 
					stmtLongDelete = null;
				}
			}
			catch(SQLException  sqle)
			{
				errorHandler.error("close statment error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}//end finally
	}//end deleteLongTableInfo



	/**
	 * Renames a row without touching its timestamps; an SQL failure is reported to the handler and
	 * nothing is returned.
	 */
	public void updateTableInfo(String srcTableName, String destTableName)
	{
		if(!isValid)
			return ;

		String infoUpdate = "update storeinfo set objname=? where objname=?";

		PreparedStatement stmtUpdate = null;

		try
		{
			connection = getConnection();
			stmtUpdate = connection.prepareStatement(infoUpdate);
			stmtUpdate.setString(1,destTableName);
			stmtUpdate.setString(2, srcTableName);
			stmtUpdate.executeUpdate();

		}
		catch(SQLException e)
		{
            e.printStackTrace();

			errorHandler.error("Failed update store information", e, ErrorCode.GENERIC_FAILURE);
		}
		finally
		{
			try
			{
				if (stmtUpdate != null)
				{	
					stmtUpdate.close(); 
					stmtUpdate = null;
				}
			}
			catch(SQLException  sqle)
			{
				errorHandler.error("close statment error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}//end finally
	}//end updateTableInfo

	/**
	 * Renames the row and also stamps logstop with the current time; a row that is not found is
	 * silently left alone.
	 */
	public void updateTableInfoStop(String srcTableName, String destTableName)
	{
		if(!isValid)
			return ;

		String infoUpdateStop= "update storeinfo set objname=?,logstop=? where objname=?";

		PreparedStatement stmtUpdateStop = null;

		try
		{
			// A local variable here, but getConnection also stores the connection in the shared
			// field, so a later dbCommit still commits this update.
			Connection con = getConnection();
			stmtUpdateStop = con.prepareStatement(infoUpdateStop);
			stmtUpdateStop.setString(1, destTableName);
			String dateTime = getCurrDateTimeStr();
			stmtUpdateStop.setString(2, dateTime);

			stmtUpdateStop.setString(3, srcTableName);
			stmtUpdateStop.executeUpdate();

		}
		catch(SQLException e)
		{
            e.printStackTrace();

			errorHandler.error("Failed update store information", e, ErrorCode.GENERIC_FAILURE);
		}
		finally
		{
			try
			{
				if (stmtUpdateStop != null)
				{	
					stmtUpdateStop.close(); 
					stmtUpdateStop = null;
				}
			}
			catch(SQLException  sqle)
			{
				errorHandler.error("close statment error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}//end finally
	}//end updateTableInfoStop

    public 
    void setDriver(String driverClass)
    {
        try 
		{
            // Loading the class lets a JDBC driver register itself with DriverManager; failures
            // are reported to the handler and not thrown.
            Class.forName(driverClass);
        } 
        catch (Exception e) 
		{
            errorHandler.error("Failed to load driver", e, ErrorCode.GENERIC_FAILURE);
        }
    }

    /**
     * Returns null when invalid, and reuses the cached connection while it is open. Each new
     * connection is cached and has auto-commit turned off.
     */
    protected 
    Connection getConnection() throws SQLException 
    {
        if(!isValid)
            return null;

		if (connection != null  && !connection.isClosed()) 
            return connection;
        
        // If no driver is registered at all, the JDBC-ODBC bridge driver class is loaded as a
        // fallback.
        if (!DriverManager.getDrivers().hasMoreElements()) 
            setDriver("sun.jdbc.odbc.JdbcOdbcDriver");

		Connection con;
		
		// A "JNDI" URL takes its connection from DAOUtils; any other URL goes through
		// DriverManager with the stored credentials.
		if(databaseURL.equalsIgnoreCase("JNDI"))
			con = DAOUtils.getDBConnection();
		else
		{
			if (!DriverManager.getDrivers().hasMoreElements()) 
				setDriver("sun.jdbc.odbc.JdbcOdbcDriver");

			con = DriverManager.getConnection(databaseURL,databaseUser,databasePassword);
		}	
		
        con.setAutoCommit(false);
        connection = con;
	
        return con;
    }	

    public
    void dbCommit()
    {
		if(!isValid)
			 return;
		
		try
		{
			if (connection != null  && !connection.isClosed()) 
				connection.commit(); 
		}
		catch(SQLException e) 
		{
            e.printStackTrace();

			errorHandler.error("Failed commit transaction", e, ErrorCode.GENERIC_FAILURE);
		}
	}

	public
	void dbRollback()
	{
		if(!isValid)
			return;
		try
		{
			if (connection != null  && !connection.isClosed()) 
				connection.rollback(); 
		}
		catch(SQLException e) 
		{
			errorHandler.error("Failed rollback transaction", e, ErrorCode.GENERIC_FAILURE);
		}

   }


    public synchronized 
    void close()
    {
        if(!isValid)
            return;
		
		try
		{
			// Pending storeinfo changes are committed before closing. The field is cleared even
			// when the connection was already closed, so the next call opens a fresh one.
			if (connection != null  && !connection.isClosed()) 
			{
				connection.commit(); 
				connection.close();
			}
			connection=null;
		}
		catch(SQLException e)
		{
			errorHandler.error("Failed close connection", e, ErrorCode.GENERIC_FAILURE);
		}
	}


}
