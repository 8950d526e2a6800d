package com.pelnevik.building.common.ext

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/** Downloads and uploads name their files, and pick the PDF reader, from these rules. */
class FileNameExtTest {

    private val signedUrl = "https://files.example/a/b/payroll.PDF?AccessKeyId=k&Signature=s"

    @Test
    fun fileNameDropsPathAndQuery() {
        assertEquals("payroll.PDF", signedUrl.fileName(true))
        assertEquals("payroll", signedUrl.fileName(false))
        assertEquals("c.pdf", fileName("/sdcard/downloader/c.pdf", true))
        assertEquals("", (null as String?).fileName(true))
    }

    @Test
    fun fileTypeIsTheLastSuffix() {
        assertEquals("PDF", signedUrl.fileType(false))
        assertEquals(".PDF", fileType(signedUrl, true))
        assertEquals("gz", File("x/archive.tar.gz").fileType(false))
        assertEquals("", "payroll".fileType(false))
    }

    @Test
    fun knownMimeTypesMapToDottedSuffixes() {
        assertEquals(".pdf", supportKnowTypeSuffix["application/pdf"])
        assertEquals(null, supportKnowTypeSuffix["application/zip"])
    }
}
