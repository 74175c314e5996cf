/*
 * Holds a JDBC Connection together with a flag marking it as an outer connection. Both start as
 * null and false and change only through the setters, and the class never opens or closes the
 * connection itself.
 */
package com.huawei.isimanager.logmodel.helpers;

import java.sql.Connection;

public class LogConnection
{	
		private Connection connection = null;
		private boolean  isOuterConnection = false;

        public LogConnection(){}        	
		public Connection getConnection()
		{
            return connection;	
		}
        public void setConnection( Connection conn )
		{
        	connection = conn;   
		}
        public boolean isOuterCounnection()
        {
        	return isOuterConnection ;
        }
        public void setIsOuterCounnection( boolean isOuterConn )
        {
        	isOuterConnection = isOuterConn;
        }
        
}
