/*
 * Buffers logging events and writes them as table rows through a DbTableWriter. It uses the
 * connection carried by the event, or opens one itself through JNDI or DriverManager. append
 * checks the appender's state, picks the connection and hands the event to subAppend, which
 * flushes once the buffer holds bufferSize events; each flush uses the PatternLayout to turn an
 * event into SQL value text plus a parameter list. activateOptions opens its own connection and
 * calls setTable, which resets the appender, reloads the settings, creates the table when a probe
 * query fails, and records the table through storeTableInfo. The other methods read database
 * metadata to size rows and build create-table SQL, or drop, rename and re-trigger tables with
 * dialect-specific statements.
 */
package com.huawei.isimanager.logmodel;

import com.huawei.iptvmw.dbengine.DAOUtils;
import com.huawei.iptvmw.dbengine.Dialect;
import com.huawei.isimanager.logmodel.helpers.DbTableWriter;
import com.huawei.isimanager.logmodel.helpers.LogConnection;
import com.huawei.isimanager.logmodel.helpers.LogLog;
import com.huawei.isimanager.logmodel.spi.LoggingEvent;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.spi.ErrorCode;

public class JDBCAppender extends AppenderSkeleton implements Appender {
	protected boolean tableAppend = true;//缺省新建表时先检测表是否存在，不存在则创建新表。
	protected String databaseDriver 	= "com.informix.jdbc.IfxDriver"; 
	protected String databaseURL 		= "jdbc:informix-sqli://203.0.113.10:9005/iptsms:informixserver=query_online_net";
	protected String databaseUser 		= "logdb_user";
	protected String databasePassword 	= "mypassword";
	protected String table 				= null;
	protected String columns 			= null;
	protected String values 			= null;
	protected ArrayList valueParams		= new ArrayList();//values中?的值
	/**
	 * Create-table SQL filled by setCreateTable; while it is null or blank, setTable calls
	 * calcRowSize instead.
	 */
	protected String sqlCreateTable		= "";
	/**
	 * Sum of the COLUMN_SIZE values of the table's columns, set by calcRowSize or setCreateTable.
	 */
	protected long   rowSize 			= 0;

	/**
	 * setTable replaces it with a new writer each time, and flushBuffer calls it for every
	 * buffered event, so events reach the database only after setTable has created it.
	 */
	protected DbTableWriter dbTableWriter ;

	//for createTable
	protected String queryName 			= null;
	protected String queryCols 			= null;
	protected String queryColsName 		= null;
	protected String queryColsSize 		= null;
	
	//是否由用户自己的conn管理（提交和设置为null）
	protected boolean isOuterConnection = false;	
	/**
	 * Number of events held before subAppend flushes; with the default of 1, each event is written
	 * at once.
	 */
	protected int bufferSize 			= 1;
	/**
	 * removes collects the events written during one flush, so they are taken out of buffer after
	 * the iteration rather than while iterating.
	 */
	protected ArrayList buffer, removes;
	/**
	 * Only GBK or GB2312, in any case, trigger the re-decoding in getValues; the default leaves
	 * the values unchanged.
	 */
	private String encoding="ISO8859-1";

	public JDBCAppender() {
		buffer = new ArrayList(bufferSize);
		removes = new ArrayList(bufferSize);
		setIsJDBCAppender(true);
	}

	/**
	 * Writes any buffered events with no connection passed to the writer, then closes the writer,
	 * clears the settings and drops both lists; setTable calls this first and rebuilds the lists
	 * through setBufferSize.
	 */
	public synchronized void close() {
		flushBuffer(null);	

		if (dbTableWriter != null) {
			dbTableWriter.close();
		}
		//置空所有变量
		databaseDriver 	= null;
		databaseURL 	= null;
		databaseUser 	= null;
		databasePassword= null;
		table 			= null;
		columns 		= null;
		values 			= null;
		if(buffer != null) {
			buffer.clear();
			buffer = null;
		}
		if(removes != null) {
			removes.clear();
			removes = null;
		}			
	}

	/**
	 * Returns without writing when the appender is closed, has no layout, or cannot get a
	 * connection; the event is then not buffered.
	 */
	public void append(LoggingEvent event) {
		if (checkEntryConditions() == false)
			return;
		
		Connection conn = null;		
		LogConnection logConn = null;
		
		try {
			// An open connection on the event is used as it is; otherwise getLogConnection opens
			// one with auto-commit off.
			logConn = getLogConnection(event.getDbConnection());
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			errorHandler.error("Error get connection while append()", sqle, ErrorCode.GENERIC_FAILURE);	
			return;
			
		} catch (Exception e) {
			e.printStackTrace();
			errorHandler.error("Error get connection while append()", e, ErrorCode.GENERIC_FAILURE);
			return;
		}	
		
		conn = logConn.getConnection();
		//如果有用户连接则由用户自己commit
		try {
			subAppend(event, conn);
			// Only a connection opened by getLogConnection is committed and closed here, closed
			// even when the write or the commit fails.
			if (logConn.isOuterCounnection() == false) {	
				conn.commit();
			}
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			errorHandler.error("Commit after logged error!", sqle, ErrorCode.WRITE_FAILURE);
		} finally {
			if (logConn.isOuterCounnection() == false) {
				closeConnection(conn);
			}
		}
		conn = null;


	}

	/**
	 * A missing layout is reported through the error handler, a closed appender only as a warning.
	 */
	protected boolean checkEntryConditions() {
		if (closed) {
			LogLog.warn("Not allowed to write to a closed appender.");
			return false;
		}

		if (this.layout == null) {
			errorHandler.error("No layout set for the appender named ["+name+"].");
			return false;
		}

		return true;
	}

	/*
	*如果sub class需要明确buffer和直接连接时的预处理，则应该覆盖该方法
	*/
	protected void subAppend(LoggingEvent event, Connection dbConnection) { 
		// With bufferSize 3, the first two events stay buffered and the third flushes all three
		// with this call's connection, even those buffered while another connection was current.
		buffer.add(event);

		if (buffer.size() >= bufferSize)
			flushBuffer(dbConnection);
	}


	public synchronized String getTable() {
		return table;
	}
	public String getColumns() {
		return columns;
	}
	//返回当前日志的values（其中内容为?，内容本身放入valueParams）
	protected String getValues(LoggingEvent event) {
		// Besides returning the text, this also stores the formatted event in the values field, and
		// the data of the event in valueParams.
		values=((PatternLayout) getLayout()).format(event, valueParams);
        String retStr=values;
        // For GBK or GB2312, each char of the data is taken as one ISO8859-1 byte and the bytes are
        // decoded in that charset. For any other encoding the data are unchanged.
        if(encoding.equalsIgnoreCase("GBK") || encoding.equalsIgnoreCase("GB2312")) {
        	// Each parameter is replaced in place; when the encoding is unsupported, the original
        	// string stays and the loop goes on.
        	for (int i = 0; i < valueParams.size(); i++) {
        		String param = (String) valueParams.get(i);
        		try {
        			valueParams.set(i, new String(param.getBytes("ISO8859-1"), this.encoding));
        		} catch(UnsupportedEncodingException e) {
        			errorHandler.error("Failed to transfer ["+param+"] to GBK.",  e, ErrorCode.WRITE_FAILURE);
        		}
        	}
        }
        
        return retStr;
	}

	public void setTable(String tableName) {
		table = tableName;		
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	/**
	 * The values text is the layout's conversion pattern, and getValues later casts the layout to
	 * PatternLayout, so the layout must be of that type.
	 */
	public void setValues(String values) {
		this.values = values;
		if (this.getLayout() == null) {
			this.setLayout(new PatternLayout(values));
		} else {
			((PatternLayout) getLayout()).setConversionPattern(values);
		}
	}	

	/**
	 * Binds the new writer to the current error handler.
	 */
	protected void setDbTableWriter() {
		dbTableWriter = new DbTableWriter(errorHandler);
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryname) {
		queryName = queryname;
	}

	public String getQueryCols() {
		return queryCols;
	}

	public void setQueryCols(String querycols) {
		queryCols = querycols;
	}
	
	public String getQueryColsName() {
		return queryColsName;
	}

	public void setQueryColsName(String queryColsName) {
		this.queryColsName = queryColsName;
	}	

	public String getQueryColsSize() {
		return queryColsSize;
	}

	public void setQueryColsSize(String querycolssize) {
		queryColsSize = querycolssize;
	}
	
	/**
	 * Runs one DDL or update statement and closes the statement even when execution throws, then
	 * passes the exception on.
	 */
	protected void executeTblUpdate(String sql, Connection con) throws SQLException{	
		
		PreparedStatement stmt = null;
		
		try {
			stmt = con.prepareStatement(sql);
			stmt.executeUpdate();	
		} catch (SQLException e) {
			throw e;
		} finally {
			if(stmt!=null) {
				stmt.close();
				stmt = null;
			}
		}
	}
	
	/**
	 * Skips null or already closed connections; a failure while closing is reported, not thrown.
	 */
	protected void closeConnection(Connection con) {
		try {
			if(con!=null && !con.isClosed()) {
					con.close();
					con = null;
			}
		} catch (SQLException e) {
			errorHandler.error("Error closing connection", e, ErrorCode.GENERIC_FAILURE);
		}
	}
	
	/**
	 * With an open caller connection, the result wraps it and is marked outer, so append neither
	 * commits nor closes it. Otherwise a URL of JNDI, in any case, takes a connection from
	 * DAOUtils, and any other URL loads databaseDriver and connects with the stored user and
	 * password; if no JDBC driver is registered at all, the ODBC bridge driver is set first.
	 */
	protected LogConnection getLogConnection(Connection dbConnection)
			throws SQLException, Exception {
		
		LogConnection logConn = new LogConnection();
		
		if (dbConnection != null && !dbConnection.isClosed()) {
			logConn.setConnection(dbConnection);
			logConn.setIsOuterCounnection(true);
			return logConn;
		}

		logConn.setIsOuterCounnection(false);

		if (databaseURL.equalsIgnoreCase("JNDI")) {
			logConn.setConnection(DAOUtils.getDBConnection());
		} else {
			if (!DriverManager.getDrivers().hasMoreElements()) {
				setDriver("sun.jdbc.odbc.JdbcOdbcDriver"); // 默认odbc
			}
			
			Class.forName(databaseDriver);
			
			logConn.setConnection(DriverManager.getConnection(databaseURL,
					databaseUser, databasePassword));
	
		}
		// Applies to both kinds of self-opened connection, so append and activateOptions commit
		// explicitly.
		logConn.getConnection().setAutoCommit(false);	

		return logConn;
	}

	/**
	 * Formats each buffered event just before writing it, and getValues refills the shared
	 * valueParams list, so the list passed to write holds that event's parameters. A null buffer,
	 * as after close, makes this do nothing.
	 */
	public void flushBuffer(Connection dbConnection) {
			
		if (buffer != null) {
			Iterator iterator = buffer.iterator();

			while (iterator.hasNext()) {
				LoggingEvent logEvent = (LoggingEvent) iterator.next();
				dbTableWriter.write(this.getTable(), this.getColumns(), this.getValues(logEvent), valueParams, dbConnection);
			 
				removes.add(logEvent);
			}
			// Removing after the loop avoids changing the list under its iterator.
			buffer.removeAll(removes);
			removes.clear();
		}
	}

	/**
	 * Flushes and releases resources when the garbage collector finalizes the object.
	 */
	protected void finalize() {
		super.finalize();
		close();
	}

	public boolean requiresLayout() {
		return true;
	}

	public void setUser(String user) {
		databaseUser = user;
	}

	public void setUserDbURL(String url) {
		databaseURL = url;
	}

	public void setPassword(String password) {
		this.databasePassword = password;
	}
	
	/**
	 * Reads column metadata using the database user name as both catalog and schema and the table
	 * name in upper case. For columns of size 20 and 255, the stored row size is 275; a
	 * SQLException leaves the previous value.
	 */
	protected void calcRowSize(String table, Connection connection) {
		DatabaseMetaData dbmd = null;    
		String          dbUserName = "";
		
		ResultSet       columns = null;
		try {

			dbmd = connection.getMetaData();	
			dbUserName = dbmd.getUserName();
			columns = dbmd.getColumns(dbUserName, dbUserName, table.toUpperCase(), null);
			long lRowSize = 0;
			while (columns.next()) {						
				lRowSize += columns.getInt("COLUMN_SIZE");				
			}
			setRowSize(lRowSize);		
		} catch (SQLException e) {
			errorHandler.error("Failed calculate table row size ", e, ErrorCode.FILE_OPEN_FAILURE);
		} finally{
			try{
				if (columns!=null){
					columns.close();
					columns = null;
				}		
			}catch(Exception x){					
			}
		}
	}
	
	/**
	 * Rebuilds a create statement from an existing table's metadata. A non-nullable VARCHAR column
	 * A of size 20, an INTEGER column B and primary key A give: create table T (A VARCHAR(20) NOT
	 * NULL, B INTEGER, primary key(A)). Only CHAR and VARCHAR columns get a size.
	 */
	protected void setCreateTable(String table, Connection connection){		
		DatabaseMetaData dbmd = null;    
		String          dbUserName = "";	
		ResultSet       columns = null;
		try {
			dbmd = connection.getMetaData();	
			
			StringBuffer createTableSql = new StringBuffer("create table ");			
			createTableSql.append(table);
			createTableSql.append(" (");

			dbUserName = dbmd.getUserName();
			columns = dbmd.getColumns(dbUserName, dbUserName, table.toUpperCase(), null);
			String separator = "";			
			long lRowSize = 0;
			while (columns.next()) {
				createTableSql.append(separator);

				createTableSql.append(columns.getString("COLUMN_NAME").trim());
				
				int dataType = columns.getInt("DATA_TYPE");				
				createTableSql.append(' ').append(columns.getString("TYPE_NAME").trim());
				lRowSize += columns.getInt("COLUMN_SIZE");	
				if (dataType == Types.CHAR || dataType == Types.VARCHAR){
					createTableSql.append('(');
					createTableSql.append(columns.getInt("COLUMN_SIZE"));
					createTableSql.append(')');
				}
				String isNullable = columns.getString("IS_NULLABLE");
				if (isNullable.trim().equalsIgnoreCase("no")){
					createTableSql.append(" NOT NULL");				
				}
				separator = ", ";
			}
			
			ResultSet pkeys = dbmd.getPrimaryKeys(null, null, table.toUpperCase());
			// The key clause is always built but appended only when at least one key column was
			// found.
			StringBuffer pkInfo = new StringBuffer(", primary key(");			
			separator = "";
			int pkCount = 0;
			while (pkeys.next()) {
				pkInfo.append(separator);
				pkInfo.append(pkeys.getString("COLUMN_NAME").trim());				
				separator = ", ";
				pkCount++;
			}			
			pkeys.close();
			pkInfo.append(')');			
			if (pkCount > 0) {
				createTableSql.append(pkInfo);
			}
			createTableSql.append(')');

			sqlCreateTable = createTableSql.toString();			
            setRowSize(lRowSize);
		} catch (SQLException e) {
			errorHandler.error("Failed get create table sql ", e, ErrorCode.FILE_OPEN_FAILURE);
		} finally {
			try {
				if (columns != null) {
					columns.close();
					columns = null;
				}
			} catch (Exception x) {
			}
		}
	}	
	
	protected String getCreateTable(){		
		return sqlCreateTable;
	}
		
	protected void setRowSize(long rowSize) {
		this.rowSize = rowSize;		
	}
	
	protected long getRowSize() {
		return rowSize;		
	}

	/**
	 * Grows the capacity of existing lists and recreates them after close has dropped them; a size
	 * of 1 or less makes subAppend flush after every event.
	 */
	public void setBufferSize(int newBufferSize) {
		bufferSize = newBufferSize;
		if (buffer != null) {
			buffer.ensureCapacity(bufferSize);
		} else {
			buffer = new ArrayList(bufferSize);
		}

		if (removes != null) {
			removes.ensureCapacity(bufferSize);
		} else {
			removes = new ArrayList(bufferSize);
		}
	}

	public String getUser() {
		return databaseUser;
	}

	public String getUserDbURL() {
		return databaseURL;
	}

	public String getPassword() {
		return databasePassword;
	}

	public int getBufferSize() {
		return bufferSize;
	}
	
	/**
	 * Does nothing unless checkConnParams passes. It always uses a connection of its own, commits
	 * after setTable, and closes the connection on every path.
	 */
	public void activateOptions() {			
		if (checkConnParams() == false)
			return;

		Connection conn = null;		
		LogConnection logConn = null;
		try {
			logConn = getLogConnection(null);
			conn = logConn.getConnection();

			activateAction(conn);
			
			if (conn != null)
				conn.commit();
			
		} catch (SQLException sqle) {
			sqle.printStackTrace();
			errorHandler.error("activateOptions error!", sqle, ErrorCode.GENERIC_FAILURE);	
			return;	
		} catch (Exception e) {		
			e.printStackTrace();
			errorHandler.error("activateOptions error!", e, ErrorCode.GENERIC_FAILURE);
			return;
		} finally {
			closeConnection(conn);			
		}	
		
	}
	
	/**
	 * Passes the current fields to setTable; the error message masks the password.
	 */
	public void activateAction(Connection connection) {
		try {
			setTable(databaseDriver, databaseURL, databaseUser, databasePassword, 
					table, columns, values, tableAppend, bufferSize,
					connection);
		} catch (SQLException e) {
			errorHandler.error("setTable(" +
					databaseDriver + "," + databaseURL + ",+" + databaseUser + "," +
					"***" + "," +
					table + "," + 
					columns + "," +
					values + "," +
					tableAppend + ")" + " call failed.", e, ErrorCode.FILE_OPEN_FAILURE);
		}
	}
	
	/**
	 * Table, columns, values and URL are always required; driver, user and password only when the
	 * URL is not JNDI.
	 */
	public boolean checkConnParams(){

		boolean retValue = true;

		if ((table == null) || (columns == null) || (values == null) || (databaseURL == null)) {
			retValue = false;
		}

		if (retValue && !databaseURL.equalsIgnoreCase("JNDI") && ((databaseDriver == null) || (databaseUser == null) || (databasePassword == null))) {
			retValue = false;
		}

		if (retValue == false) {
			LogLog.warn("Database option not set for appender ["+name+"].");
			LogLog.warn("Are you using JDBCAppender instead of ConsoleAppender?");		
		}

		return retValue;

	}
	
	/**
	 * close runs first and clears the fields and the buffer, so the settings are taken again from
	 * the arguments and setBufferSize recreates the lists.
	 */
	public synchronized void setTable(String dbDriver,
			String dbURL, String dbUser, String dbPasswd,
			String tableName, String columns, String values, 
			boolean append, int bufferSize, Connection con) throws SQLException	{
		LogLog.debug("setTable called: " + tableName + ", " + append);
		close(); //close previous stuff

		setDriver(dbDriver);
		setUserDbURL(dbURL);
		setUser(dbUser);
		setPassword(dbPasswd);

		setDbTableWriter();		
		setTable(tableName);
		setColumns(columns);
		setBufferSize(bufferSize);
		tableAppend = append;

		// Only the row size is computed here; sqlCreateTable itself is filled only by
		// setCreateTable.
		if (sqlCreateTable == null || sqlCreateTable.trim().length() <= 0) {
			calcRowSize(tableName.trim(), con);
		}			

		// A missing table is created from the stored SQL; on Oracle, the trigger of a table with a
		// matching name prefix is also copied to it.
		if (!tableExist(tableName, con)) {
			LogLog.debug("create table: " + tableName);								
			tableCreate(sqlCreateTable, con);
			if (Dialect.getInstance().isOracle()) {
				oraTriggerCreate(tableName, con);
			}
		}

		// The table is recorded whether it was created now or already existed.
		storeTableInfo.insertTableInfo(1, tableName, (short)1);
		storeTableInfo.dbCommit();
		storeTableInfo.close();
		LogLog.debug("setTable ended");
	}
	
	/**
	 * The class must load before its name is stored; on failure the previous driver name stays and
	 * the error is reported.
	 */
	public void setDriver(String driverClass) {
		try	{
			Class.forName(driverClass);
			databaseDriver = driverClass;
		} catch (Exception e) {
			errorHandler.error("Failed to load driver", e, ErrorCode.GENERIC_FAILURE);
		}
	}
	
	public String getDriver() {
		return databaseDriver;
	}
	
	/**
	 * Probes the table with a count query, and success means the table exists. Every SQLException
	 * returns false, but only codes other than the two listed are reported.
	 */
	protected boolean tableExist(String sTabName, Connection con) {
		
		String sql = "select count(*) from " + sTabName;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		
		try	{
			stmt = con.prepareStatement(sql);			
			rs = stmt.executeQuery();			
			rs.next();
			rs.getInt(1);
		} catch (SQLException e) {	
			//ORA-942
			if ( -79739!=e.getErrorCode() && 942!=e.getErrorCode() ){
				errorHandler.error("Failed to excute sql=" + sql, e, ErrorCode.FLUSH_FAILURE);				
			}			
			return false;
		} finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				
				if (stmt != null) {
					stmt.close();
					stmt = null;
				}
			} catch(Exception x) {
			}
		}			
		return true;
	}	
	
	/**
	 * The table info entry is deleted only after the drop succeeds.
	 */
	protected void tableDrop(String sTabName, Connection con) {
		
		String sql = "drop table " + sTabName;		
		try	{
			executeTblUpdate(sql, con);
			storeTableInfo.deleteTableInfo(sTabName);
		} catch (SQLException e) {	
			errorHandler.error("Failed to excute sql=" + sql, e, ErrorCode.FLUSH_FAILURE);	
		}		
	}
	
	protected void tableRenameTo(String sTabName, String sTarget, Connection con)
	{
		//重命名SQL有差别
		String sql = null;		
		// Informix uses rename table and Oracle uses rename; the old name's table info is deleted
		// after a successful rename.
		if (Dialect.getInstance().isInformix()) {
			sql = "rename table " + sTabName + " to " + sTarget;			
		} else if (Dialect.getInstance().isOracle()) {
			sql = "rename " + sTabName + " to " + sTarget;			
		}
				
		try	{
			executeTblUpdate(sql, con);
			storeTableInfo.deleteTableInfo(sTabName);
		} catch (SQLException e) {	
			errorHandler.error("Failed to excute sql=" + sql, e, ErrorCode.FLUSH_FAILURE);					
		}
	}
		
	/**
	 * Failures are reported and printed but not thrown, so setTable carries on.
	 */
	protected void tableCreate(String sSqlCreateTable, Connection con) {
		
		try	{
			executeTblUpdate(sSqlCreateTable, con);
		} catch (SQLException e) {	
			errorHandler.error("Failed to excute sql=" + sSqlCreateTable, e, ErrorCode.FLUSH_FAILURE);
			System.out.println("tableCreate() catch exception:" + e.toString());		
		}
	}
	/**
	 * 设置需要转换到GBK的编码
	 * @param encoding 编码串,目前只支持"GBK"和"GB2312",其它情况下不作任何转换.
	 */
	public void setEncoding(String encoding) {
		this.encoding=encoding;
	}
	public String getEncoding() {
		return this.encoding;
	}
	/**
	 * 创建Oracle的trigger。 
	 * @param tableName 表名
	 * @param con
	 */
	protected void oraTriggerCreate(String tableName, Connection con) {
		
		PreparedStatement stmt = null;
		ResultSet rs = null;		
		try	{	
			// Takes the first trigger on any table whose name starts with the upper-cased
			// tableName; for example, LOG also matches LOG_OLD.
			String queryTriggerSql = " select trigger_name, table_name,description,trigger_body  from all_triggers where table_name like ?";
			stmt = con.prepareStatement(queryTriggerSql);			
			stmt.setString(1, tableName.toUpperCase() + "%");
			String table_name = null;
			String trigger_name = null;			
			rs = stmt.executeQuery();
			StringBuffer sbuf = new StringBuffer(128);		
			if(rs.next()) {
					trigger_name = rs.getString("trigger_name");
					table_name = rs.getString("table_name");	
					sbuf.append(rs.getString("description"));				
					sbuf.append(rs.getString("trigger_body"));
			} 
			
			// 删除老的trigger,创建新的trigger							
			String deleteTriggerSql = " drop trigger " + trigger_name;
			// The old trigger is dropped before the copy is created. The copy's text is the
			// description plus the body, with every match of the old table name, read as a regular
			// expression, replaced by the new name.
			executeTblUpdate(deleteTriggerSql, con);
			
			String createTriggerSql = " create or replace trigger " +
				sbuf.toString().replaceAll(table_name, tableName);
			System.err.println("createTriggerSql="+createTriggerSql);
			executeTblUpdate(createTriggerSql, con);				
		} catch (SQLException e) {
			e.printStackTrace();
			errorHandler.error("Failed to create new trigger", e, ErrorCode.FLUSH_FAILURE);			
		} finally {		
			try {
				if(rs != null) {
					rs.close();
				}				
				if(stmt != null) {
					stmt.close();
				}				
				rs = null;
				stmt = null;
			} catch (SQLException sqle) {
				errorHandler.error("rs and stmt close error!", sqle, ErrorCode.GENERIC_FAILURE);
			}
		}      	
	}
}
