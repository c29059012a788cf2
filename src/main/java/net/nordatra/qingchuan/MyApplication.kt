/*
 * Stores the application Context in a companion field at onCreate; reading it before then throws.
 */
package net.nordatra.qingchuan

import android.app.Application
import android.content.Context

class MyApplication : Application() {
    companion object {
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
    }
}
