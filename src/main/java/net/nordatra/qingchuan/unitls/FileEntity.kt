/*
 * Pairs one file extension with the MIME type string assigned to it.
 */
package net.nordatra.qingchuan.unitls

data class FileEntity(
    val fileType : String,
    val intentType : String
)
