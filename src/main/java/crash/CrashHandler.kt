/*
 * Installs itself as the default uncaught-exception handler, reports each crash through Uba, and
 * then passes the crash to whichever handler was installed before. init can be called more than
 * once, and the identity check keeps it from chaining to itself.
 */
package crash

import app.device.WorkThread
import com.pelvivia.uba.Uba
import com.pelvivia.uba.model.ErrorType
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Reports an uncaught exception as an "app_error" of type error_crash, then hands it on. */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Without this check, a second init would store this handler as previous, and
        // uncaughtException would then call itself without end.
        if (current === this) return
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            Uba.reportError(ErrorType.error_crash, error.stackTraceToString(), true)
            // The report is stored on the work thread; the handler after this one ends the
            // process, so it waits (at most 2 s) for the work queued so far.
            if (thread !== WorkThread.workThread) {
                val stored = CountDownLatch(1)
                WorkThread.post { stored.countDown() }
                stored.await(2, TimeUnit.SECONDS)
            }
        } catch (ignore: Throwable) {
        }
        // Runs even when reporting fails, because the catch above swallows every Throwable. When
        // no earlier handler existed, nothing more happens here.
        previous?.uncaughtException(thread, error)
    }
}
