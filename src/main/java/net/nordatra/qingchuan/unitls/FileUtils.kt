/*
 * Holds a fixed table that maps file extensions to MIME type strings, stored as FileEntity pairs.
 * Keys are lowercase and carry no leading dot, so a caller matching exactly must strip the dot and
 * lowercase the extension first. No extension appears twice, but many share a type, so the table
 * is one-to-one only from extension to type.
 */
package net.nordatra.qingchuan.unitls

object FileUtils {

    /**
     * Builds a new list on every call, so a caller may add, remove or reorder entries without
     * affecting other callers, at the cost of allocating all entries each time.
     */
    fun getFileTypes() : MutableList<FileEntity>{
        // The list keeps insertion order, which is only roughly alphabetical: xls, xlsx and exe
        // follow docx, and wps sits before wma. A lookup has to scan the list rather than
        // binary-search it.
        return mutableListOf<FileEntity>().apply {
            add(FileEntity("3gp", "video/3gpp"))
            add(FileEntity("apk", "application/vnd.android.package-archive"))
            add(FileEntity("asf", "video/x-ms-asf"))
            add(FileEntity("avi", "video/x-msvideo"))
            add(FileEntity("bin", "application/octet-stream"))
            add(FileEntity("bmp", "image/bmp"))
            add(FileEntity("c", "text/plain"))
            add(FileEntity("class", "application/octet-stream"))
            add(FileEntity("conf", "text/plain"))
            add(FileEntity("cpp", "text/plain"))
            add(FileEntity("doc", "application/msword"))
            add(FileEntity("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"))
            add(FileEntity("xls", "application/vnd.ms-excel"))
            add(FileEntity("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"))
            add(FileEntity("exe", "application/octet-stream"))
            add(FileEntity("gif", "image/gif"))
            add(FileEntity("gtar", "application/x-gtar"))
            add(FileEntity("gz", "application/x-gzip"))
            add(FileEntity("h", "text/plain"))
            add(FileEntity("htm", "text/html"))
            add(FileEntity("html", "text/html"))
            add(FileEntity("jar", "application/java-archive"))
            add(FileEntity("java", "text/plain"))
            add(FileEntity("jpeg", "image/jpeg"))
            // jpeg and jpg both map to image/jpeg, so looking up the extension for that type
            // returns whichever entry a scan meets first.
            add(FileEntity("jpg", "image/jpeg"))
            add(FileEntity("js", "application/x-javascript"))
            add(FileEntity("log", "text/plain"))
            add(FileEntity("m3u", "audio/x-mpegurl"))
            add(FileEntity("m4a", "audio/mp4a-latm"))
            add(FileEntity("m4b", "audio/mp4a-latm"))
            add(FileEntity("m4p", "audio/mp4a-latm"))
            add(FileEntity("m4u", "video/vnd.mpegurl"))
            add(FileEntity("m4v", "video/x-m4v"))
            add(FileEntity("mov", "video/quicktime"))
            add(FileEntity("mp2", "audio/x-mpeg"))
            add(FileEntity("mp3", "audio/x-mpeg"))
            add(FileEntity("mp4", "video/mp4"))
            add(FileEntity("mpc", "application/vnd.mpohun.certificate"))
            add(FileEntity("mpe", "video/mpeg"))
            add(FileEntity("mpeg", "video/mpeg"))
            add(FileEntity("mpg", "video/mpeg"))
            // mpg4 shares video/mp4 with mp4, just as mpe, mpeg and mpg share video/mpeg.
            add(FileEntity("mpg4", "video/mp4"))
            add(FileEntity("mpga", "audio/mpeg"))
            add(FileEntity("msg", "application/vnd.ms-outlook"))
            add(FileEntity("ogg", "audio/ogg"))
            add(FileEntity("pdf", "application/pdf"))
            add(FileEntity("png", "image/png"))
            add(FileEntity("pps", "application/vnd.ms-powerpoint"))
            add(FileEntity("ppt", "application/vnd.ms-powerpoint"))
            add(FileEntity("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"))
            add(FileEntity("prop", "text/plain"))
            add(FileEntity("rc", "text/plain"))
            add(FileEntity("rmvb", "audio/x-pn-realaudio"))
            add(FileEntity("rtf", "application/rtf"))
            add(FileEntity("sh", "text/plain"))
            add(FileEntity("tar", "application/x-tar"))
            add(FileEntity("tgz", "application/x-compressed"))
            add(FileEntity("txt", "text/plain"))
            add(FileEntity("wmv", "audio/x-ms-wmv"))
            add(FileEntity("wps", "application/vnd.ms-works"))
            add(FileEntity("wma", "audio/x-ms-wma"))
            add(FileEntity("wav", "audio/x-wav"))
            add(FileEntity("xml", "text/plain"))
            add(FileEntity("zip", "application/x-zip-compressed"))
            // The single-letter key z is its own entry; as an exact key it never matches gz or
            // tgz, which have their own types.
            add(FileEntity("z", "application/x-compress"))
        }
    }
}
