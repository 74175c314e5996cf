/*
 * Converts date and time strings between separated forms like YYYY-MM-DD HH:MI:SS and compact
 * digit forms like YYYYMMDDHHMISS. It also shifts compact strings by years, months, days, hours,
 * minutes or seconds, parses them into GregorianCalendar values, and renders Dates back. Every
 * method is static and they share no state; fields are cut out by fixed character positions, not
 * by finding separators. stringDateAdd picks an adjust method by Calendar field constant, and each
 * adjust method checks length and ranges, lets GregorianCalendar do the arithmetic in the default
 * time zone, then rebuilds a zero-padded string. Where the shifting and parsing methods reject a
 * length or value, they print to System.err and return null; non-digit text makes Integer.parseInt
 * throw.
 */
package com.huawei.isimanager.logmodel.helpers;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FormatDate 
{

	  
    public static final char timeToken = ':' ;  // 时间分隔符
    public static final char dateToken = '-' ;  // 日期分隔符
    
    /**
     * 10位日期(YYYY-MM-DD)转为8位的YYYYMMDD日期，
     * 19位日期时间(YYYY-MM-DD HH24:MI:SS)转为14位的YYYYMMDDHH24MISS日期数据
     * @param dateStr
     * @return
     */
    public static String turnToDateString( String dateStr )
    {
       // Null yields an empty string here, whereas the two helpers it calls return null for null.
       // Any length other than 10 or 19 comes back unchanged, e.g. "2004-02" stays "2004-02".
       if( dateStr == null )
    	   return "" ;
       if( dateStr.length()==10 )return turnTo8DateString( dateStr ); 
       if( dateStr.length()==19 )return turnTo14DateString( dateStr );
       return dateStr ;
       
    }
    
    /**
     * YYYY-MM-DD日期转为8位的YYYYMMDD的日期
     * @param dateStr
     * @return
     */
    public static String turnTo8DateString( String dateStr )
    { 
    	// Positions 4 and 7 are skipped whatever they hold, so "2004/02/29" also gives "20040229".
    	// Input shorter than 10 characters throws StringIndexOutOfBoundsException.
    	if ( dateStr == null ) return null ;
    	return dateStr.substring( 0,4 )+dateStr.substring( 5,7 )+dateStr.substring( 8,10);
    }	
    
    /**
     * YYYY-MM-DD NN:MI:SS日期转为14位的YYYYMMDDNNMISS的日期
     * @param dateStr
     * @return
     */
    public static String turnTo14DateString( String dateStr )
    { 
    	if ( dateStr == null ) return null ;
    	// Keeps index ranges 0-4, 5-7, 8-10, 11-13, 14-16 and 17-19 and drops the one character
    	// between each, so "2004-02-29 02:12:12" becomes "20040229021212". Fewer than 19
    	// characters throws.
    	return dateStr.substring( 0,4 )+dateStr.substring( 5,7 )+dateStr.substring( 8,10 )+
    	              dateStr.substring( 11,13 ) + dateStr.substring( 14,16 ) + dateStr.substring( 17,19);  
    }	
    
	/**
	 * 把8位日期YYYYMMDD 格式化成YYYY-MM-DD格式，14位日期格式化成YYYY-MM-DD HH:MI:SS格式
	 * @param dateStr
	 * @param token，日期分隔符比如' '、'-'
	 * @return YYYY+token+MM+token+DD
	 */
    public static String formatDateString( String dateStr , char token )
    {
       // Same dispatch by length as turnToDateString, run the other way: null gives "", and
       // lengths other than 8 or 14 are returned as given.
       if( dateStr == null ) return "" ;
       if( dateStr.length() == 8 ) return format8DateString( dateStr,token );
       if( dateStr.length() == 14) return format14DateString( dateStr,token );
       return dateStr ;
    }
    
    /*
     * 把8位的 YYYYMMDD 日期 ，格式化为YYYY-MM-DD
     */
    public static String format8DateString( String dateStr  , char token)
    { 
    	if ( dateStr == null ||  dateStr.length() != 8 ) return null ;
    	// Example: "20040229" with '-' gives "2004-02-29", and with ' ' gives "2004 02 29".
    	return dateStr.substring( 0,4 )+ token +dateStr.substring( 4,6 )+ token + dateStr.substring( 6,8);
    }	
    
    /*
     * 把14位的 YYYYMMDDHH24MISS 日期 ，格式化为YYYY-MM-DD HH24:MI:SS
     */
    public static String format14DateString( String dateStr  , char token)
    { 
    	if ( dateStr == null ||  dateStr.length() != 14 ) return null ;
    	// token separates only the date parts; date and time are always joined by a space and the
    	// time parts by ':', so "20040229021212" with '/' gives "2004/02/29 02:12:12".
    	return dateStr.substring( 0,4 )+ token +
    	               dateStr.substring( 4,6 )+ token +
    	               dateStr.substring( 6,8) + " " +
    	               dateStr.substring( 8,10 ) + ':' +
    	               dateStr.substring( 10,12)  + ':'+
    	               dateStr.substring( 12,14);
    }	
    
	/**
	 * 把6位时间HHMISS 格式化成HH:MI:SS格式
	 * @param timeStr
	 * @param token，分隔符比如' '、'-'，':'
	 * @return HH+token+MI+token+SS
	 */
    public static String formatTimeString( String timeStr , char token )
    { 
    	if ( timeStr == null || timeStr.length() != 6 ) return null ;
    	// Example: "021212" with ':' gives "02:12:12"; any length other than 6 gives null.
    	return timeStr.substring( 0,2 )+ token +timeStr.substring( 2,4 )+ token + timeStr.substring( 4,6);
    }	
    
	/**
	 * HH:MI:SS 格式化成HHMISS格式
	 * @param timeStr
	 * @return HHMISS
	 */
    public static String turnToTimeString( String timeStr  )
    { 
    	// Needs exactly 8 characters and drops positions 2 and 5 without checking them, so
    	// "02:12:12" gives "021212".
    	if ( timeStr == null ||  timeStr.length() != 8 ) return null ;
    	return timeStr.substring( 0,2 )+timeStr.substring( 3,5 )+timeStr.substring( 6,8);
    }	
    
    
    //对日期字符串增减数值
    //field为日取5，月取2，年取1，小时取10或11，分取12，秒取13。
    //  (GregorianCalendar的field取值 
    //  12	MINUTE field number for get and set indicating the minute within the hour. 
    //  13	SECOND field number for get and set indicating the second within the minute.
    //	10	HOUR field number for get and set indicating the hour of the morning or afternoon.
    //	11	HOUR_OF_DAY field number for get and set indicating the hour of the day. 
    //	5	DAY_OF_MONTH field number for get and set indicating the day of the month.  
	//  5	DATE field number for get and set indicating the day of the month.  
	// 	2	MONTH field number for get and set indicating the month.
	//  1	YEAR field number for get and set indicating the year. 
	
    //可能的异常：非法的数值、非法的日期字符串长度,正常情况返回结果日期字符串。
    public static String stringDateAdd( String dateString, int field , int iStep)
    {
    	String dateStr = null;
    	
    	// The adjust method chosen also fixes the shortest input accepted: year 4, month 6, day 8,
    	// hour 10, minute 12 and second 14 characters. HOUR and HOUR_OF_DAY both go to adjustHour,
    	// so both move by whole hours on the 24-hour clock.
    	if( field == Calendar.YEAR )
        dateStr = adjustYear( dateString, iStep ) ;
    	else if ( field == Calendar.DAY_OF_MONTH )
        dateStr = adjustDay( dateString, iStep ) ;
    	else if ( field == Calendar.DATE )
        dateStr = adjustDay( dateString, iStep ) ;
    	else if ( field == Calendar.MONTH )
        dateStr = adjustMonth( dateString, iStep ) ;
    	else if ( field == Calendar.HOUR || field == Calendar.HOUR_OF_DAY )
        dateStr = adjustHour( dateString, iStep ) ;
    	else if ( field == Calendar.MINUTE )
        dateStr = adjustMinute( dateString, iStep ) ;
    	else if ( field == Calendar.SECOND )
        dateStr = adjustSecond( dateString, iStep ) ;
    	else
        {
        	// Any other field constant, such as Calendar.WEEK_OF_YEAR, prints this message and
        	// returns null rather than throwing.
        	System.err.println( "stringDateAdd function GregorianCalendar field parmameter error!" );
        	return null ;
        }
        // A null from the adjust method is passed straight back; a null dateString with a
        // recognized field throws NullPointerException at the adjust method's length call.
        return dateStr;
    }    
    
    
    
    public static String adjustYear( String dateString, int iStep )
    //输入时间长度为4到14位
    {
    	int length = dateString.length();
    	if( length < 4 ||  length > 14 )
        {
        	System.err.println( "date string[" + dateString + "] length not between 4 and 14.");    	    
        	return null ;
        }	
        int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
        // Only the year range is checked. Month and day are used as written, and the calendar's
        // default lenient mode rolls an overflowing value forward, e.g. month 13 becomes January
        // of the next year.
        if( iYear > 9999 || iYear < 1000 )
        {
            System.err.println( "date string transfer to date type error!");    	    
        	return null ;
        }
        
        int iMonth = 1;
        int iDay = 1;
        // For lengths 4 to 7, January 1 is only a base for the arithmetic; the characters after
        // the year are copied back unchanged below.
        if( length  >= 8 )
        {
            iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
            iDay = Integer.parseInt( dateString.substring( 6,8 ) );
        }
        GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay );
        // Calendar.add pins the day when it no longer exists: "20040229" plus one year lands on
        // 2005-02-28, giving "20050228".
        gca.add ( Calendar.YEAR , iStep );			        
        
        
        //将调整后的日期数值转为字符串
        //从YYYY开始组成字符串
        StringBuffer strDate = new StringBuffer( 14 );
		// The year is appended without padding, so a result outside 1000..9999 changes the width,
		// e.g. "9999" plus one year gives "10000".
		strDate.append( gca.get( Calendar.YEAR ) );
		int useLength = 4;        
		
		if( length  >= 8 )
		{
            int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
            if( iMonthDest < 10 ) strDate.append( '0' );		
            strDate.append( iMonthDest );
			   
			//增加日
            int  iDayDest = gca.get( Calendar.DATE );
            if( iDayDest < 10 ) strDate.append( '0' );		
            strDate.append( iDayDest );
            useLength = 8;		
		}
        
        //已经有剩余的小时以后的数值，追加在日期字符串后面
        if( length > useLength )
        {
           // Everything past the rebuilt part is copied from the input unchanged: time digits, or
           // the month digits of a 6-character string, so "200402" plus one year gives "200502".
           strDate.append( dateString.substring( useLength , length ) );
        }
        return strDate.toString();
    }
            
    
    public static String adjustMonth( String sMonth, int iStep )
    //输入时间长度为6到14位
    {
    	int length = sMonth.length();
    	
    	if( length < 6 ||  length > 14 )
        {
        	System.err.println( "month string[" + sMonth + "] length not between 6 and 14.");    	    
        	return null ;
        }	 	
    	// Length 6 is read as YYYYMM; longer strings carry two day digits at positions 6-7.
    	int iYear = Integer.parseInt( sMonth.substring( 0 ,4 ) );
        int iMonth = Integer.parseInt( sMonth.substring( 4 , 6 ) );
        if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 )
        {
            System.err.println( "month string transfer to date type error!");    	    
        	return null ;
        }
        
        
        //首先求出调整后的日期，然后组成结果日期字符串
        
        int  iYearStep = 0;
        int  iMonthStep = 0;
        StringBuffer strDate = new StringBuffer( 14 );
        if( length ==  6 )
        {
		  //对月份直接加减
		  int tmpMonth  = iMonth + iStep;
		  // tmpMonth counts the target month from January of iYear. Java's / and % truncate toward
		  // zero, so a negative tmpMonth gives a yearStep and monthStep that are both zero or
		  // below.
		  iYearStep = tmpMonth/12;
		  iMonthStep = tmpMonth%12;
		  
		  // A remainder of 0 means December of the year before the quotient. Month 12 plus 0 gives
		  // tmpMonth 12 and yearStep 1, so the year stays and the month is 12; month 1 minus 1
		  // gives tmpMonth 0, December of the previous year.
		  if( iMonthStep == 0 ) 
		  {
		     iYear = iYear + iYearStep - 1 ;
		  	iMonth = 12;
		  }
		  else if ( iYearStep >=0 && iMonthStep > 0 )
		  {
		  	// E.g. month 11 plus 3: tmpMonth 14, yearStep 1, monthStep 2, so February of the next
		  	// year.
		  	iYear = iYear + iYearStep ;
		  	iMonth = iMonthStep ;		  	
		  }
		  else if ( iYearStep <=0 && iMonthStep < 0 )
		  {
		  	// E.g. month 1 minus 3: tmpMonth -2, yearStep 0, monthStep -2, so iYear-1 and month
		  	// 10.
		  	iYear = iYear + iYearStep - 1 ;
		  	iMonth = 12 + iMonthStep ;
		  }
          else if (  ( iYearStep > 0 && iMonthStep < 0 ) || ( iYearStep < 0 && iMonthStep > 0 )   )
          //年、月调整量符号相反，视为非法
		  {
		     System.err.println( "month string transfer to date type error!" );
		  	 return null ;
		  }	  
         
         //将调整后的日期数值转为字符串
         strDate.append( iYear );
         if( iMonth < 10 ) strDate.append( '0' );		
         strDate.append( iMonth );
        }
        else
        //length > 6
        {
            //带日的日期用GregorianCalendar按月调整
            int  iDay = Integer.parseInt( sMonth.substring( 6 , 8 ) );
            // The day is only checked against 1..31; day 31 in a 30-day month is rolled into the
            // next month by the lenient calendar before the add.
            if( iDay > 31  || iDay <1)
            {
               System.err.println( "month string transfer to date type error!" );
        	   return null ;            	
            }
            GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay );
            // Adding months pins the day to the end of a shorter month: "20040131" plus 1 gives
            // "20040229".
            gca.add ( Calendar.MONTH , iStep );			        
            strDate.append( gca.get( Calendar.YEAR ) );
            int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
            if( iMonthDest < 10 ) strDate.append( '0' );		
            strDate.append( iMonthDest );
   			   
    		//增加日
            int  iDayDest = gca.get( Calendar.DATE );
            if( iDayDest < 10 ) strDate.append( '0' );		
            strDate.append( iDayDest );
   			
    		if( length > 8 )
    		{			
    			// Hour, minute and second digits, if present, are copied unchanged.
    			strDate.append( sMonth.substring( 8 , length ) );
    					
    		}
        }         
        return strDate.toString();
    }
           
    
    public static String adjustDay( String dateString, int iStep )
    //输入时间长度为8到14位
    {
    	int length = dateString.length();
    	if( length < 8  || length > 14 )
        {
        	System.err.println( "date string[" + dateString + "] length not between 8 and 14.");    	    
        	return null ;
        }	  	
        int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
        int iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
        int iDay = Integer.parseInt( dateString.substring( 6,8 ) );
        if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 || iDay > 31 || iDay < 1 )
        {
            System.err.println( "date string value is error!");    	    
        	return null ;
        }
        // E.g. "20041231" plus 1 day gives "20050101"; any time digits after position 8 are
        // appended from the input unchanged.
        GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay );
        gca.add ( Calendar.DATE , iStep );			        
        //将调整后的日期数值转为字符串
        //从YYYYMM开始组成字符串
        StringBuffer dateStr = new StringBuffer( 14 );
       	dateStr.append( gca.get( Calendar.YEAR ) );
	
		//增加月份
        int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
        if( iMonthDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMonthDest );
			   
		//增加日
        int  iDayDest = gca.get( Calendar.DATE );
        if( iDayDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iDayDest );
        if( length > 8 )
        {
        	dateStr.append( dateString.substring( 8, length ) );
        }
        return dateStr.toString();            
    }
    

    
    public static String adjustHour( String dateString, int iStep )
    //输入时间长度为10到14位
    {
    	int length = dateString.length();
    	if( length < 10  || length > 14 )
        {
        	System.err.println( "date string[" + dateString + "] length not between 10 and 14.");    	    
        	return null ;
        }	 
        int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
        int iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
        int iDay = Integer.parseInt( dateString.substring( 6,8 ) );
        int iHour = Integer.parseInt( dateString.substring( 8,10 ) );
        // The hour check allows 24, which the lenient calendar turns into 00 of the next day, so
        // "2004022924" plus 0 gives "2004030100".
        if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 || iDay > 31 || iDay < 1 || iHour > 24 || iHour < 0 )
        {
            System.err.println( "date string value is error!");    	    
        	return null ;
        }
        // Minutes and seconds are zero here and never read back; the input's own minute and second
        // digits are reappended at the end.
        GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay, iHour, 0 , 0 );
        // E.g. "2004022923" plus 2 gives "2004030101".
        gca.add ( Calendar.HOUR_OF_DAY , iStep );			        
        //将调整后的日期数值转为字符串
        //从YYYYMM开始组成字符串
        StringBuffer dateStr = new StringBuffer( 14 );
       	dateStr.append( gca.get( Calendar.YEAR ) );
	
		//增加月份
        int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
        if( iMonthDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMonthDest );
			   
		//增加日
        int  iDayDest = gca.get( Calendar.DATE );
        if( iDayDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iDayDest );
         
       //增加小时
        int  iHourDest = gca.get( Calendar.HOUR_OF_DAY );
        if( iHourDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iHourDest );
 			                    

        if( length > 10 )
        {
        	dateStr.append( dateString.substring( 10, length ) );
        }
        return dateStr.toString(); 
           
    }
    
    
    
    public static String adjustMinute( String dateString, int iStep )
    //输入时间长度为12到14位
    {
    	int length = dateString.length();
    	if( length < 12  || length > 14 ) 
        {
        	System.err.println( "date string[" + dateString + "] length not between 12 and 14.");    	    
        	return null ;
        }	 
        int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
        int iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
        int iDay = Integer.parseInt( dateString.substring( 6,8 ) );
        int iHour = Integer.parseInt( dateString.substring( 8,10 ) );
        int iMinute = Integer.parseInt( dateString.substring( 10,12 ) );
        if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 || iDay > 31 || iDay < 1 || iHour > 24 || iHour < 0  ||  iMinute > 59 || iMinute < 0)
        {
            System.err.println( "date string value is error!");    	    
        	return null ;
        }
        GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay, iHour, iMinute , 0 );
        // E.g. "200402292359" plus 1 gives "200403010000"; any seconds digits come from the input.
        gca.add ( Calendar.MINUTE , iStep );			        
        //将调整后的日期数值转为字符串
        //从YYYYMM开始组成字符串
        StringBuffer dateStr = new StringBuffer( 14 );
       	dateStr.append( gca.get( Calendar.YEAR ) );
	
		//增加月份
        int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
        if( iMonthDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMonthDest );
			   
		//增加日
        int  iDayDest = gca.get( Calendar.DATE );
        if( iDayDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iDayDest );
         
       //增加小时
        int  iHourDest = gca.get( Calendar.HOUR_OF_DAY );
        if( iHourDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iHourDest );
 			                    
       //增加分钟
        int  iMinuteDest = gca.get( Calendar.MINUTE );
        if( iMinuteDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMinuteDest );



        if( length > 12 )
        {
        	dateStr.append( dateString.substring( 12, length ) );
        }
        return dateStr.toString(); 
           
    }
        

    
    public static String adjustSecond( String dateString, int iStep )
    //输入时间长度必须为14位
    {
    	int length = dateString.length();
    	// Only the full 14-character form is accepted, since every field down to seconds is
    	// rebuilt.
    	if( length != 14 )
        {
        	System.err.println( "date string[" + dateString + "] length not equal 14.");    	    
        	return null ;
        }	 
        int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
        int iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
        int iDay = Integer.parseInt( dateString.substring( 6,8 ) );
        int iHour = Integer.parseInt( dateString.substring( 8,10 ) );
        int iMinute = Integer.parseInt( dateString.substring( 10,12 ) );
        int iSecond = Integer.parseInt( dateString.substring( 12,14 ) );
        if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 || iDay > 31 || iDay < 1 || iHour > 24 || iHour < 0  ||  iMinute > 59 || iMinute < 0 || iSecond > 59 || iSecond < 0 )
        {
            System.err.println( "date string value is error!");    	    
        	return null ;
        }
        GregorianCalendar gca = new GregorianCalendar( iYear , iMonth -1 , iDay, iHour, iMinute , iSecond );
        // E.g. "20041231235959" plus 1 gives "20050101000000".
        gca.add ( Calendar.SECOND , iStep );			        
        //将调整后的日期数值转为字符串
        StringBuffer dateStr = new StringBuffer( 14 );
       	dateStr.append( gca.get( Calendar.YEAR ) );
	
		//增加月份
        int  iMonthDest = gca.get( Calendar.MONTH ) + 1;
        if( iMonthDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMonthDest );
			   
		//增加日
        int  iDayDest = gca.get( Calendar.DATE );
        if( iDayDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iDayDest );
         
       //增加小时
        int  iHourDest = gca.get( Calendar.HOUR_OF_DAY );
        if( iHourDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iHourDest );
 			                    
       //增加分钟
        int  iMinuteDest = gca.get( Calendar.MINUTE );
        if( iMinuteDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iMinuteDest );

       //增加秒
        int  iSecondDest = gca.get( Calendar.SECOND );
        if( iSecondDest < 10 ) dateStr.append( '0' );		
        dateStr.append( iSecondDest );

        return dateStr.toString(); 
    }
    
    
    public static GregorianCalendar stringDateToDate( String dateString )
    {
    	int length = dateString.length(); 
    	// Only even lengths from 6 to 14 pass; odd lengths print and return null, and null input
    	// throws NullPointerException.
    	if(  length != 6 && length != 8 && length != 10 && length != 12 && length != 14 )
    	{
    	    System.err.println( "date string length not equal 6,8,10,12 or 14.");    	    
    	    return null ;
    	}  	    	
    	
    	int iYear = Integer.parseInt( dateString.substring( 0,4 ) );
    	int iMonth = Integer.parseInt( dateString.substring( 4,6 ) );
    	if( iYear > 9999 || iYear < 1000 || iMonth > 12 || iMonth < 1 )
	    {
            System.err.println( "date string value is error!");    	    
        	return null;
	    }
    	
    	// Fields the string lacks default to day 1 and 00:00:00, so "200402" gives 2004-02-01
    	// 00:00:00 in the default time zone.
    	int iDay = 1;
    	int iHour = 0;
    	int iMinute = 0;
    	int iSecond = 0;
    	
    	if( length > 6 )
    	{
    	   iDay = Integer.parseInt( dateString.substring( 6,8 ) );
           if( iDay > 31 || iDay < 1 )
           {
           	  System.err.println( "date string value is error!");    	    
        	  return null ;
           }  
           if( length > 8 )
           {
        	   iHour = Integer.parseInt( dateString.substring( 8,10 ) );
                // Hour 24 passes here and the calendar rolls it to midnight of the next day.
                if( iHour > 24 || iHour < 0 )
                {
               	  System.err.println( "date string value is error!");    	    
            	  return null ;
                }    		   
        	   if( length > 10 )
        	   {
        		  iMinute = Integer.parseInt( dateString.substring( 10,12 ) );
                  if( iMinute > 59 || iMinute < 0 )
                  {
               	     System.err.println( "date string value is error!");    	    
            	     return null ;
                  }      
        	      if( length > 12 )
        	      {
        	    	  iSecond = Integer.parseInt( dateString.substring( 12,14 ) );
                      if( iSecond > 59 || iSecond < 0 )
                      {
                   	     System.err.println( "date string value is error!");    	    
                	     return null ;
                      }      
        	    	  
        	      }
        	   }
           }    		
    	}
    	// Month is passed zero-based, as Calendar requires.
    	return new GregorianCalendar( iYear , iMonth -1 , iDay, iHour, iMinute, iSecond );
    }
    
    
    /**
     * 获取今天的以时间格式表示的字符串表示
     * 输出的位数由formatstr的长度(6到14)决定：
     *  YYYYMM、YYYYMMDD、YYYYMMDDHH24、YYYYMMDDHH24MI、YYYYMMDDHH24MISS
     */
    public static String getTodaytimeString( String formatstr )
    {
    	// Only the length of formatstr matters, not its characters, so "YYYYMMDD" and "12345678"
    	// both give today's 8-digit date.
    	java.util.Date today = new java.util.Date();
    	return dateToStringDate( formatstr,today );
    }
    
    public static long distanceBetweenToDaytimeStr( String beginstrtime , String endstrtime )
    {
     	// A string that stringDateToDate rejects comes back as null, and the getTimeInMillis call
     	// below then throws NullPointerException.
     	java.util.GregorianCalendar begingca = stringDateToDate( beginstrtime );
    	java.util.GregorianCalendar endgca  = stringDateToDate( endstrtime );
    	long    onedaymillis = 24*60*60*1000;
    	long  distance = endgca.getTimeInMillis() - begingca.getTimeInMillis();
    	// Division truncates toward zero, so only whole days count: "20040101" to "2004010312"
    	// gives 2, and swapping the arguments gives -2.
    	return distance/onedaymillis;
    }
    
    

    public static String dateToStringDate( String formatstr,java.util.Date date )
    {
    	int length = formatstr.length(); 
    	if(  length < 6 || length > 14 )
    	{
    	    System.err.println( "date format [" + formatstr + "] not between 6 and 14.");    	    
    	    return null ;
    	}  	

    	// The calendar uses the default time zone and locale, so the same Date can give different
    	// digits on machines with other settings.
    	java.util.GregorianCalendar gca = new java.util.GregorianCalendar();
    	gca.setTime( date );
    	int iYear = gca.get( Calendar.YEAR );
    	int iMonth = gca.get( Calendar.MONTH ) + 1 ;
    	StringBuffer dateStr = new StringBuffer(14);
    	dateStr.append( iYear );
    	if( iMonth < 10 ) dateStr.append( '0' );
        dateStr.append( iMonth );			
    	// Each extra field is added once formatstr is longer than the previous field's end, so odd
    	// lengths round up: 7 gives YYYYMMDD, 9 gives YYYYMMDDHH, and 13 gives all 14 digits.
    	if( length > 6)
    	{
    	   int iDay = gca.get( Calendar.DATE );
         if( iDay < 10 ) dateStr.append( '0' );		
    	   dateStr.append( iDay );			
    		
    		if( length>8)
    		{
        	   int iHour= gca.get( Calendar.HOUR_OF_DAY );
             if( iHour < 10 ) dateStr.append( '0' );		
        	   dateStr.append( iHour );			
                    			
    			if( length>10)
    			{
            	   int iMinute = gca.get( Calendar.MINUTE );
                 if( iMinute < 10 ) dateStr.append( '0' );		
            	   dateStr.append( iMinute );			
                 
    				if(length>12)
    				{
                	   int iSecond = gca.get( Calendar.SECOND );
                     if( iSecond < 10 ) dateStr.append( '0' );		
                	   dateStr.append( iSecond );			

    				}
    			}
    		}
    	}
    	return dateStr.toString();
    }
    
    
   public static void main( String args[] )
    {
    	try 
    	{
    	   // With a zero step the date is rebuilt unchanged, so this prints "20040229021212"; the
    	   // catch covers parse and index exceptions.
    	   System.out.println(stringDateAdd("20040229021212",Calendar.YEAR,0) );
    	} 
        catch( Exception e )
        {
      	   System.out.println("error");
        }
    }    
}
