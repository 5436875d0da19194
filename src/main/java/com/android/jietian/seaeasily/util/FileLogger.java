/*
 * Mirrors log messages to Android's Log and batches the same messages into a text file in the
 * app's log directory. A verbosity level is read once from the OPEN_LOGGER manifest meta-data and
 * decides which of debug, info, warn and error pass. Each message that passes goes to Logcat at
 * once and is added to a shared buffer on a background thread. When the buffer reaches 200 entries
 * it is written out, and flushBuffer writes whatever is buffered on demand, but only when the
 * level is at least 7. Both writers hold the FileLogger class lock, create the log file lazily on
 * the first write and append to it afterwards.
 */
package com.android.jietian.seaeasily.util;

import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class FileLogger
{

    /**
     * Higher values open more methods, because each one passes only when logLevel exceeds its
     * threshold (debug 2, info 3, warn 4, error 5). A value of 4, for example, lets debug and info
     * through and blocks warn and error.
     */
    private static int   logLevel  = 0;
    private static File  logFile   = null;

    /**
     * Runs once when the class is first used, so the level is fixed from the manifest.
     * Bundle.getInt returns 0 for a missing OPEN_LOGGER key, which keeps every method silent.
     */
    static
    {
        try
        {
            String pkgName = AppContext.getContext().getPackageName();
            logLevel = AppContext.getContext().getPackageManager()
                .getApplicationInfo(pkgName, PackageManager.GET_META_DATA).metaData.getInt("OPEN_LOGGER");
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            FileLogger.debug("sMap", "包名未找到");
        }
    }

    /**
     * Pending file entries shared by enqueue and flushBuffer, touched only while holding the
     * FileLogger class lock. Entries hold the message text alone, without tag or level.
     */
    static private List<String> buffer = new ArrayList<>();

    /**
     * Private, so the class is used only through its static methods.
     */
    private FileLogger()
    {
        logLevel = 7;
    }

    /**
     * The one-argument overloads all log under the tag sMap.
     */
    public static void debug(String message)
    {
        FileLogger.debug("sMap", message);
    }

    public static void info(String message)
    {
        FileLogger.info("sMap", message);
    }
    
    public static void error(String message)
    {
        FileLogger.error("sMap", message);
    }

    public static void debug(String tag, String message)
    {
        if (FileLogger.logLevel > 2)
        {
            // Logcat receives the text NULL for a null message, but the raw null is what gets
            // buffered; the 200-entry batch write skips nulls.
            Log.d(tag, null == message ? "NULL" : message);

            FileLogger.enqueue(message);
        }
    }

    public static void info(String tag, String message)
    {
        if (FileLogger.logLevel > 3)
        {
            Log.i(tag, null == message ? "NULL" : message);

            FileLogger.enqueue(message);
        }
    }

    public static void warn(String tag, String message)
    {
        if (FileLogger.logLevel > 4)
        {
            Log.w(tag, null == message ? "NULL" : message);

            FileLogger.enqueue(message);
        }
    }

    public static void error(String tag, String message)
    {
        if (FileLogger.logLevel > 5)
        {
            Log.e(tag, null == message ? "NULL" : message);

            FileLogger.enqueue(message);
        }
    }
    
    /**
     * Makes the log directory if needed and creates a fresh file named from the current time, e.g.
     * millis 123456 gives log123456.txt. The name is joined to the directory as a string, so the
     * file lands inside the directory only if getLogDir returns a path ending in a separator.
     */
    public static void createLogFile()
    {
        String logDir = FileUtils.getLogDir();
        File file = new File(logDir);

        if (!file.exists())
        {
            file = new File(logDir);
            file.mkdirs();
        }

        String logFileName = "log" + System.currentTimeMillis() + ".txt";
        File newLogFile = new File(logDir + logFileName);
        // If a file of that name already exists, or createNewFile throws, logFile keeps its old
        // value, so a null logFile makes the next write try again.
        if (!newLogFile.exists())
        {
            try
            {

                newLogFile.createNewFile();
                logFile = newLogFile;
            }
            catch (IOException ex)
            {
            }
        }

    }
    /**
     * Each call starts its own thread, so entries reach the buffer in the order the threads win
     * the lock, which need not be call order.
     */
    private static void enqueue(final String message)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (FileLogger.class)
                {
                    if (FileLogger.buffer.add(message))
                    {
                        // Reaching 200 entries triggers a write of the whole batch; below that the
                        // message just waits in the buffer.
                        if (FileLogger.buffer.size() >= 200)
                        {
                            List<String> flush = new ArrayList<String>();
                            for (String item : FileLogger.buffer)
                            {
                                if (null != item)
                                {
                                    flush.add(item);
                                }
                            }

                            // The buffer is emptied before the file is opened, so this batch is
                            // not kept for another attempt if the write below fails.
                            FileLogger.buffer.clear();

                            if (null == FileLogger.logFile)
                            {
                                FileLogger.createLogFile();
                            }

                            if (null != FileLogger.logFile)
                            {
                                BufferedWriter outWriter = null;

                                try
                                {
                                    // Opened in append mode with UTF-8, so each batch adds to the
                                    // same file. Every entry is written between two line breaks,
                                    // leaving a blank line between consecutive entries.
                                    outWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileLogger.logFile, true), "UTF-8"));
                                    for (String item : flush)
                                    {
                                        outWriter.newLine();
                                        outWriter.write(item);
                                        outWriter.newLine();
                                    }
                                }
                                catch (IOException ex)
                                {
                                    ex.printStackTrace();
                                }
                                finally
                                {
                                    // Closing flushes the BufferedWriter; until then the appended
                                    // text may still sit in memory.
                                    if (null != outWriter)
                                    {
                                        try
                                        {
                                            outWriter.close();
                                        }
                                        catch (IOException ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Writes all buffered entries now instead of waiting for 200. It runs on its own thread, so
     * the file may not yet be updated when this returns.
     */
    public static void flushBuffer()
    {
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                synchronized (FileLogger.class)
                {
                    // Unlike the automatic batch write, this needs a logLevel of at least 7; below
                    // that the buffer is left as it is.
                    if (FileLogger.logLevel >= 7 && null != FileLogger.buffer && !FileLogger.buffer.isEmpty())
                    {
                        if (null == FileLogger.logFile)
                        {
                            FileLogger.createLogFile();
                        }

                        if (null != FileLogger.logFile)
                        {
                            BufferedWriter outWriter = null;

                            try
                            {
                                outWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(FileLogger.logFile, true), "UTF-8"));
                                for (String item : FileLogger.buffer)
                                {
                                    outWriter.newLine();
                                    outWriter.write(item);
                                    outWriter.newLine();
                                }

                                // Cleared only after every entry was written, so an IOException
                                // leaves the buffer intact for a later flush.
                                FileLogger.buffer.clear();
                            }
                            catch (IOException ex)
                            {
                                ex.printStackTrace();
                            }
                            finally
                            {
                                if (null != outWriter)
                                {
                                    try
                                    {
                                        outWriter.close();
                                    }
                                    catch (IOException ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }
}
