/*
 * Recursive region node: Gson fills the children from the list, cityList or areaList JSON keys.
 */
package com.pelnevik.building.common.data.protocol

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

data class ProvinceItem(
    val code: String,
    val name: String,
    @SerializedName (value = "list",alternate=["cityList","areaList"])
    var list: List<ProvinceItem>? = null
):IPickerViewData{
    /**
     * Picker rows show the node's name as their text.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
