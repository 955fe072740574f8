/*
 * Decides once per process whether this process is the first to hold an exclusive file lock on a
 * file in the app's files directory. isFirstProcess creates the file if needed, tries a
 * non-blocking lock through tryLock2, and caches the answer in firstLock behind hasTriedLock. The
 * open file and lock are kept in fields and are not released here, so a process that wins keeps
 * the lock while it stays alive.
 */
package com.ss.android.pull.lock;

import android.content.Context;

import com.bytedance.push.log.PushLogger;
import com.ss.android.message.util.MessageUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class PullProcessLock{

    private static volatile PullProcessLock instance = null;

    private final String lockFileName = "pull_process.lock";

    /**
     * Kept open while the lock is held, because closing the channel would release the lock for
     * other processes.
     */
    private RandomAccessFile lockFile;

    private FileLock lockHandle;
    private boolean hasTriedLock = false; //是否已经在本进程内检测过，用以优化
    private boolean firstLock; //是否是第一个进程

    private PullProcessLock(){
    }

    public static PullProcessLock getInstance(){
        if(instance == null){
            synchronized(PullProcessLock.class){
                if(instance == null){
                    instance = new PullProcessLock();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when the file exists and tryLock succeeds; a null from tryLock means
     * another holder has it, and the file is closed again.
     */
    private boolean tryLock2(File tagFile){
        if(tagFile.exists()){
            try{
                this.lockFile = new RandomAccessFile(tagFile, "rwd");
                FileLock lock = lockFile.getChannel().tryLock();
                if(lock != null){
                    this.lockHandle = lock;
                }else{
                    lockFile.close();
                }
                return lockHandle != null && lockHandle.isValid();
            }catch(Throwable tr){
                //锁已被其他进程持有时不打印异常
                if(lockFile != null && lockHandle == null){
                    try{
                        lockFile.close();
                    }catch(IOException ignored){
                    }
                }
                // An EAGAIN failure means another process holds the lock, which is the expected
                // losing case, so it is not printed.
                boolean ioException = tr instanceof IOException && tr.getMessage().contains("fcntl failed: EAGAIN");
                if(!ioException){
                    tr.printStackTrace();
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 以文件锁的形式判断是否是第一个推送SDK服务进程
     * @return true：是第一个，也被叫做主进程
     */
    public synchronized boolean isFirstProcess(Context context){
        try{
            // Later calls return the cached answer without touching the file, so the result stays
            // the same for the life of the process.
            if(hasTriedLock){
                return firstLock;
            }
            hasTriedLock = true;
            File tagFile = new File(context.getFilesDir(), lockFileName);
            // A directory at this path would stop the lock file from being created, so it is
            // removed first.
            if(tagFile.isDirectory()){
                tagFile.delete();
            }
            if(!tagFile.exists()){
                tagFile.createNewFile();
            }
            firstLock = tryLock2(tagFile);
            if(PushLogger.isDebug()){
                PushLogger.debug("FileLockHelper", "isFirstLockFile: sIsFirst = " + firstLock + "  process = " + MessageUtils2.getCurProcessName(context) + tagFile.getPath());
            }
            return firstLock;
        }catch(Throwable tr){
            tr.printStackTrace();
            // Any failure while preparing or locking the file counts as not being the first
            // process.
            firstLock = false;
            return false;
        }
    }

}
