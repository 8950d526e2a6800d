/*
 * Three nullable strings that default to null; as a plain class, instances compare by reference.
 */
package com.pelnevik.building.labor.data.api

class ApiSalaryDocument(
    /**
     * 工资单uuid
     */
    val uuid: String? = null,
    /**
     * 工资单文件url
     */
    val fileUrl: String? = null,
    /**
     * 工资单文件名称
     */
    val fileName: String? = null,
)
