/*
 * Builds a user-agent string from the app's version name and the device's Android release,
 * manufacturer and build ID, reading the version through the package manager and the shared
 * application context.
 */
package net.nordatra.qingchuan.unitls

import android.content.pm.PackageManager
import android.os.Build
import net.nordatra.qingchuan.MyApplication

object BuildUtil {
    @JvmStatic
    fun getUserAgent(): String {
        return "qingchun/" + appVersion +
                " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER +
                "/" + Build.ID
    }

    @JvmStatic
    val appVersion: String
        get() {
            return try {
                val mApplicationContext = MyApplication.context
                val packageManager: PackageManager = mApplicationContext.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    mApplicationContext.packageName, 0
                )
                packageInfo.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                ""
            }
        }
}
