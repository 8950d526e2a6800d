/*
 * Lets the user pick one tag from the groups passed in the "DATA" extra and returns the choice to
 * the caller. Each DictionaryGroup is flattened into a type-0 title row holding the group value,
 * followed by a type-1 row holding that group's item list. A sticky header container shows the
 * title of the group at the top of the list, driven by StickyItemDecoration and stickyIndex. A
 * child click puts the DictionaryItem in "BEAN", sets RESULT_OK and finishes.
 */
package com.pelnevik.building.labor.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.invisible
import com.pelnevik.building.common.ext.setListData
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.common.widget.stickyitemdecoration.OnStickyChangeListener
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyHeadContainer
import com.pelnevik.building.common.widget.stickyitemdecoration.StickyItemDecoration
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.ui.adapter.LaborTagChooseAdapter
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno

/**
 * 标签选择界面
 */
@RouterAnno(
    desc = "劳务-标签选择",
    host = "labor",
    path = "tagChoose"
)
class LaborTagChooseActivity : SimpleActivity() {
    /**
     * Optional toolbar title from the "TITLE" extra; when it is absent, the default title is kept.
     */
    private val title by lazy { intent.getStringExtra("TITLE") }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recycler_view) }
    private val adapter by lazy { LaborTagChooseAdapter(null) }
    private val stickyHeader by lazy { findViewById<StickyHeadContainer>(R.id.shc) }
    private val titleView by lazy { stickyHeader.findViewById<TextView>(R.id.tv_title) }
    /**
     * Position last shown in the sticky header. Starting at -1 means the first callback always
     * sets the title.
     */
    private var stickyIndex = -1
    override fun getLayout(): Int = R.layout.labor_activity_tag_choose

    override fun initEventAndData() {
        if (title != null) setTitle(title!!)
        setAppBarLineVisibility(false)
        // 分组
        stickyHeader.setDataCallback { pos -> // pos为附着在Container上的item 也就是第一个可见的ItemView position
            if (pos != stickyIndex) { // 防止重复回调 忽略高频调用
                stickyIndex = pos
                var pos2 = pos
                // 计算扣除HeaderView剩余的索引
                pos2 -= adapter.headerLayoutCount
                // Adapter positions count header views but data indexes don't, so with one header,
                // position 3 maps to data[2]. The String cast only holds for type-0 rows, which
                // carry the group value.
                val item: BaseMultiItemBean<*> = adapter.data[pos2]
                val value = item.data as String
                titleView.text = value

                // 演示下效果
                stickyHeader.alpha = 0.05f
                stickyHeader.post(Runnable { stickyHeader.alpha = 1f })
            }
        }
        val sticky = StickyItemDecoration(stickyHeader, 0)
        // Resets and hides the header when no title needs pinning, and shifts it by offset while
        // the next title pushes it up.
        sticky.setOnStickyChangeListener(object : OnStickyChangeListener {
            override fun onInVisible() {
                stickyHeader.reset()
                stickyHeader.invisible()
            }

            override fun onScrollable(offset: Int) {
                stickyHeader.scrollChild(offset)
                stickyHeader.visible()
            }
        })
        recyclerView.addItemDecoration(sticky)
        adapter.setHeaderAndEmpty(true)
        adapter.bindToRecyclerView(recyclerView)
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        // API 33 added the typed extra getter, and older releases use the untyped one. A missing
        // extra gives null, which leaves the list empty.
        val data = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableArrayListExtra("DATA", DictionaryGroup::class.java)
        } else {
            intent.getParcelableArrayListExtra<DictionaryGroup>("DATA")
        }
        // 0: 分组标题, 1: 分组下的标签列表
        val items = ArrayList<BaseMultiItemBean<*>>()
        data?.forEach { bean ->
            items.add(BaseMultiItemBean(0, bean.value))
            if (bean.list != null) {
                bean.list!!.forEach {
                    // Removes the group name and dash for display: group "Steel", value
                    // "Steel-Rebar" gives shortValue "Rebar". replace removes every occurrence,
                    // not only a leading one.
                    it.shortValue = it.value?.replace("${bean.value}-", "")
                }
            }
            // A group with a null list still adds its type-1 row, with null data.
            items.add(BaseMultiItemBean(1, bean.list))
        }
        recyclerView.setListData(items, adapter)
    }

    override fun initListeners() {
        adapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
                itemViewType: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
                itemViewType: Int
            ) {
                // The cast assumes the adapter passed to this callback holds DictionaryItem
                // entries.
                val bean = adapter.getItem(position) as DictionaryItem
                val intent = Intent()
                intent.putExtra("BEAN", bean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
}
