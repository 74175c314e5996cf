/*
 * Carries seven string properties as a serializable bean whose fields all start as null. The
 * fields are package-private, so code in the same package can set them without the setters.
 * toString lays all seven out across several lines.
 */
package com.huawei.isimanager.logmodel.helpers;

import java.io.Serializable;

public class ServLogInfo implements Serializable
{
	private static final long serialVersionUID = -8404655190145664802L;
	String servLogId = null;
	public String getServLogId()
	{
		return servLogId;
	}
	public void  setServLogId( String servlogid )
	{
		servLogId = servlogid;
	}
	
	
	String servLogTable = null;
	public String getServLogTable()
	{
		return servLogTable;
	}
	public void  setServLogTable( String servlogtable )
	{
		servLogTable = servlogtable;
	}

	
	String servLogColumns = null;
	public String getServLogColumns()
	{
		return servLogColumns;
	}
	public void  setServLogColumns( String servlogcolumns )
	{
		servLogColumns = servlogcolumns;
	}

	
	String queryName = null;
	public String getQueryName()
	{
		return queryName;
	}
	public void  setQueryName( String queryname )
	{
		queryName = queryname;
	}
	
	
	String queryCols = null;
	public String getQueryCols()
	{
		return queryCols;
	}
	public void  setQueryCols( String querycols )
	{
		queryCols = querycols;
	}
	
	
	String queryColsName = null;
	public String getQueryColsName()
	{
		return queryColsName;
	}
	public void  setQueryColsName( String querycolsname )
	{
		queryColsName = querycolsname;
	}
	
	
	String queryColsSize = null;
	public String getQueryColsSize()
	{
		return queryColsSize;
	}
	public void  setQueryColsSize( String querycolssize )
	{
		queryColsSize = querycolssize;
	}
	
	
	/**
	 * Starts with a line separator so the text begins on its own line. Id and table share the
	 * first line, each other field gets a tab-indented line of its own, and an unset field prints
	 * as the word null.
	 */
	public String toString()
	{
		String lineSeparator = System.getProperty("line.separator");
		StringBuffer sb = new StringBuffer(1024);
		sb.append(lineSeparator);
		sb.append("ServLogInfo:");
		sb.append("\t servLogId=");
		sb.append(servLogId);
		sb.append("\t servLogTable=");
		sb.append(servLogTable);
		
		sb.append(lineSeparator);
		sb.append("\t servLogColumns=");
		sb.append(servLogColumns);

		sb.append(lineSeparator);
		sb.append("\t queryName=");
		sb.append(queryName);
		sb.append(lineSeparator);
		sb.append("\t queryCols=");
		sb.append(queryCols);
		
		
		sb.append(lineSeparator);
		sb.append("\t queryColsName=");
		sb.append(queryColsName);
		
		sb.append(lineSeparator);
		sb.append("\t queryColsSize=");
		sb.append(queryColsSize);
		
		return sb.toString();
	}
}
