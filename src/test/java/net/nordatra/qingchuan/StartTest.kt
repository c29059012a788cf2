/*
 * Checks under Robolectric that MainActivity opens the Flutter container with the extras the
 * builder puts in its Intent and then finishes. Also checks that parseCompressFormat maps integer
 * codes to Bitmap formats.
 */
package net.nordatra.qingchuan

import android.graphics.Bitmap
import android.os.Build
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.aldavia.native_pdf_renderer.utils.parseCompressFormat
import net.nordatra.qingchuan.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun mainActivityOpensTheFlutterMainPageAndFinishes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(FlutterBoostActivity::class.java.name, started.component!!.className)
        assertEquals("main", started.getStringExtra("url"))
        assertEquals("opaque", started.getStringExtra("background_mode"))
        // The default of true makes this fail if the extra is absent.
        assertEquals(false, started.getBooleanExtra("destroy_engine_with_activity", true))
        // The user agent travels inside the url_param map and is built from Build.VERSION.RELEASE,
        // Build.MANUFACTURER and Build.ID.
        assertEquals("qingchun/1.0.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER}/${Build.ID}",
                (started.getSerializableExtra("url_param") as Map<*, *>)["userAgent"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun compressFormatCodes() {
        assertEquals(Bitmap.CompressFormat.JPEG, parseCompressFormat(0))
        assertEquals(Bitmap.CompressFormat.PNG, parseCompressFormat(1))
        assertEquals(Bitmap.CompressFormat.WEBP, parseCompressFormat(2))
        // A code with no format of its own, such as 7, gives JPEG, as 0 does.
        assertEquals(Bitmap.CompressFormat.JPEG, parseCompressFormat(7))
    }
}
