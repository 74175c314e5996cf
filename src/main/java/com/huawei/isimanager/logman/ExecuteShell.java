package com.huawei.isimanager.logman;

/**
 * Runs a command, split at white space as Runtime.exec splits it, and blocks until the child
 * process exits or the timeout expires. The child's output is discarded, so that no pipe that
 * nobody reads fills up and blocks it.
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
        Process p = null;
        try
        {
            p = new ProcessBuilder(cmd.trim().split("\\s+")).redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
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
            // An interrupted wait ends the child as well, and keeps the interrupt for the caller.
            if (e instanceof InterruptedException)
            {
                p.destroy();
                Thread.currentThread().interrupt();
            }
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
