/*
 * Startup activity that registers two FlutterBoost event listeners, opens the Flutter main page
 * and then closes itself. A share event shares a file that already exists, while an excel event
 * first asks for storage permission, then builds an .xls file from the event map through ExcelUtil
 * and shares it. Both paths end in toShareFile, which makes a URI, picks a MIME type from
 * FileUtils by the type string and opens a chooser. The listener removers are kept in the
 * companion object, so each onCreate removes the earlier listeners before it adds new ones.
 */
package net.nordatra.qingchuan.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Process
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.idlefish.flutterboost.EventListener
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.ListenerRemover
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs
import java.io.File
import net.nordatra.qingchuan.R
import net.nordatra.qingchuan.unitls.BuildUtil
import net.nordatra.qingchuan.unitls.ExcelUtil
import net.nordatra.qingchuan.unitls.FileUtils

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The list outlives each activity, so removing and clearing it first leaves one listener
        // per event name when onCreate runs again.
        removers.forEach { it.remove() }
        removers.clear()
        removers += FlutterBoost.instance().addEventListener("share", object : EventListener {
            override fun onEvent(key: String?, map: MutableMap<Any, Any>) {
                //分享内部存储路径
                val filePath = map["filePath"] as String
                val fileType = map["fileType"] as String
                // The casts throw if either key is missing or is not a string, and fileType picks
                // the MIME type in toShareFile.
                toShareFile(File(filePath), fileType)
            }
        })
        removers += FlutterBoost.instance().addEventListener("excel", object : EventListener {
            override fun onEvent(key: String?, map: MutableMap<Any, Any>) {
                // The export runs only in onGranted, and a denial shows a toast and writes
                // nothing.
                PermissionUtils.permission(PermissionConstants.STORAGE)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: MutableList<String>?) {
                                var sheetName = map["sheetName"] as String
                                var titleList = map["title_list"] as ArrayList<String>
                                var dataList = map["list_string"] as ArrayList<*>
                                // Unlike the casts, toString does not throw on a missing fileName,
                                // which becomes the text null in the path.
                                var fileName = map["fileName"].toString()
                                var titleSheet = map["title_sheet"] as ArrayList<Map<String, Any?>>


                                val sdDir = Environment.getExternalStorageDirectory()//获取跟目录
                                // The folder sits at the external storage root, and mkdirs creates
                                // it and any missing parents on the first export.
                                val filePath = sdDir.absolutePath + "/qingchunexcel/"
                                val destDir = File(filePath)
                                if (!destDir.exists()) {
                                    destDir.mkdirs()
                                }
                                // For example, fileName report gives qingchunexcel/report.xls
                                // under the storage root.
                                val filePathName = destDir.absolutePath + "/" + fileName + ".xls"//文件路径及名称
                                //正式标题
                                ExcelUtil.initExcel(sheetName, filePathName, titleList.toTypedArray(),
                                        map["headerCellFormat"] as Map<String, Any?>,
                                        map["bodyCellFormat"] as Map<String, Any?>,
                                        map["otherHeader"] as List<Map<String, Any?>>, titleSheet)
                                //正式内容
                                val file = ExcelUtil.writeObjListToExcel(dataList, filePathName,
                                        this@MainActivity, titleSheet)
                                // The file is shared only when the writer returns one, and a null
                                // result ends the event with no message.
                                if (file != null) {
                                    toShareFile(file, "xls")
                                }
                            }

                            override fun onDenied(permissionsDeniedForever: MutableList<String>?, permissionsDenied: MutableList<String>?) {
                                ToastUtils.showShort("暂无权限，请在系统设置-应用管理中开启相关权限")
                            }
                        }).request()
            }
        })
        //获取userAgent
        var urlParams = HashMap<String, Any>()
        // The user agent is passed to the Flutter main page as a URL parameter.
        urlParams["userAgent"] = BuildUtil.getUserAgent()
        // destroyEngineWithActivity(false) keeps the cached engine running after the Flutter
        // activity closes.
        startActivity(
                FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url( "main")
                        .urlParams(urlParams)
                        .build(this@MainActivity))
        // Finishing here takes this activity off the back stack, so Back from the Flutter page
        // does not come back to it.
        finish()
    }


    /**
     * Sends the file through ACTION_SEND, with type being a key to look up in
     * FileUtils.getFileTypes.
     */
    fun toShareFile(file: File, type: String) {
        // 由文件得到uri
        var shareIntent = Intent(Intent.ACTION_SEND)
        val uri: Uri
        // From Android N, a file URI in an intent throws FileUriExposedException, so a
        // FileProvider content URI with a read grant is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //适配caller的包名
            val pid = Process.myPid()
            val processes = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses//获取app
            // The authority comes from this process's name, for example
            // net.nordatra.qingchuan.fileprovider, and the fixed name is used only when no running
            // process matches the pid.
            var packageName = "net.nordatra.qingchuan"
            for (info in processes) {
                if (info.pid == pid) {
                    packageName = info.processName
                }
            }
            uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        // The loop does not stop at a match, so the last matching entry sets the type, and with no
        // match the intent has no MIME type.
        for (entry in FileUtils
                .getFileTypes()) {
            if (entry.fileType == type) {
                shareIntent.type = entry.intentType
            }
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(shareIntent, "分享到..."))
    }

    companion object {
        // The listeners act through the last created activity after it finishes, so they stay
        // until a relaunch replaces them.
        private val removers = ArrayList<ListenerRemover>()
    }
}
