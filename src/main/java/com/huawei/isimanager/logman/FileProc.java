/*
 * Line-based file handling for log batches. copyFile copies one file line by line and counts the
 * lines. splitFile cuts a file into numbered batch files, each of at most batchCount lines, named
 * destFilePrefix_N.query. mergeFile joins srcFilePrefix_1.query through
 * srcFilePrefix_fileCount.query into one timestamped .bak file and then deletes those batch files.
 * The retCode from splitFile is the number of batch files, which is the fileCount that mergeFile
 * needs when given the same prefix. Each method logs entry and exit through SysLogger and reports
 * I/O failure through its return value instead of throwing.
 */
package com.huawei.isimanager.logman;

import com.huawei.iptvmw.util.SingleReturn;
import com.huawei.iptvmw.util.StringDateUtil;
import com.huawei.isimanager.logmodel.factory.SysLogger;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * 负责对日志记录进行文件处理（拆分或合并）
 * 
 */
public class FileProc
{
    /**
     * 将srcFileName文件的内容逐行复制到destFileName。
     * 
     * @param srcFileName
     *            源文件名
     * @param destFileName
     *            目标文件名
     * @return SingleReturn retCode:总记录数（int）;操作结果
     */
    public SingleReturn copyFile(String srcFileName, String destFileName)
    {
        // The parameter dump is built only when debug logging is on, so the StringBuffer work is
        // skipped otherwise.
        if (SysLogger.isDebug())
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\tsrcFileName=");
            parmStr.append(srcFileName);
            parmStr.append(lineSeparator);
            parmStr.append("\tdestFileName=");
            parmStr.append(destFileName);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[]
                { "copyFile", new Long(System.currentTimeMillis()), parmStr });
        }

        SingleReturn ret = new SingleReturn();

        // 总行数
        int totalNum = 0;
        BufferedReader inf = null;
        PrintStream pf = null;
        try
        {
            inf = new BufferedReader(new InputStreamReader(new FileInputStream(srcFileName)));

            // With false the target is opened for overwrite, so any existing destFileName is
            // truncated.
            pf = new PrintStream(new BufferedOutputStream(new FileOutputStream(destFileName, false)));
            String s = null;

            // readLine strips each line terminator and println writes the platform separator, so
            // CRLF endings or a last line without a terminator can come out different in bytes
            // from the source.
            while ((s = inf.readLine()) != null)
            {
                pf.println(s);

                // An empty source gives totalNum 0 and an empty destination, and this is still
                // reported as success.
                totalNum++;
            }
            // PrintStream keeps its write errors to itself: checkError flushes and reports them.
            if (pf.checkError())
            {
                throw new IOException("Write Error:" + destFileName);
            }
        }
        catch (Exception e)
        {
            // Any failure, including a missing source, returns fail without setting retCode here;
            // the destination may already exist or be partly written.
            ret.setSuccessOrFail(false);
            return ret;
        }
        finally
        {
            try
            {
                if (inf != null)
                {
                    inf.close();
                    inf = null;
                }
                if (pf != null)
                {
                    pf.close();
                    pf = null;
                }
            }
            catch (Exception e1)
            {

            }
        }

        // This is reached only on success, because the catch returns; the exit call is made even
        // when debug is off.
        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[]
        { "copyFile", new Long(System.currentTimeMillis()) });

        ret.setSuccessOrFail(true);
        // retCode carries the line count; for example, a 3-line source returns success with
        // retCode 3.
        ret.setRetCode(totalNum);
        return ret;
    }

    /**
     * 该算法主要用于日志文件的拆分，它将总的文件拆分，放在相应的批量文件中
     * 
     * @param String
     *            fileName 文件名；
     * @param String
     *            srcFilePrefix 文件名前缀；
     * @param String
     *            destFilePrefix 文件名前缀；
     * @param int
     *            batchCount 批量数
     * @return SingleReturn retCode:批量数（int）,执行结果;
     */
    public SingleReturn splitFile(String fileName, String srcFilePrefix, String destFilePrefix, int batchCount)
    {
        if (SysLogger.isDebug())
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\tfileName=");
            parmStr.append(fileName);
            parmStr.append(lineSeparator);
            parmStr.append("\tsrcFilePrefix=");
            parmStr.append(srcFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tdestFilePrefix=");
            parmStr.append(destFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tbatchCount=");
            parmStr.append(batchCount);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[]
                { "splitFile", new Long(System.currentTimeMillis()), parmStr });
        }

        SingleReturn ret = new SingleReturn();

        // A batchCount of zero or less fails before any file is opened, which also keeps the
        // modulo below from dividing by zero.
        if (batchCount <= 0)
        {
            ret.setSuccessOrFail(false);
            return ret;
        }

        // 总行数
        int totalNum = 0;
        // 批量数
        int batchNum = 0;

        BufferedReader inf = null;
        PrintStream pf = null;

        try
        {
            // The source path is the plain concatenation srcFilePrefix + fileName, so the prefix
            // must include any trailing path separator.
            inf = new BufferedReader(new InputStreamReader(new FileInputStream(srcFilePrefix + fileName)));
            String s = null;
            while ((s = inf.readLine()) != null)
            {
                totalNum += 1;
                // 每批的第一行开始一个新的批量文件
                if (0 == (totalNum - 1) % batchCount)
                {
                    batchNum++; // 批量数 加1
                    // Each finished batch file is checked for write errors before it is closed, so
                    // a failed write to any batch aborts the split.
                    if (pf != null)
                    {
                        if (pf.checkError())
                        {
                            throw new IOException("Write Error:" + destFilePrefix);
                        }
                        pf.close();
                        pf = null;
                    }
                    // Batch files are named destFilePrefix_N.query with N counting from 1; a
                    // prefix q gives q_1.query, q_2.query and so on.
                    StringBuffer sb = new StringBuffer(destFilePrefix);
                    sb.append("_");
                    sb.append(batchNum);
                    sb.append(".query");
                    // 创建单个批量文件
                    pf = new PrintStream(new BufferedOutputStream(new FileOutputStream(sb.toString(), false)));

                    SysLogger.debug(null, null, "UNLOADBACHFILE", new Object[]
                    { sb });
                    sb = null;
                }
                pf.println(s);
            }
            // pf is null only when the source had no lines; then no batch file is written and the
            // method returns success with retCode 0.
            if (pf != null && pf.checkError())
            {
                throw new IOException("Write Error:" + destFilePrefix);
            }
        }
        catch (Exception e)
        {
            // On failure the batch files already written stay on disk and no count is returned.
            ret.setSuccessOrFail(false);
            return ret;
        }
        finally
        {
            try
            {
                if (inf != null)
                {
                    inf.close();
                    inf = null;
                }
                if (pf != null)
                {
                    pf.close();
                    pf = null;
                }
            }
            catch (Exception e1)
            {

            }
        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[]
        { "splitFile", new Long(System.currentTimeMillis()) });

        ret.setSuccessOrFail(true);
        // retCode is the number of batch files, which mergeFile takes as fileCount to read them
        // back.
        ret.setRetCode(batchNum);
        return ret;
    }

    /**
     * 该算法主要用于日志文件的合并
     * 
     * @param int
     *            fileCount 文件个数
     * @param String
     *            fileName 文件名；
     * @param String
     *            srcFilePrefix 文件名前缀；
     * @param String
     *            destFilePrefix 文件名前缀；。
     * @return boolean true:成功;false:失败
     */
    public boolean mergeFile(int fileCount, String fileName, String srcFilePrefix, String destFilePrefix)
    {
        if (SysLogger.isDebug())
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuffer parmStr = new StringBuffer();
            parmStr.append(lineSeparator);
            parmStr.append("\tfileCount=");
            parmStr.append(fileCount);
            parmStr.append(lineSeparator);
            parmStr.append("\tfileName=");
            parmStr.append(fileName);
            parmStr.append(lineSeparator);
            parmStr.append("\tsrcFilePrefix=");
            parmStr.append(srcFilePrefix);
            parmStr.append(lineSeparator);
            parmStr.append("\tdestFilePrefix=");
            parmStr.append(destFilePrefix);
            SysLogger.debug(null, null, "ENTERFUNCTIONINFO", new Object[]
                { "mergeFile", new Long(System.currentTimeMillis()), parmStr });
        }

        // The target name is destFilePrefix + fileName + the current time as yyyyMMddHHmmss +
        // .bak; for example, /bak/ and oplog give /bak/oplog followed by 14 digits and .bak.
        StringBuffer sBuf = new StringBuffer(destFilePrefix);
        sBuf.append(fileName);
        sBuf.append(StringDateUtil.getTodaytimeString("yyyyMMddHHmmss"));
        sBuf.append(".bak");
        File target = new File(sBuf.toString());

        // A file left over from the same second is removed first; a failed delete is only printed,
        // and the append-mode open below would then add to that file.
        if (target.exists() && !target.delete())
        {
            System.out.println("Delete File Error:" + target.getName());
        }

        PrintStream pf = null;
        try
        {
            // Append mode (true) only matters when the delete above failed.
            pf = new PrintStream(new BufferedOutputStream(new FileOutputStream(sBuf.toString(), true)));

            // Batch files are read in order 1..fileCount, so the merged file keeps the split
            // order; a fileCount of 0 or less reads nothing and leaves an empty target.
            for (int i = 1; i <= fileCount; i++)
            { // 循环批量数
                // Source names use the form srcFilePrefix_N.query, the same form splitFile writes
                // with its destFilePrefix.
                StringBuffer sbuf = new StringBuffer(srcFilePrefix);
                sbuf.append("_");
                sbuf.append(i);
                sbuf.append(".query");

                BufferedReader inf = null;
                try
                {
                    inf = new BufferedReader(new InputStreamReader(new FileInputStream(sbuf.toString())));

                    String s = null;
                    while ((s = inf.readLine()) != null)
                    {
                        // Each line is rewritten with println, so line endings in the merged file
                        // are the platform separator.
                        pf.println(s);
                    }
                    sbuf = null;
                    if (inf != null)
                    {
                        inf.close();
                        inf = null;
                    }
                }
                catch (FileNotFoundException e)
                {
                    // A missing batch file is skipped, and the merge goes on with the next number.
                    sbuf = null;
                    if (inf != null)
                    {
                        inf.close();
                        inf = null;
                    }
                }
                catch (IOException e)
                {
                    // Other read errors close the batch reader and rethrow to the outer catch,
                    // which abandons the merge.
                    if (inf != null)
                    {
                        inf.close();
                    }
                    throw e;
                }
            }
            // PrintStream keeps its write errors to itself: checkError flushes and reports them.
            if (pf.checkError())
            {
                throw new IOException("Write Error:" + target);
            }
        }
        catch (IOException e)
        {
            // Any other read failure, or a write failure, closes and deletes the partial target. The
            // batch files are kept.
            if (pf != null)
            {
                pf.close();
                pf = null;
            }
            if (target.exists() && !target.delete())
            {
                System.out.println("Delete File Error:" + target);
            }
            SysLogger.debug(null, null, "OPERATEFILEERR", new Object[]
            { e });

            return false;
        }
        finally
        {
            // On success pf is closed here; after a failure the catch has already closed and
            // nulled it.
            if (pf != null)
            {
                pf.close();
                pf = null;
            }
        }

        // Batch files are deleted only after a successful merge; a missing one is passed over by
        // exists(), and a failed delete is printed without changing the true result.
        for (int i = 1; i <= fileCount; i++)
        { // 删除切分的查询日志文件
            StringBuffer sDelBuf = new StringBuffer(srcFilePrefix);
            sDelBuf.append("_");
            sDelBuf.append(i);
            sDelBuf.append(".query");

            File delFile = new File(sDelBuf.toString());
            if (delFile.exists() && !delFile.delete())
            {
                System.out.println("File Delete Error:" + delFile);
            }
            sDelBuf = null;
            delFile = null;
        }

        SysLogger.debug(null, null, "EXITFUNCIONINFO", new Object[]
        { "mergeFile", new Long(System.currentTimeMillis()) });

        return true;
    }
}
