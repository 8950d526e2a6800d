package com.dortanor.base.core.common

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of a multi-type list: type picks the row layout, data is what the row shows.
 */
open class BaseMultiItemBean<T>(val type: Int, @JvmField var data: T) : MultiItemEntity {
    override fun getItemType(): Int = type
}
