package com.huawei.isimanager.logmodel;

import com.huawei.isimanager.logmodel.helpers.FileWatchdog;
import com.huawei.isimanager.logmodel.helpers.LogLog;

/**
   Check a properties configuration file for changes and reloads it if it has
   changed.
   */
class PropertyWatchdog extends FileWatchdog {

  PropertyWatchdog(String filename) {
    super(filename);
  }

  /**
   Reconfigures from <code>filename</code> and sets the refresh flag
   in shared memory. */
  public
  void doOnChange() {
    new PropertyConfigurator().doConfigure(filename,
					   LogManager.getLoggerRepository());
        
	 //Communication with the server to enable watchdog 
         String home = System.getProperty("appserver.home").trim();
	 String separator = System.getProperty("file.separator");
	 StringBuffer fullPath = new StringBuffer(home);
         fullPath.append(separator);
          fullPath.append("temp");
	       Logger.directoryExist(fullPath.toString());
        fullPath.append(separator);
        fullPath.append(".refresh.tmp");

	ShareMem shareMem = new ShareMem(fullPath.toString());
         //set the refresh flag, retrying on failure
       int i = 0;
      try {
    	shareMem.shmget();
	
        // Makes up to four attempts (i from 0 to 3). An exception is logged, and the segment is
        // always removed in finally.
        do 
        {
	       if (shareMem.writeFlag(1)) // sets flag to 1
              {
	    	   break;
	          }
	
	LogLog.debug("server:retry[" + i + "] set flag=1");
	      i++;
	} while (i <= 3);
	
	// all retries used up
	if (i > 3)
	{
  	LogLog.debug("server:set flag=1 fail.");
	}
      }
      catch(Exception e)
	{
	LogLog.error("server:set flag=1 fail.", e);
      }
      finally 
      {
      	shareMem.shmrm();
      }



  }
}
