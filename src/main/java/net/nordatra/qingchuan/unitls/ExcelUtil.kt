/*
 * Builds an .xls file in two calls that must come in order: initExcel creates the file with its
 * header rows, and writeObjListToExcel reopens that same file to append data rows under them. The
 * body format travels between the two calls through the shared bodyFormat field, so a write uses
 * whatever format the last initExcel set. Both calls turn their format maps into jxl cell formats
 * through cellFormat. The data cells are matched to columns by position in titleSheet, each
 * entry's key picking a value from every row map.
 */
package net.nordatra.qingchuan.unitls

import android.content.Context
import android.widget.Toast
import java.io.File
import jxl.Workbook
import jxl.format.Colour
import jxl.write.Label
import jxl.write.WritableCellFormat
import jxl.write.WritableFont

/**
 * Writes an .xls (jxl): initExcel creates the sheet with its header part, writeObjListToExcel
 * adds the data rows below it in the body format given to initExcel.
 */
object ExcelUtil {
    /**
     * Set by initExcel and read by writeObjListToExcel; until initExcel runs it is empty, which
     * gives plain Arial body cells.
     */
    private var bodyFormat: Map<String, Any?> = emptyMap()

    /** otherHeader rows (merged across the columns), then the title row; titleSheet sets widths. */
    @JvmStatic
    fun initExcel(sheetName: String, fileName: String, colName: Array<String>,
                  headerCellFormat: Map<String, Any?>, bodyCellFormat: Map<String, Any?>,
                  otherHeader: List<Map<String, Any?>>, titleSheet: ArrayList<Map<String, Any?>>) {
        bodyFormat = bodyCellFormat
        val workbook = Workbook.createWorkbook(File(fileName))
        val sheet = workbook.createSheet(sheetName, 0)
        val header = cellFormat(headerCellFormat)
        // Each otherHeader map fills one row, counting from row 0, so with one map the column
        // titles land on row 1.
        otherHeader.forEachIndexed { row, line ->
            sheet.addCell(Label(0, row, line["title"]?.toString() ?: "", header))
            // Spans columns 0 to colName.size - 1; with two column names, the merged cell covers
            // columns 0 and 1.
            sheet.mergeCells(0, row, colName.size - 1, row)
        }
        // The title row sits directly under the otherHeader rows, at row index otherHeader.size.
        colName.forEachIndexed { col, name -> sheet.addCell(Label(col, otherHeader.size, name, header)) }
        // A titleSheet entry's index is its column; an entry without a numeric width keeps jxl's
        // default width.
        titleSheet.forEachIndexed { col, column ->
            (column["width"] as? Number)?.let { sheet.setColumnView(col, it.toInt()) }
        }
        workbook.write()
        workbook.close()
    }

    /** A row for each map in objList; null, with a toast, when it is empty or writing fails. */
    @JvmStatic
    fun writeObjListToExcel(objList: ArrayList<*>, fileName: String, c: Context,
                            titleSheet: ArrayList<Map<String, Any?>>): File? {
        if (objList.isEmpty()) {
            Toast.makeText(c, "没有可导出的数据", Toast.LENGTH_SHORT).show()
            return null
        }
        val file = File(fileName)
        return try {
            // jxl cannot edit a workbook in place, so the existing file is read, a writable copy
            // is created over the same File, and the source is closed once it has been copied.
            val source = Workbook.getWorkbook(file)
            val workbook = Workbook.createWorkbook(file, source)
            source.close()
            val sheet = workbook.getSheet(0)
            val body = cellFormat(bodyFormat)
            // The count of rows already present, so data starts right under the header: one
            // otherHeader row plus the title row gives first = 2.
            val first = sheet.rows
            objList.forEachIndexed { index, obj ->
                titleSheet.forEachIndexed { col, column ->
                    (obj as Map<*, *>)[column["key"]]?.let {
                        // Row first + index: with first = 2, the second object goes to row 3.
                        sheet.addCell(Label(col, first + index, it.toString(), body))
                    }
                }
            }
            workbook.write()
            workbook.close()
            file
        } catch (e: Exception) {
            // A missing file, for example when initExcel never ran, also ends here.
            e.printStackTrace()
            Toast.makeText(c, "导出失败", Toast.LENGTH_SHORT).show()
            null
        }
    }

    /** fontSize (points), bold and background (a jxl Colour name); an absent key keeps jxl's default. */
    private fun cellFormat(format: Map<String, Any?>): WritableCellFormat {
        val font = WritableFont(WritableFont.ARIAL)
        (format["fontSize"] as? Number)?.let { font.setPointSize(it.toInt()) }
        if (format["bold"] == true) font.setBoldStyle(WritableFont.BOLD)
        val cellFormat = WritableCellFormat(font)
        (format["background"] as? String)?.let {
            // Looks up a static Colour field by its name through reflection, so "GREY_25_PERCENT"
            // gives Colour.GREY_25_PERCENT; an unknown name throws NoSuchFieldException.
            cellFormat.setBackground(Colour::class.java.getField(it).get(null) as Colour)
        }
        return cellFormat
    }
}
