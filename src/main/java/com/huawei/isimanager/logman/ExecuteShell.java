package com.huawei.isimanager.logman;

/**
 * Runs a command through Runtime.exec and blocks until the child process exits or the timeout
 * expires.
 */
public class ExecuteShell
{
    /**
     * 执行命令并等待其结束，超时后终止子进程
     * 
     * @param cmd
     *            要执行的命令
     * @return 0:正常结束；-1:被终止或出现异常
     */
    public static int exec(String cmd)
    {
        try
        {
            Runtime run = Runtime.getRuntime();
            Process p = run.exec(cmd);
            int i = 0;
            boolean isTerminated = false;

            // Polls once a second, because exitValue throws while the process is still running.
            // After more than 60 failed polls (about 61 s) the process is destroyed, and polling
            // resumes until it has really exited.
            while (true)
            {
                try
                {
                    p.exitValue();
                    break;
                }
                catch (IllegalThreadStateException exp)
                {
                    Thread.sleep(1000);
                    i++;

                    if (i > 60)
                    {
                        System.out.println("runtime process timeout.");
                        p.destroy();
                        i = 0;
                        isTerminated = true;
                    }
                }
            }

            // The child's own exit status is never read. 0 means only that it finished before the
            // timeout; -1 means it was destroyed or an exception occurred.
            if (isTerminated)
            {
                System.out.println("subprocess is terminated.");
                return -1;
            }

            return 0;
        }
        catch (Exception e)
        {
            System.out.println("Exception:" + e);
            return -1;
        }
    }

    public static void main(String[] args)
    {
        StringBuffer buff = new StringBuffer();
        buff.append("compress -f ");
        buff.append("test.tar 1>/dev/null 2>/dev/null;");
        buff.append("tar cv ");
        buff.append("test.tar ");
        buff.append("test.txt 1>/dev/null 2>/dev/null");
        exec(buff.toString());
    }
}
