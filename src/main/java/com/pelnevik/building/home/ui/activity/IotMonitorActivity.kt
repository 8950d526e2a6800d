/*
 * Shows one enterprise's IoT monitoring dashboard as a list with several item types. On start the
 * activity fills the adapter with empty sections built by DataUtil, then asks the presenter for
 * all the data. The presenter answers through setIotIndex, which rebuilds the whole list, and
 * through three setters, each of which swaps the data of one section. Three option pickers store a
 * period or device type in fields, then reload only their own section. Refresh and list rebuilds
 * reuse those fields, so the tabs keep their choices. Tapping the header item opens another page,
 * chosen by mainType.
 */
package com.pelnevik.building.home.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.view.OptionsPickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.hide
import com.pelnevik.building.common.ext.noAnimation
import com.pelnevik.building.common.ext.show
import com.pelnevik.building.common.ext.showListError
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.widget.OnCustomItemClickListener
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.IotMonitorContract
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceItem
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceList
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarning
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningItem
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningList
import com.pelnevik.building.home.data.protocol.EnterpriseMonitorOnlineItem
import com.pelnevik.building.home.data.protocol.IotIndex
import com.pelnevik.building.home.data.protocol.LaborLineChartItem
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem
import com.pelnevik.building.home.presenter.IotMonitorPresenter
import com.pelnevik.building.home.ui.adapter.IotMonitorAdapter
import com.pelnevik.building.home.util.DataUtil
import com.dortanor.base.core.common.BaseMultiItemBean
import com.dortanor.base.core.ext.getString
import com.dortanor.base.core.utils.RecyclerViewHelper
import com.dortanor.base.core.utils.SwipeRefreshHelper
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Call
import com.xiaojinzi.component.impl.Router

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    host = "home",
    path = "iotMonitor",
    desc = "企业-物联监测"
)
/**
 * Reads the extras STATUS, TITLE and ID from its intent, and forwards STATUS and ID when it opens
 * the monitor tab page.
 */
class IotMonitorActivity : Hilt_IotMonitorActivity<IotMonitorPresenter>(), IotMonitorContract.View,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * A 0-based index into deviceTypes, where 0 is the first label. It is sent to the presenter
     * and to DataUtil unchanged.
     */
    private var deviceTypeIndex = 0
    /**
     * Not used on this page; it is only passed on in openMonitorTab.
     */
    private val statusFlag by lazy {
        intent.getBooleanExtra("STATUS", false)
    }
    private val pageTitle by lazy {
        intent.getStringExtra("TITLE")
    }
    /**
     * Stays null if the ID extra is missing, and is then passed on as null to loadData and to both
     * routes.
     */
    private val enterpriseId by lazy {
        intent.getStringExtra("ID")
    }
    override fun getLayout() = R.layout.home_activity_iot_monitor

    //预警统计情况
    private val timeRanges = mutableListOf("近一周", "近一月", "近一年")
    /**
     * Holds 1, 2 or 3: picker option 0, 1 or 2 is stored plus one, so the starting value 1 matches
     * the first label.
     */
    private var warningPeriod = 1

    private val warningPeriodPicker by lazy {
        // v1 is the view handed to showPicker, here the tv_type TextView of the clicked section,
        // so its label changes along with the period.
        createOptionsPicker(null, timeRanges, null) { options1, v1 ->
            //预警统计选项卡
            (v1 as TextView).text = timeRanges[options1]
            //更新周期
            warningPeriod = options1 + 1
            //刷新预警分析数据
            mPresenter.loadWarningAnalysis(warningPeriod)

        }
    }
    //监测在线率分析
    private var monitorPeriod = 1
    /**
     * Works like the warning picker: a pick stores a 1-based period and reloads only the monitor
     * online section.
     */
    private val monitorPeriodPicker by lazy {
        createOptionsPicker(null, timeRanges, null) { options1, v1 ->
            //监测在线选项卡
            (v1 as TextView).text = timeRanges[options1]
            //更新周期
            monitorPeriod = options1 + 1
            //刷新监测在线率数据
            mPresenter.loadMonitorOnlineAnalysis(monitorPeriod)

        }
    }
    //设备在线分析
    private val deviceTypes =
        mutableListOf("全部设备", "塔吊", "升降机", "卸料平台", "环境监测", "隧道监测", "高支模", "深基坑")
    private val deviceTypePicker by lazy {
        createOptionsPicker(null, deviceTypes, null) { options1, v1 ->
            //设备在线分析选项卡
            val tvTab = v1 as TextView
            tvTab.text = deviceTypes[options1]
            // Unlike the two periods this stays 0-based, so choosing the third label stores 2.
            deviceTypeIndex = options1
            //更新设备在线分析数据
            mPresenter.loadOnlineAnalysis(deviceTypeIndex)
        }
    }
    //顶部icon
    private val iconView by lazy {
        findViewById<ImageView>(R.id.iv_icon)
    }
    //顶部企业名称
    private val enterpriseNameView by lazy {
        findViewById<TextView>(R.id.tv_enterprise_name)
    }
    //刷新控件
    private val refreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
    }
    //列表数据
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    //adapter
    private val adapter by lazy {
        // Starts with no data; setIotIndex fills it.
        IotMonitorAdapter(null)
    }

    override fun initEventAndData() {
        super.initEventAndData()
        setAppBarLineVisibility(false)

        // The header icon depends on mainType, and value 2 picks the enterprise drawable.
        iconView.setImageResource(
            if (mainType == 2) R.drawable.home_ic_personnel_manage_enterprise
            else R.drawable.home_ic_project_detail_name
        )
        enterpriseNameView.text = pageTitle
        //下拉刷新初始化
        SwipeRefreshHelper.init(refreshLayout, this)
        //recyclerView
        RecyclerViewHelper.initRecyclerViewV(mContext, recyclerView, adapter)
        recyclerView.noAnimation()
        // Binding lets getViewByPosition in the child click listener find the tab TextView of a
        // shown item.
        adapter.bindToRecyclerView(recyclerView)
        //先展示空数据，再请求接口
        setIotIndex(IotIndex(EnterpriseIot(), EnterpriseIotWarning(), mutableListOf(), mutableListOf(), mutableListOf()))
        onRefresh()
    }

    override fun initListeners() {
        //子view点击处理
        adapter.setOnItemChildClickListener { adapter, v, position ->
            when (v.id) {
                //三个统计分析tab点击
                R.id.tv_type -> {
                    (adapter.getViewByPosition(position, R.id.tv_type) as? TextView)?.apply {
                        // The item's view type decides which picker opens: 1 for warnings, 3 for
                        // devices, 5 for monitor online. Any other type does nothing.
                        when (adapter.getItemViewType(position)) {
                            1 //预警统计
                            -> {
                                warningPeriodPicker.showPicker(mContext, this)
                            }
                            3 //设备在线分析
                            -> {
                                deviceTypePicker.showPicker(mContext, this)
                            }
                            5 //监测在线率
                            -> {
                                monitorPeriodPicker.showPicker(mContext, this)
                            }
                        }
                    }
                }

            }
        }
        //条目点击
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.getItem(position) as BaseMultiItemBean<*>
            // A tap on the type 0 header navigates here only when mainType is 2.
            if (data.type == 0 && mainType == 2) {
                //物联监测点击，传递企业id
                openMonitorTab()
            }
        }
        //自定义条目点击回调
        adapter.setOnCustomItemClickListener(object : OnCustomItemClickListener {
            //单击事件
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int, viewType: Int) {
                // 可在此处针对不同类型的 viewType 进行不同的点击事件处理
                when (viewType) {
                    //顶部头部条目
                    0 -> {
                        //物联监测点击，传递企业id
                        if (mainType == 2) {
                            openMonitorTab()
                        } else {
                            //物联监控
                            val item = adapter.getItem(position) as WorkbenchDataItem
                            // With mainType 1 access is always granted; otherwise a non-empty
                            // stored value under "sp_temp_access_token" is needed.
                            val flag = if (mainType == 1) {
                                true
                            } else {
                                "sp_temp_access_token".getString()
                                    .isNullOrEmpty() == false
                            }
                            // The route to iot/monitor/index opens only for an item whose title
                            // contains 监控 and when flag is true. Other header items do nothing.
                            if (item.title?.contains("监控") == true && flag) {
                                Router.with(mContext).host("iot")
                                    .path("monitor/index")
                                    .putString("ID", enterpriseId)
                                    .forward()
                            }
                        }
                    }
                }
            }

            // Left empty because child clicks are handled by setOnItemChildClickListener above.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
                viewType: Int
            ) {
            }
        })

    }

    /**
     * 刷新只需请求接口
     */
    override fun onRefresh() {
        // Sends every current selection so that a pull-to-refresh keeps the chosen periods and
        // device type.
        mPresenter.loadData(enterpriseId, warningPeriod, monitorPeriod, deviceTypeIndex)
    }

    override fun showProgress() {
        refreshLayout.show()
    }

    override fun hideProgress() {
        refreshLayout.hide()
    }

    /**
     * The error code is ignored and only msg reaches the list's error state.
     */
    override fun showError(code: Int, msg: String) {
        recyclerView.showListError(adapter, msg)
    }

    /**
     * 拼装首页所有数据
     */
    override fun setIotIndex(index: IotIndex) {
        //传入具体的数据
        adapter.setNewData(
            DataUtil.createIotIndexData(
                index,
                mainType,
                warningPeriod,
                monitorPeriod,
                deviceTypeIndex
            )
        )
    }

    /**
     * 监测设备在线率
     */
    override fun setMonitorOnline(list: MutableList<EnterpriseMonitorOnlineItem>) {
        // Each point takes onlineRate as its value and dateTime as its label, for example a rate
        // of 95 becomes 95.0f.
        val finalData = list.map {
            LaborLineChartItem(it.onlineRate.toFloat(), null, it.dateTime)
        }
        // Finds the first item of type 5. If the list has none, for example before any data
        // arrives, the method returns and changes nothing.
        val model =
            adapter.getData().find { (it as BaseMultiItemBean<*>).type == 5 } as? BaseMultiItemBean<Any>
                ?: return
        val index = adapter.data.indexOf(model)
        // Only a position inside the current data is updated and redrawn.
        if (index >= 0 && index < adapter.data.size) {
            // Storing monitorPeriod with the points lets the section render the period that was
            // chosen.
            model.data = EnterpriseIotWarningList(monitorPeriod, finalData)
            adapter.notifyItemChanged(index)
        }

    }

    /**
     * 设备在线分析
     */
    override fun setOnlineAnalysis(list: MutableList<EnterpriseIotDeviceItem>) {
        // The position to redraw comes from adapter.getIndex(3), while the model is looked up
        // separately by type 3.
        val index = adapter.getIndex(3)
        val model = adapter.getData()
            .find { (it as BaseMultiItemBean<*>).type == 3 } as? BaseMultiItemBean<Any>
            ?: return
        // Storing deviceTypeIndex with the list lets the section show the chosen device type.
        model.data = EnterpriseIotDeviceList(deviceTypeIndex, list)
        adapter.notifyItemChanged(index)
    }

    /**
     * 预警分析
     */
    override fun setWarningAnalysis(list: MutableList<EnterpriseIotWarningItem>) {
        // Each point takes warningCount as its value and time as its label.
        val finalData = list.map {
            LaborLineChartItem(it.warningCount.toFloat(), null, it.time)
        }
        val model =
            adapter.getData().find { (it as BaseMultiItemBean<*>).type == 1 } as? BaseMultiItemBean<Any>
                ?: return
        // As in setMonitorOnline, the item of type 1 is updated in place and redrawn only when its
        // position is in range.
        val index = adapter.data.indexOf(model)
        if (index >= 0 && index < adapter.data.size) {
            model.data = EnterpriseIotWarningList(warningPeriod, finalData)
            adapter.notifyItemChanged(index)
        }

    }

    /**
     * Opens home/iotMonitorTab with the same STATUS and ID this activity received.
     */
    private fun openMonitorTab() {
        Router.with(mContext)
            .host("home")
            .path("iotMonitorTab")
            .putBoolean("STATUS", statusFlag)
            .putString(
                "ID",
                enterpriseId
            )
            .forward()
    }
}
