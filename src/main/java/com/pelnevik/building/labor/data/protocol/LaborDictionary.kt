package com.pelnevik.building.labor.data.protocol

/**
 * 字典文件
 */
data class LaborDictionary(
    val education: MutableList<DictionaryItem>? = mutableListOf(),
    val insureStatus: MutableList<DictionaryItem>? = mutableListOf(),
    val politicalStatus: MutableList<DictionaryItem>? = mutableListOf(),
    val marriageStatus: MutableList<DictionaryItem>? = mutableListOf(),
    val personType: MutableList<DictionaryItem>? = mutableListOf(),
    val nationality: MutableList<DictionaryItem>? = mutableListOf(),
    val credentialType: MutableList<DictionaryItem>? = mutableListOf(),
    val religion: MutableList<DictionaryItem>? = mutableListOf(),
    val isOpenAwait: Int = 1,
    val workingStatus: MutableList<String>? = null,
) {
}
