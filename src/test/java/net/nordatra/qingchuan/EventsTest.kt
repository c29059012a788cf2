/*
 * Drives MainActivity through the FlutterBoost event map under Robolectric. Each test sends a
 * keyed event, as the Dart side would, and checks what the activity did: the chooser Intent it
 * started, the .xls it wrote under external storage, or the toast it showed. start builds a fresh
 * activity for each test and pops the Flutter page launch, so the next started activity is the one
 * the event caused. sharedIntent unwraps a chooser into its share Intent, and gives null when
 * nothing more was started.
 */
package net.nordatra.qingchuan

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.idlefish.flutterboost.FlutterBoost
import java.io.File
import jxl.Workbook
import net.nordatra.qingchuan.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private lateinit var activity: MainActivity

    // Static state outlives a test under Robolectric: FileProvider's roots from an earlier test's
    // folders, and utilcode's Application.
    @Before
    fun start() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(activity).nextStartedActivity // the Flutter page
        Utils.init(activity.application)
    }

    /**
     * Copies args into a HashMap<Any, Any> to fit the listener's Map<Object, Object> parameter.
     */
    private fun send(key: String, args: Map<String, Any>) =
        FlutterBoost.instance().sendEventToNative(key, HashMap<Any, Any>(args))

    private fun sharedIntent(): Intent? {
        // nextStartedActivity pops the queue, so each call consumes one started activity.
        val chooser = shadowOf(activity).nextStartedActivity ?: return null
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("分享到...", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the actual share Intent in EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)
    }

    @Test
    fun shareOpensAChooserWithAFileProviderUriAndType() {
        // A relaunch replaces the earlier activity's listeners: one event, one chooser.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Pops the relaunched activity's own Flutter page launch, so the next Intent popped is the
        // chooser.
        shadowOf(activity).nextStartedActivity
        val file = File(activity.filesDir, "a.pdf").apply { writeText("pdf") }
        send("share", mapOf("filePath" to file.path, "fileType" to "pdf"))
        val send = sharedIntent()!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("application/pdf", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The expected Uri is the provider's authority, then a path root, then the file's name
        // relative to filesDir.
        assertEquals("content://net.nordatra.qingchuan.fileprovider/files/a.pdf", uri.toString())
        // Masks out this one flag, since other flags may also be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)
        send("share", mapOf("filePath" to file.path, "fileType" to "abc"))
        // An unknown fileType still gives a share Intent, but one with no MIME type.
        assertNull(sharedIntent()!!.type)
        // Each event started exactly one chooser, so after the two popped above the queue is
        // empty.
        assertNull(sharedIntent())
    }

    /**
     * Event payload with one otherHeader row and two title columns. It has two data rows, and the
     * second lacks n, so that cell stays empty.
     */
    private val excel = mapOf("sheetName" to "表", "fileName" to "report",
        "otherHeader" to listOf(mapOf("title" to "报表")), "title_list" to arrayListOf("姓名", "数量"),
        "title_sheet" to arrayListOf(mapOf("key" to "name", "width" to 20), mapOf("key" to "n")),
        "list_string" to arrayListOf(mapOf("name" to "a", "n" to 1), mapOf("name" to "b")),
        "headerCellFormat" to mapOf("bold" to true, "background" to "GREY_25_PERCENT"),
        "bodyCellFormat" to mapOf("fontSize" to 9))
    /**
     * The excel handler writes here; fileName gains .xls, so "report" becomes report.xls.
     */
    private val folder get() = File(Environment.getExternalStorageDirectory(), "qingchunexcel")

    @Test
    fun excelWithPermissionWritesTheSheetAndSharesIt() {
        // With both permissions granted, the handler writes at once, without asking.
        shadowOf(activity.application).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        send("excel", excel)
        val sheet = Workbook.getWorkbook(File(folder, "report.xls")).getSheet(0)
        assertEquals("表", sheet.name)
        // Column 0 holds the otherHeader title in row 0, the column titles in row 1, and the data
        // from row 2.
        assertEquals(listOf("报表", "姓名", "a", "b"), (0 until sheet.rows).map { sheet.getCell(0, it).contents })
        // Starts at row 1, below the merged header row; b has no n, so its cell reads as empty.
        assertEquals(listOf("数量", "1", ""), (1 until sheet.rows).map { sheet.getCell(1, it).contents })
        // 700 is jxl's bold weight, from headerCellFormat's bold flag.
        assertEquals(700, sheet.getCell(1, 1).cellFormat.font.boldWeight)
        assertEquals("application/vnd.ms-excel", sharedIntent()!!.type)
        // An empty list makes writeObjListToExcel return null, and no chooser follows.
        send("excel", excel + ("list_string" to arrayListOf<Any>()))
        assertNull(sharedIntent())
    }

    @Test
    fun excelWithoutPermissionShowsTheToastAndWritesNothing() {
        send("excel", excel)
        // Without permissions, the handler asks for them through utilcode's UtilsTransActivity,
        // which is the next activity started.
        val request = shadowOf(activity).nextStartedActivity
        val trans = Robolectric.buildActivity(UtilsTransActivity::class.java, request).setup().get()
        val asked = shadowOf(trans).lastRequestedPermission
        // Answers every requested permission with DENIED, taking the denial path.
        trans.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Runs the tasks queued on the main looper, so the denial toast is shown before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("暂无权限，请在系统设置-应用管理中开启相关权限",
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text)
        // The folder is never created when permission is denied.
        assertFalse(folder.exists())
    }
}
