/*
 * Resolves the current process name, decides whether it is the app's main process, and checks
 * whether the app's processes are all out of the foreground. Results are cached in the two public
 * fields. Below Android P, getProcessName and isBackground query running processes only when
 * UbaSettings.privacyGranted is true. That flag is loaded once from SessionPreferences when it is
 * still null. Without the grant, or when UbaManager has no context, the name falls back to the
 * package's declared process name and isBackground answers false. isMainProcess compares the
 * resolved name with that declared name.
 */
package app.device

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.text.TextUtils
import app.storage.SessionPreferences
import app.storage.UbaSettings
import com.pelvivia.uba.core.UbaManager
import java.io.BufferedReader
import java.io.FileReader

object ProcessUtils {
    /**
     * A null value means isMainProcess has not computed the answer yet.
     */
    @JvmField
    var mainProcess: Boolean? = null

    /**
     * An empty value counts as unresolved, so an empty result is worked out again on the next
     * call.
     */
    @JvmField
    var processName = ""

    fun getProcessName(context: Context?): String {
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        if (null == context) {
            return ""
        }

        // 首先：优先系统API
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later the platform call is used and cached directly, with no
            // privacy check.
            val processName2 = Application.getProcessName()
            processName = processName2
            return processName2
        }

        var realProcessName = ""
        // do/while(false) acts as a breakable block: each break jumps to the PackageManager
        // fallback after the loop.
        do {
            // 隐私检测
            val ubaContext = UbaManager.instance.context ?: break
            // Loads the privacy flag only once. A stored null or missing preference becomes false.
            if (null == UbaSettings.privacyGranted) {
                UbaSettings.privacyGranted =
                    SessionPreferences.getPreference(ubaContext, "app_privacy_granted", false) as Boolean? ?: false
            }
            val isPrivacyOk = UbaSettings.privacyGranted == true
            if (!isPrivacyOk) break

            // ActivityManager 通过 pid 拿 processName
            val mypid = Process.myPid()
            if (mypid != 0) {
                val appProcessList =
                    try {
                        val manager =
                            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        manager.runningAppProcesses
                    } catch (e: Exception) {
                        null
                    }

                if (null != appProcessList && appProcessList.isNotEmpty()) {
                    for (process in appProcessList) {
                        if (process.pid == mypid) {
                            realProcessName = process.processName
                            break
                        }
                    }
                }
            }
            // Reached when no running entry matched this pid or the list was unavailable.
            if (TextUtils.isEmpty(realProcessName)) {
                realProcessName = getProcessNameFromProcFile(Process.myPid())
            }
            processName = realProcessName
            return realProcessName
        } while (false)

        // 隐私未授权时从 PackageManager 取进程名
        realProcessName = try {
            // Reads the process name declared for the application. Any exception, including a null
            // applicationInfo, falls back to the package name.
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).applicationInfo!!.processName
        } catch (e: Exception) {
            context.packageName
        }
        processName = realProcessName
        return realProcessName
    }

    private fun getProcessNameFromProcFile(pid: Int): String {
        var fileContent = ""
        try {
            val reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            fileContent = reader.use {
                val content = it.readLine()
                if (null != content) content.trim { c -> c <= ' ' } else ""
            }
        } catch (exception: Exception) {
            // A failure is logged, and an empty string is returned.
            UbaLogger.logChunked(
                "getProcessNameFromProcFile pid=$pid $exception",
                3,
                ""
            )
        }
        return fileContent
    }

    /**
     * Returns true only when privacy is granted and no process named after the package, or
     * prefixed by it, has FOREGROUND or VISIBLE importance. For example, "p:push" at service
     * importance alongside "p" at FOREGROUND gives false.
     */
    fun isBackground(context: Context?): Boolean {
        if (null == context) {
            return false
        }

        do {
            // 隐私检测
            val ubaContext = UbaManager.instance.context ?: break
            if (null == UbaSettings.privacyGranted) {
                UbaSettings.privacyGranted =
                    SessionPreferences.getPreference(ubaContext, "app_privacy_granted", false) as Boolean? ?: false
            }
            val isPrivacyOk = UbaSettings.privacyGranted == true
            if (!isPrivacyOk) break

            val activityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appProcesses = activityManager.runningAppProcesses
            for (appProcess in appProcesses) {
                if (appProcess.processName == context.packageName || appProcess.processName.startsWith(
                        context.packageName
                    )
                ) {
                    val importance = appProcess.importance
                    if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                        importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                    ) {
                        return false
                    }
                }
            }
            // Also reached when no process of this package appears in the list.
            return true
        } while (false)

        return false
    }

    fun isMainProcess(context: Context?): Boolean {
        if (null == context) {
            return false
        }
        // Computed on the first call and served from the field afterwards.
        if (null == mainProcess) {
            val process =
                getProcessName(
                    context
                )
            val packageName: String = try {
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SERVICES).applicationInfo!!.processName
            } catch (e: Exception) {
                context.packageName
            }
            var bothProcessEffective = true
            val names = arrayOf<String>(process, packageName)
            // If either name is empty, the flag turns false, so an unresolved name never counts as
            // main.
            repeat(2) {
                if (TextUtils.isEmpty(names[it])) {
                    bothProcessEffective = false
                    return@repeat
                }
            }
            var mainProc = false
            if (bothProcessEffective && process == packageName) {
                mainProc = true
            }
            mainProcess = mainProc
        }

        return mainProcess ?: true
    }
}
