/*
 * Looks up the remote home of Logman, creates a bean and asks for the operation logs between
 * args[0] and args[1]. It then fetches and prints the batches one by one and ends the query. The
 * calls run in that order: logQueryReq gives the query ID and the batch count, logQueryRes reads
 * one batch by its number, and logQueryExit releases the query.
 */
package com.huawei.isimanager.logman.ejb;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.isimanager.logman.QueryResult;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

/**
 * Starts the Logman bean in embedded OpenEJB and prints the operation logs between two times
 * (yyyyMMddHHmmss), given on the command line.
 */
public class LogmanQueryExample
{
    public static void main(String[] args) throws Exception
    {
        Properties properties = new Properties();
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
        // With destroy, closing the context also shuts the embedded container down, which the
        // finally block relies on.
        properties.put("openejb.embedded.initialcontext.close", "destroy");
        Context context = new InitialContext(properties);
        try
        {
            Logman logman = ((LogmanHome) context.lookup("LogmanRemoteHome")).create();
            // 1 selects the operation logs, null means no extra condition, and 100 is the number
            // of lines in each batch.
            QueryResult result = logman.logQueryReq(1, args[0], args[1], null, 100);
            System.out.println("query " + result.getQueryID() + ": " + result.getBatchCount() + " batches");
            // Batch numbers start at 1 and run up to the batch count.
            for (int batch = 1; batch <= result.getBatchCount(); batch++)
            {
                SingleReturn lines = logman.logQueryRes(result.getQueryID(), batch);
                for (Object line : lines.getResultSet())
                {
                    System.out.println(line);
                }
            }
            logman.logQueryExit(result.getQueryID());
        }
        finally
        {
            context.close();
        }
    }
}
