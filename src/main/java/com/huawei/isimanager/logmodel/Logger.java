/*
 * Hands out loggers from LogManager, first loading the configuration file if LogManager reports
 * that none is loaded. loadConfig finds the file from the appserver.home property, creates the log
 * and config directories, configures from the file and starts watching it. Each getLogger variant
 * returns null when the file is not ready or an exception is thrown.
 */
package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.helpers.FileWatchdog;
import com.huawei.isimanager.logmodel.spi.LoggerFactory;

import java.io.File;

public class Logger extends Category
{
	private static final String FQCN = Logger.class.getName();

	protected Logger(String name) {
		super(name);
	}

	/**
	 *  Retorna Logger do Name.
	 * @param name
	 * @return Logger
	 */
	public static Logger getLogger(String name)
	{   
             try{   
                 // The configuration is loaded on the first call only; later calls go straight to
                 // LogManager.
                 if (LogManager.getIsConfigLoad() == false)
		    {
                     if (!loadConfig())
		       {
                        return null;
                       }
                 }
			    return LogManager.getLogger(name);
			 
            }catch(Exception e){
		         System.err.println("Func [Logger.getLogger(name)]Logmodel getLogger exception info:" + e);
				 return null;
            }
	}

	public static Logger getLogger(String logBase, String subSysId)
	{
            try{
                if (LogManager.getIsConfigLoad() == false)
		    {
                    if (!loadConfig())
		      {
                       return null;
                     }
                    }
                // Requests the base logger first, then the sub-system one, and returns only the
                // latter.
                Logger temLogger = LogManager.getLogger(logBase);
                temLogger = LogManager.getLogger(logBase, subSysId);
                return temLogger;
	      }
	      catch (Exception e){
	    	  return null;
	    }
	}

	/**
	 * Retorna Logger do logBase, subSysId e modelId.
	 * @param logBase
	 * @param subSysId
	 * @param modelId
	 * @return Logger
	 */
	public static Logger getLogger(String logBase, String subSysId, String modelId)
	{
            try{
                if (LogManager.getIsConfigLoad() == false)
		    {
                    if (!loadConfig())
		      {
                       return null;
                     }
                    }
                   // Fetches each level in order, base, sub-system, then model, and returns only
                   // the model logger.
                   Logger temLogger=LogManager.getLogger(logBase);
                  temLogger = LogManager.getLogger(logBase, subSysId);
                  temLogger = LogManager.getLogger(logBase, subSysId, modelId);
                  return temLogger;
              }
		  catch (Exception e)
		  {
	            System.err.println("Func [Logger.getLogger(logBase,subSysId,modelId)]Logmodel getLogger exception info:" + e);
		    return null;
                  }
	}

	

	/*<Get the same LOG in a class>*/
	public static Logger getLogger(Class clazz)
	{   
            try{
                if (LogManager.getIsConfigLoad() == false)
		    {
                    if (!loadConfig())
		      {
                     return null;
                     }
                    }    
                // Uses the class's fully qualified name as the logger name.
                return LogManager.getLogger(clazz.getName());
            }
		 catch (Exception e)
		 {
	            System.err.println("Func [Logger.getLogger(clazz)]Logmodel getLogger exception info:" + e);
		    return null;
	          }
	}
	/*<Get the root LOG>*/
	public static Logger getRootLogger()
	{   
            // Unlike the other getters, it does not load the configuration first.
            try{
                return LogManager.getRootLogger();
            }
			
		 catch (Exception e)
		 {
	            System.err.println("Func [Logger.getRootLogger())]Logmodel getLogger exception info:" + e);
		    return null;
	          }
			 
              
	}

	
	public static Logger getLogger(String name, LoggerFactory factory)
	{
            try{
                if (LogManager.getIsConfigLoad() == false)
		    {
                    if (!loadConfig())
		      {
                       return null;
                     }
                    }
                    return LogManager.getLogger(name, factory);
			 
            }catch (Exception e){
	         System.err.println("Func [Logger.getLogger(name,factory))]Logmodel getLogger exception info:" + e);
		    return null;
                  }
	}

	/*<Auxiliary function: file path>*/
	public static boolean directoryExist(String dirPath)
	{
	    // Returns true when the path exists, even as a file, or when mkdirs creates it.
	    File fp = new File(dirPath);
              if (!fp.exists())
              {
                    return fp.mkdirs();
	   }
	   else
		 return true;
		
	}

	/*********Auxiliary function: Config file*/
	private static boolean loadConfig()
	{
		// If appserver.home is unset, trim throws and the calling getLogger returns null. With
		// home /opt/app and separator /, it creates /opt/app/log and /opt/app/config and reads
		// /opt/app/config/logmod.config.
		String home = System.getProperty("appserver.home").trim();

		String separator = System.getProperty("file.separator");
		StringBuffer configFile = new StringBuffer();
		configFile.append(home);
        configFile.append(separator);
		 directoryExist(configFile.toString() + "log");
		configFile.append("config");
		directoryExist(configFile.toString());
		configFile.append(separator);
		configFile.append("logmod.config");        
		 
       // Any nonzero result means the file is not ready, and no logger is returned.
       if (PropertyConfigurator.resourcePrepared("logmod.config", configFile.toString()) != 0)
	  {
             System.err.println("can not find logmod.config file.");
            return false;
		}
	
		PropertyConfigurator.configure(configFile.toString());        
		// Configures once immediately, then watches the file with the default delay.
		PropertyConfigurator.configureAndWatch(configFile.toString(), FileWatchdog.DEFAULT_DELAY);
		return true;
	}
			
}
