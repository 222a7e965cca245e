/*
 * Buffers log entries in memory and writes them in batches through a LogFileWriter opened with the
 * stored tag. Each logging method optionally echoes to logcat when debug is on, then, under the
 * list's lock, arms a timed flush if the list was empty, appends a prefixed entry, and flushes
 * once the list reaches batchSize. A flush snapshots and clears the list under the same lock,
 * cancels the pending timer, then writes outside the lock, normally on a single worker thread.
 * a(String) must run before a flush for anything to be written.
 */
package app.push;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meizu.d.f;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BufferedLogger implements f {
    public ThreadPoolExecutor writerExecutor;
    /**
     * The synchronized wrapper locks on the list itself, so the explicit synchronized blocks below
     * share that lock with add, size and clear.
     */
    public final List<LogEntry> pendingEntries = (List) Collections.synchronizedList(new ArrayList());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final LogFileWriter logWriter = new LogFileWriter();
    public final String processId = String.valueOf(android.os.Process.myPid());
    /**
     * Converted to milliseconds for postDelayed, so 60 gives a 60000 ms timer.
     */
    public long flushIntervalSeconds = 60;
    public int batchSize = 10;
    public boolean debug = false;
    public String tag;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public class LogEntry {
        public final String message;
        public final String prefix;
        public final String tag;

        public LogEntry(String logLevel, String tag, String message) {
            this.prefix = BufferedLogger.this.dateFormat.format(new Date()) + " " + BufferedLogger.this.processId + "-" + Thread.currentThread().getId() + " " + logLevel + "/";
            this.tag = tag;
            this.message = message;
        }
    }

    public BufferedLogger() {
        // One worker thread with an unbounded queue, so flush tasks run one at a time in
        // submission order; allowCoreThreadTimeOut lets that thread end after 30 idle seconds.
        this.writerExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new ThreadFactoryBuilder().setNamePattern("log-pool-%d").build());
        this.writerExecutor.allowCoreThreadTimeOut(true);
    }

    public final void flushIfFull() {
        // With batchSize 10, the call that adds the tenth entry starts an asynchronous flush.
        if (this.pendingEntries.size() == this.batchSize) {
            b(true);
        }
    }

    public final void appendEntry(LogEntry logInfo) {
        try {
            this.pendingEntries.add(logInfo);
        } catch (Exception e) {
            Log.e("Logger", "add logInfo error " + e.getMessage());
        }
    }

    public final void scheduleFlush() {
        // Only a call made while the list is empty posts the timer, so the first entry of a batch
        // starts the countdown.
        boolean hasPendingEntries = this.pendingEntries.size() != 0;
        if (!hasPendingEntries) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BufferedLogger.this.b(true);
                }
            }, this.flushIntervalSeconds * 1000);
        }
    }

    @Override
    public void a(String tag) {
        this.tag = tag;
    }

    @Override
    public void a(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void b(boolean async) {
        Runnable flush = new Runnable() {
            @Override
            public void run() {
                List<LogEntry> tmp = null;
                synchronized (BufferedLogger.this.pendingEntries) {
                    // Drops the pending timed flush because this flush already takes everything
                    // queued.
                    BufferedLogger.this.mainHandler.removeCallbacksAndMessages(null);
                    // The snapshot lets file writing happen outside the lock, so logging calls are
                    // not held up by I/O.
                    tmp = new ArrayList(BufferedLogger.this.pendingEntries);
                    BufferedLogger.this.pendingEntries.clear();
                }
                try {
                    // Without a tag nothing is written, and the snapshot is dropped since the list
                    // was already cleared.
                    if (BufferedLogger.this.tag != null) {
                        BufferedLogger.this.logWriter.open(BufferedLogger.this.tag);
                        for (LogEntry logInfo : tmp) {
                            BufferedLogger.this.logWriter.write(logInfo.prefix, logInfo.tag, logInfo.message);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    try {
                        // Close runs even when open or a write throws.
                        BufferedLogger.this.logWriter.close();
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Runs the flush on the calling thread when a synchronous flush is asked for or no
        // executor exists.
        if (!async || this.writerExecutor == null) {
            flush.run();
        } else {
            this.writerExecutor.execute(flush);
        }
    }

    @Override
    public boolean a() {
        return this.debug;
    }

    @Override
    public void a(String tag, String info) {
        // Logcat output depends on debug; buffering happens either way.
        if (this.debug) {
            Log.i(tag, info);
        }
        // Holding the lock across the three steps keeps timer arming, appending and the size check
        // consistent with each other and with the flush's snapshot.
        synchronized (this.pendingEntries) {
            scheduleFlush();
            appendEntry(new LogEntry("I", tag, info));
            flushIfFull();
        }
    }

    @Override
    public void b(String tag, String info) {
        if (this.debug) {
            Log.e(tag, info);
        }
        synchronized (this.pendingEntries) {
            scheduleFlush();
            appendEntry(new LogEntry("E", tag, info));
            flushIfFull();
        }
    }

    @Override
    public void a(String tag, String info, Throwable e) {
        if (this.debug) {
            Log.e(tag, info, e);
        }
        synchronized (this.pendingEntries) {
            scheduleFlush();
            // The stack trace is stored after a newline in the same entry's message.
            appendEntry(new LogEntry("E", tag, info + "\n" + Log.getStackTraceString(e)));
            flushIfFull();
        }
    }

    @Override
    public void c(String tag, String info) {
        if (this.debug) {
            Log.w(tag, info);
        }
        synchronized (this.pendingEntries) {
            scheduleFlush();
            appendEntry(new LogEntry("W", tag, info));
            flushIfFull();
        }
    }

    @Override
    public void d(String tag, String info) {
        if (this.debug) {
            Log.d(tag, info);
        }
        synchronized (this.pendingEntries) {
            scheduleFlush();
            appendEntry(new LogEntry("D", tag, info));
            flushIfFull();
        }
    }
}
