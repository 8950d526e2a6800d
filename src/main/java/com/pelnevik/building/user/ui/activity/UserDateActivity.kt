/*
 * Lists month-start timestamps and forwards the tapped month to the salary query screen at
 * user/salary. The adapter is lazy, so createMonthList runs once, when initEventAndData first
 * reads it. The KEY and FLAG extras are read only on the first tap and are passed on unchanged.
 */
package com.pelnevik.building.user.ui.activity

import androidx.recyclerview.widget.RecyclerView
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.user.R
import com.pelnevik.building.user.ui.adapter.UserDateAdapter
import com.dortanor.base.core.ui.activity.SimpleActivity
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import java.util.Date

@RouterAnno(
    host = "user",
    path = "date",
    desc = "用户-日期选择界面"
)
class UserDateActivity : SimpleActivity() {

    // 列表视图
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
    /**
     * Built from createMonthList on first access; its items are Long timestamps, which the click
     * handler casts back.
     */
    private val adapter by lazy { UserDateAdapter(createMonthList()) }
    private val data by lazy { intent.getStringExtra("KEY") }
    private val flag by lazy { intent.getBooleanExtra("FLAG", false) }


    override fun initEventAndData() {
        RecyclerViewHelper.initRecyclerViewV(getMContext(), recyclerView, adapter)
    }

    /**
     * 从当前月往前推24个月，每月取首日的时间戳
     */
    private fun createMonthList(): MutableList<Long> {
        // Holds 25 entries: the start of the current month first, then 24 more, each being
        // getLastMonth applied to the entry before it, so the list runs from newest to oldest.
        val list = ArrayList<Long>()
        var firstDay = TimeFormatUtils.getFirstDay(Date())
        list.add(firstDay.time)
        for (i in 0 until 24) {
            firstDay = TimeFormatUtils.getLastMonth(firstDay)
            list.add(firstDay.time)
        }
        return list
    }

    override fun initListeners() {
        // The project id (KEY here) goes on as DATA and FLAG unchanged; KEY is the tapped month's
        // first-day timestamp.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val value = baseAdapter.getItem(position) as Long
            // 跳转工资查询界面
            Router.with(mContext)
                .host("user")
                .path("salary")
                .putString("DATA", data)
                .putLong("KEY", value)
                .putBoolean("FLAG", flag)
                .forward()
        }
    }


    override fun getLayout(): Int {
        return R.layout.user_activity_date
    }

}
