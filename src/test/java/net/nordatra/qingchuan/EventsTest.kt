package net.nordatra.qingchuan

import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.idlefish.flutterboost.FlutterBoost
import java.io.File
import net.nordatra.qingchuan.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private lateinit var activity: MainActivity

    // Static state outlives a test under Robolectric: earlier activities' listeners, and
    // FileProvider's roots from an earlier test's folders.
    private fun clear(owner: Class<*>, field: String, target: Any?) =
        (owner.getDeclaredField(field).apply { isAccessible = true }.get(target) as MutableMap<*, *>).clear()

    @Before
    fun start() {
        clear(FlutterBoost::class.java, "listeners", FlutterBoost.instance())
        clear(FileProvider::class.java, "sCache", null)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).nextStartedActivity // the Flutter page
    }

    private fun send(key: String, args: Map<String, Any>) =
        FlutterBoost.instance().sendEventToNative(key, HashMap<Any, Any>(args))

    private fun sharedIntent(): Intent? {
        val chooser = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("分享到...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    @Test
    fun shareOpensAChooserWithAFileProviderUriAndType() {
        val file = File(activity.filesDir, "a.pdf").apply { writeText("pdf") }
        send("share", mapOf("filePath" to file.path, "fileType" to "pdf"))
        val send = sharedIntent()!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://net.nordatra.qingchuan.fileprovider/files/a.pdf", uri.toString())
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send("share", mapOf("filePath" to file.path, "fileType" to "abc"))
        assertNull(sharedIntent()!!.type)
    }
}
