/*
 * Allows one process instance at a time by holding an exclusive OS file lock on a ".tmp" file,
 * placed in the user's home or temp directory or given directly. acquire first probes with
 * isLocked, then opens the file, takes the lock, optionally writes content, and registers a
 * ShutdownHook built on this object. The open file, channel and lock stay in fields until release
 * closes them, deletes the file and unregisters the hook.
 */
package core.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class SingleInstanceLock {

    private String name;

    private File lockFile;
    private String content;

    /**
     * These three hold the lock for as long as they stay open, and closing any of them drops it.
     */
    RandomAccessFile randomAccessFile;
    FileChannel fileChannel;
    FileLock fileLock;

    private Thread shutdownHook;

    private boolean useTempDir;

    public SingleInstanceLock(String name, boolean useOsTempDir) {
        this.name = name;
        this.useTempDir = useOsTempDir;
        resolveLockFile();
    }

    public SingleInstanceLock(File lockFile, String content) {
        this.lockFile = lockFile;
        this.content = content;
        resolveLockFile();
    }

    /**
     * Unlike the other constructors, this one sets the file directly and appends ".tmp" unless the
     * name already ends with it in any case: "app" becomes "app.tmp", while "app.TMP" stays as it
     * is.
     */
    public SingleInstanceLock(String dir, String fileName) {
        if (fileName != null && !fileName.toLowerCase().endsWith(".tmp")) {
            fileName += ".tmp";
        }
        lockFile = new File(dir, fileName);
        this.content = null;
    }

    /**
     * With no explicit file, the lock file is name + ".tmp" in java.io.tmpdir or user.home. Each
     * falls back to the working directory when its property is unset.
     */
    private final void resolveLockFile() {
        if (lockFile == null) {
            if (useTempDir) {
                String tmp = System.getProperty("java.io.tmpdir", ".");
                lockFile = new File(tmp, name + ".tmp");
            } else {
                String home = System.getProperty("user.home", ".");
                lockFile = new File(home, name + ".tmp");
            }
        }
    }

    /**
     * Returns false when this call obtained the lock. It returns true when the file is already
     * locked, when tryLock yields no lock, or when any step throws, so true means the lock is not
     * held by this call.
     */
    public boolean acquire() {
        if (this.isLocked()) {
            return true;
        }

        try {
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fileChannel = randomAccessFile.getChannel();
            try {
                fileLock = fileChannel.tryLock();
                if (content != null && content.length() > 0) {
                    randomAccessFile.writeBytes(content);
                }
            } catch (OverlappingFileLockException e) {
                closeQuietly(randomAccessFile, fileLock, fileChannel);
                return true;
            }

            if (fileLock == null) {
                closeQuietly(randomAccessFile, fileLock, fileChannel);
                return true;
            }

            // The hook is registered only once a lock is actually held, which lets release remove
            // it later.
            shutdownHook = new ShutdownHook(this);
            shutdownHook.setName("shutdownhook01");
            shutdownHook.setDaemon(true);
            Runtime.getRuntime().addShutdownHook(shutdownHook);
        } catch (Exception e) {
            closeQuietly(randomAccessFile, fileLock, fileChannel);
            return true;
        }


        return false;
    }

    /**
     * Probes by taking the lock and releasing it at once. It returns true when tryLock yields
     * nothing or throws, and false when the lock was free. The probe reuses the randomAccessFile
     * field and closes it.
     */
    public boolean isLocked() {
        boolean running = false;
        FileChannel fiChannel = null;
        FileLock fiLock = null;
        try {
            randomAccessFile = new RandomAccessFile(lockFile, "rw");
            fiChannel = randomAccessFile.getChannel();
            try {
                fiLock = fiChannel.tryLock();
            } catch (OverlappingFileLockException e) {
                closeQuietly(randomAccessFile, fiLock, fiChannel);
                return true;
            }

            if (fiLock == null) {
                closeQuietly(randomAccessFile, fiLock, fiChannel);
                return true;
            }

            closeQuietly(randomAccessFile, fiLock, fiChannel);

        } catch (Exception e) {
            closeQuietly(randomAccessFile, fiLock, fiChannel);
            return true;
        } finally {
            closeQuietly(randomAccessFile, fiLock, fiChannel);
        }

        return running;
    }

    /**
     * Releases the lock before closing the channel and then the file. Every failure is swallowed,
     * so cleanup always runs to the end.
     */
    final void closeQuietly(RandomAccessFile afileRaf, FileLock aFileLock, FileChannel aFileChannel) {
        try {
            if (aFileLock != null) {
                aFileLock.release();
            }
        } catch (Exception ignoreFile) {
        }
        try {
            if (aFileChannel != null) {
                aFileChannel.close();
            }
        } catch (Exception ignoreFile) {
        }
        try {
            if (afileRaf != null) {
                afileRaf.close();
            }
        } catch (Exception ignoreFile) {
        }
    }

    final void deleteLockFile() {
        try {
            if (lockFile != null) {
                lockFile.delete();
            }
        } catch (Exception ignoreFile) {
        }
    }

    /**
     * Closes the held handles first so the file is unlocked before deletion, then clears the file
     * and content and unregisters the hook if one was added.
     */
    public void release() {
        closeQuietly(randomAccessFile, fileLock, fileChannel);
        deleteLockFile(); 
        lockFile = null;
        content = null;
        if (shutdownHook != null) {
            try {
                Runtime.getRuntime().removeShutdownHook(shutdownHook);
            } catch (Exception ignoreFile) {
            }
        }
    }

}
