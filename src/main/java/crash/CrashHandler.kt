package crash

import com.pelvivia.uba.Uba
import com.pelvivia.uba.model.ErrorType

/** Reports an uncaught exception as an "app_error" of type error_crash, then hands it on. */
object CrashHandler : Thread.UncaughtExceptionHandler {
    private var previous: Thread.UncaughtExceptionHandler? = null

    fun init() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current === this) return
        previous = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(thread: Thread, error: Throwable) {
        try {
            Uba.reportError(ErrorType.error_crash, error.stackTraceToString(), true)
        } catch (ignore: Throwable) {
        }
        previous?.uncaughtException(thread, error)
    }
}
