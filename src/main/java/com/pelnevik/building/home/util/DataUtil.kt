/*
 * Turns home-screen protocol data for enterprises, projects, IoT, rosters and teams into lists of
 * BaseMultiItemBean rows for multi-type list adapters. The first bean argument is the view type
 * and the second is the payload. Card builders each wrap a grid of WorkbenchDataItem cells in one
 * WorkbenchItem, and padToColumns pads that grid to a full last row. The create and index
 * functions then place these cards and chart beans into page lists in a fixed display order.
 * Nothing is kept between calls, but formatData and convertProjectIndex change fields on the
 * objects passed in.
 */
package com.pelnevik.building.home.util

import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.DecimalUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.home.R
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseIndex
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseIotDeviceList
import com.pelnevik.building.home.data.protocol.EnterpriseIotWarningList
import com.pelnevik.building.home.data.protocol.EnterpriseLeadIndex
import com.pelnevik.building.home.data.protocol.EnterpriseProjectIndex
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.EnterpriseRosterIndex
import com.pelnevik.building.home.data.protocol.HomeProjectIndex
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.pelnevik.building.home.data.protocol.IotIndex
import com.pelnevik.building.home.data.protocol.LaborChartItem
import com.pelnevik.building.home.data.protocol.LaborLineChartItem
import com.pelnevik.building.home.data.protocol.SupplierIndex
import com.pelnevik.building.home.data.protocol.WorkbenchDataItem
import com.pelnevik.building.home.data.protocol.WorkbenchItem
import com.dortanor.base.core.common.BaseMultiItemBean
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar

/**
 * Stateless singleton, so every function builds new lists from its arguments and the current
 * clock.
 */
object DataUtil {

    // Pads the list with empty items so that its size is a multiple of the column count
    private fun padToColumns(data: List<WorkbenchDataItem>?, column: Int = 3): MutableList<WorkbenchDataItem> {
        // Null or empty input gives an empty list rather than a row of blank cells.
        if (data.isNullOrEmpty()) return arrayListOf()
        val originSize = data.size
        // Rounds the size up to whole rows: 7 items with 3 columns give unit 2 and a remainder of
        // 1, so newUnit is 3 and targetSize is 9.
        val unit = data.size / column
        val newUnit = if (data.size % column != 0) unit + 1 else unit
        val targetSize = newUnit * column
        val list: MutableList<WorkbenchDataItem> = arrayListOf()
        for (i in 0 until targetSize) {
            if (i < originSize) {
                list.add(data[i])
            } else {
                // Trailing blank cells fill out the last grid row. In the 7-item example two
                // blanks are added, while 6 items get none.
                list.add(WorkbenchDataItem())
            }
        }
        return list
    }

    /**
     * Enterprise home page order is roster, IoT and inspection, each only when present, followed
     * by the comprehensive card.
     */
    private fun convertEnterpriseIndex(index: EnterpriseIndex?): MutableList<BaseMultiItemBean<WorkbenchItem>> {
        val list: MutableList<BaseMultiItemBean<WorkbenchItem>> = ArrayList()
        // The roster card uses view type 1 here, unlike the project and roster pages.
        index?.roster?.run { list.add(convertRoster(this, 1)) }
        index?.iot?.run { list.add(convertIot(this, 1)) }
        index?.inspection?.run { list.add(convertInspection(this)) }
        // Always appended, even when index is null, because convertComprehensive still produces
        // the meeting cell from null arguments.
        list.add(convertComprehensive(index?.comprehensive, index?.conference, index?.supplierIndex))
        return list
    }

    /**
     * Builds the comprehensive card: the meeting cell first, one cell per comprehensive item, then
     * the supplier cell when a SupplierIndex is given, all padded to three columns.
     */
    fun convertComprehensive(
        it: List<EnterpriseInspectionItem>?,
        count: ConferenceCount?,
        supplierIndex: SupplierIndex?,
        showArrow: Boolean = true,
    ): BaseMultiItemBean<WorkbenchItem> {
        // A null item list becomes an empty mutable list, so inserting at index 0 below works in
        // every case.
        val mutableListOf = it?.map { item ->
            WorkbenchDataItem(item.count, item.name, arrow = showArrow, url = item.url)
        }?.toMutableList() ?: mutableListOf()
        // Shows "-" when either the count object or its historyCount is null.
        val meetingCount = count?.historyCount?.toString() ?: "-"
        // Inserting at position 0 keeps the meeting cell first however many items follow; its type
        // is 1.
        mutableListOf.add(
            0,
            WorkbenchDataItem(
                meetingCount,
                "视频会议",
                arrow = showArrow,
                type = 1,
                url = "https://platform-qa.example/mobile/video/#/meeting"
            )
        )
        // The supplier cell goes after the comprehensive items, so it is last before padding.
        supplierIndex?.let {
            mutableListOf.add(
                WorkbenchDataItem(
                    supplierIndex.count.toString(),
                    "供应商",
                    arrow = showArrow,
                    url = supplierIndex.url
                )
            )
        }
        // The date comes from the device clock, not from the data, so the subtitle shows when the
        // card was built.
        val updateTime = "${timeFormat(TimeFormatUtils.DATE_FORMAT_DATE_SLANTING, System.currentTimeMillis())}"
        // View type 1, card id 5, three columns. For example, 4 items plus meeting plus supplier
        // make 6 cells and need no padding.
        return BaseMultiItemBean(
            1,
            WorkbenchItem(
                5,
                R.drawable.home_ic_index_integrated,
                "综合管理",
                3,
                "截止 $updateTime",
                items = padToColumns(mutableListOf, 3)
            )
        )
    }

    /**
     * One cell per inspection item with type 3, grouped in card id 3 with three columns.
     */
    fun convertInspection(
        list: List<EnterpriseInspectionItem>,
        itemType: Int = 1,
        showArrow: Boolean = true,
    ): BaseMultiItemBean<WorkbenchItem> {
        // Every '>' character is removed from the item name; a null name stays null.
        val data = list.map { item ->
            WorkbenchDataItem(
                item.count,
                item.name?.replace(">", ""),
                arrow = showArrow,
                url = item.url,
                type = 3
            )
        }.toMutableList()
        return BaseMultiItemBean(
            itemType,
            WorkbenchItem(
                3,
                R.drawable.home_ic_index_safe_quality,
                "安全质量",
                3,
                "近一年检查记录",
                items = padToColumns(data, 3)
            )
        )
    }

    /**
     * Builds the IoT card from six fixed cells read from detailsData. The formatted currentTime
     * becomes the subtitle.
     */
    fun convertIot(it: EnterpriseIot, itemType: Int): BaseMultiItemBean<WorkbenchItem> {
        val updateTime = timeFormat(TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING, it.currentTime)
        // Six cells fill exactly two rows of the default three columns, so padding adds nothing.
        // State 1 marks the warning cell and state 2 the offline-monitor cell.
        val data = mutableListOf(
            WorkbenchDataItem(it.detailsData?.deviceCount, "物联设备"),
            WorkbenchDataItem(it.detailsData?.normalDeviceCount, "设备正常"),
            WorkbenchDataItem(it.detailsData?.warningDeviceCount, "预警", state = 1),
            WorkbenchDataItem(it.detailsData?.monitorCount, "视频监控"),
            WorkbenchDataItem(it.detailsData?.normalMonitorCount, "监控正常"),
            WorkbenchDataItem(it.detailsData?.offlineMonitorCount, "监控离线", state = 2),
        )
        // An empty formatted time gives a null subtitle instead of the prefix with nothing after
        // it.
        return BaseMultiItemBean(
            itemType, WorkbenchItem(
                2,
                R.drawable.home_ic_index_iot,
                "物联监测",
                ConstValue.ITEM_COUNT_NON,
                if (updateTime.isEmpty()) null else "截止 $updateTime",
                items = padToColumns(data)
            )
        )
    }

    /**
     * Builds the roster card: six fixed counts, then any jump entries, then three extra cells when
     * showExtra is set.
     */
    fun convertRoster(
        roster: EnterpriseRoster,
        itemType: Int = 0,
        showExtra: Boolean = false,
    ): BaseMultiItemBean<WorkbenchItem> {
        // Formats lastUpdateTime the same way convertIot formats its time.
        val updateTime = timeFormat(TimeFormatUtils.DATE_FORMAT_HOUR_SLANTING, roster.lastUpdateTime)
        // roster.roster may be null; every cell then gets a null count, and the attendance rate
        // shows "-".
        val data = roster.roster.let {
            mutableListOf(
                WorkbenchDataItem(it?.onDutyCount, "在岗人数"),
                WorkbenchDataItem(it?.managerCount, "管理人员"),
                WorkbenchDataItem(it?.builderCount, "建筑工人"),
                WorkbenchDataItem(it?.attendanceCount, "出勤人数"),
                WorkbenchDataItem(it?.attendanceRate?.run {
                    // Scales the rate to a percentage rounded half-up to two places. For example,
                    // 0.98765 becomes 98.765 and then 98.77, which percentUnit formats.
                    BigDecimal.valueOf(this.toDouble()).multiply(BigDecimal.valueOf(100))
                        .setScale(2, RoundingMode.HALF_UP)
                        .run { DecimalUtil.percentUnit(this.toFloat()) }
                } ?: "-", "出勤率"),
                WorkbenchDataItem(it?.stayingCount, "实时在场"),
            )
        }
        // Jump entries are appended only when the list is non-empty; a null count shows as "-".
        roster.jumpList?.takeIf { it.isNotEmpty() }?.let {
            val map = it.map { sub ->
                WorkbenchDataItem(
                    sub.count ?: "-", sub.name, url = sub.url
                )
            }
            data.addAll(map)
        }
        // The three extra cells carry types 1, 2 and 3 so each can be told apart.
        if (showExtra) {
            data.add(
                WorkbenchDataItem(
                    roster.roster?.identityNumberExpiredCount,
                    "证件过期",
                    1,
                    type = 1,
                )
            )
            data.add(
                WorkbenchDataItem(
                    roster.roster?.elderCount,
                    "大龄人员",
                    1,
                    type = 2,
                )
            )
            data.add(
                WorkbenchDataItem(
                    roster.roster?.overAgeCount,
                    "超龄人员",
                    1,
                    type = 3,
                )
            )
        }
        // Card id 1, using ConstValue.ITEM_COUNT_NON as its column setting.
        return BaseMultiItemBean(
            itemType, WorkbenchItem(
                1,
                R.drawable.home_ic_index_labor,
                "实名制",
                ConstValue.ITEM_COUNT_NON,
                if (updateTime.isEmpty()) null else "截止 $updateTime",
                items = padToColumns(data)
            )
        )
    }

    // 模拟数据
    fun createIndexData(): MutableList<BaseMultiItemBean<WorkbenchItem>> {
        // Only roster and IoT are supplied, so the page holds those two cards plus the
        // comprehensive card that convertEnterpriseIndex always adds.
        return convertEnterpriseIndex(
            EnterpriseIndex(
                roster = EnterpriseRoster(),
                iot = EnterpriseIot(),
            ),
        )
    }

    /**
     * IoT page order: IoT card (type 0) if present, online chart (type 5), warning grid (type 4)
     * if present, warning analysis chart (type 1), and the device list (type 3) only when mainType
     * is 2.
     */
    fun createIotIndexData(
        index: IotIndex?,
        mainType: Int,
        warningTimeType: Int,
        onlineTimeType: Int,
        deviceType: Int,
    ): MutableList<BaseMultiItemBean<*>> {
        val list: MutableList<BaseMultiItemBean<*>> = ArrayList()
        index?.iot?.run { list.add(convertIot(this, 0)) }
        // Missing monitorOnline data gives an empty point list, so the online chart bean is always
        // present. It uses onlineTimeType.
        list.add(
            BaseMultiItemBean(
                5,
                EnterpriseIotWarningList(
                    timeType = onlineTimeType,
                    data = index?.monitorOnline?.map { online ->
                        LaborLineChartItem(online.onlineRate.toFloat(), null, online.dateTime)
                    } ?: listOf()
                )
            )
        )
        index?.warning?.run {
            // Eight warning cells in four columns fill exactly two rows, so no blanks are added.
            val warningDataItem = mutableListOf(
                WorkbenchDataItem(this.warningCount, "预警总数", 1),
                WorkbenchDataItem(this.craneWarningCount, "塔吊"),
                WorkbenchDataItem(this.unloadingWaringCount, "卸料平台"),
                WorkbenchDataItem(this.elevatorWarningCount, "升降机"),
                WorkbenchDataItem(this.envWarningCount, "环境监测"),
                WorkbenchDataItem(this.tunnelWarningCount, "隧道监测"),
                WorkbenchDataItem(this.hfwWarningCount, "高支模"),
                WorkbenchDataItem(this.dfpWarningCount, "深基坑"),
            )
            list.add(
                BaseMultiItemBean(
                    4,
                    WorkbenchItem(
                        6,
                        R.drawable.home_ic_index_iot,
                        "预警统计",
                        4,
                        items = padToColumns(warningDataItem, 4)
                    )
                )
            )
        }
        // The analysis chart uses warningTimeType, not onlineTimeType, and is always added.
        list.add(
            BaseMultiItemBean(
                1,
                EnterpriseIotWarningList(
                    timeType = warningTimeType,
                    data = index?.analysis?.map { analysis ->
                        LaborLineChartItem(analysis.warningCount.toFloat(), null, analysis.time)
                    } ?: listOf()
                )
            )
        )
        // The device list appears only for mainType 2 and only when the online list is non-empty.
        if (mainType == 2) {
            index?.online?.takeIf { it.isNotEmpty() }?.let {
                list.add(
                    BaseMultiItemBean(
                        3,
                        EnterpriseIotDeviceList(deviceType, it)
                    )
                )
            }
        }

        return list
    }

    /**
     * Roster page: the roster card with the extra cells at view type 0, then five chart beans of
     * view type 2. The second LaborChartItem argument sets each chart's kind: 1, 2, 5, 3, 4.
     */
    fun createRosterIndexData(index: EnterpriseRosterIndex? = null): MutableList<BaseMultiItemBean<*>> {
        val list: MutableList<BaseMultiItemBean<*>> = ArrayList()
        // A null index gives lastUpdateTime 0 and a null roster, which yields a card of empty
        // values.
        list.add(
            convertRoster(
                EnterpriseRoster(index?.lastUpdateTime ?: 0, index?.roster),
                0,
                true
            )
        )
        // Unlike the IoT charts, missing tendency data passes null rather than an empty list.
        list.add(
            BaseMultiItemBean(
                2,
                LaborChartItem(
                    index?.tendency?.map {
                        // Each date gives two series, staying and attendance.
                        LaborLineChartItem(
                            it.stayingCount.toFloat(),
                            it.attendanceCount.toFloat(),
                            it.date
                        )
                    },
                    1,
                )
            )
        )
        list.add(
            BaseMultiItemBean(
                2,
                LaborChartItem(
                    index?.worktype?.map {
                        // Single-series chart: the count for each work type name.
                        LaborLineChartItem(it.count.toFloat(), null, it.name)
                    },
                    2,
                )
            )
        )
        list.add(
            BaseMultiItemBean(
                2,
                LaborChartItem(
                    index?.station?.map {
                        // Same single-series form, keyed by station name.
                        LaborLineChartItem(it.count.toFloat(), null, it.name)
                    },
                    5,
                )
            )
        )
        list.add(
            BaseMultiItemBean(
                2,
                LaborChartItem(
                    index?.ageRange?.map {
                        // Each age bucket gives two series, men and women.
                        LaborLineChartItem(
                            it.manCount.toFloat(),
                            it.womanCount.toFloat(),
                            it.value
                        )
                    },
                    3,
                )
            )
        )
        list.add(
            BaseMultiItemBean(
                2,
                LaborChartItem(
                    index?.education?.map {
                        // Education uses the single-series form keyed by value.
                        LaborLineChartItem(it.count.toFloat(), null, it.value)
                    },
                    4,
                )
            )
        )
        return list
    }

    /**
     * Project page cards: roster at view type 3, IoT at 1, and inspection without arrows.
     */
    fun createProjectIndexData(index: EnterpriseProjectIndex? = null): MutableList<BaseMultiItemBean<WorkbenchItem>> {
        val list: MutableList<BaseMultiItemBean<WorkbenchItem>> = ArrayList()
        index?.roster?.run { list.add(convertRoster(EnterpriseRoster(0, this), 3)) }
        index?.iot?.run { list.add(convertIot(this, 1)) }
        index?.inspection?.run { list.add(convertInspection(this, 1, false)) }
        // detail is attached to whichever card came first. If no card was built, the list stays
        // empty and detail is not used.
        if (list.size > 0) {
            list[0].data.extraInfo = index?.detail
        }
        return list
    }

    /**
     * Flattens team categories into a header bean (type 0) followed by team beans (type 1),
     * skipping categories with a null or empty teamList.
     */
    fun formatData(data: MutableList<HomeTeamCate>?): List<BaseMultiItemBean<*>> {
        if (data.isNullOrEmpty()) return arrayListOf()
        val cateList = mutableListOf<BaseMultiItemBean<*>>()
        data.filter {
            it.teamList?.isNotEmpty() == true
        }.forEach { cate ->
            cateList.add(BaseMultiItemBean(0, cate))
            // Clears isStart and isEnd on every team through newly built wrapper beans before the
            // flags are set below.
            cate.teamList?.map {
                BaseMultiItemBean(1, it)
            }?.toCollection(arrayListOf())?.takeIf { it.isNotEmpty() }?.forEach {
                it.data.isStart = false
                it.data.isEnd = false
            }
            cate.teamList?.map {
                BaseMultiItemBean(1, it)
            }?.toCollection(arrayListOf())?.let {

                // The filter above ensures the list is non-empty, so first() and last() do not
                // throw. A single team gets both flags.
                it.first().data.isStart = true
                it.last().data.isEnd = true
                cateList.addAll(it)
            }
        }
        return cateList
    }

    /**
     * Organizations (type 1) come before projects (type 0); empty or null lists add nothing.
     */
    fun convertProjectIndex(index: HomeProjectIndex, showPath: Boolean = false): MutableList<BaseMultiItemBean<*>> {
        val list: MutableList<BaseMultiItemBean<*>> = ArrayList()
        index.organizationList?.takeIf { it.isNotEmpty() }?.apply {
            list.addAll(this.map { BaseMultiItemBean(1, it) })
        }
        index.projectList?.takeIf { it.isNotEmpty() }?.map {
            // Sets orgPathName on the project objects themselves, so hiding the path also changes
            // the caller's data.
            it.orgPathName = if (showPath) it.orgPathName else null
            it
        }?.apply {
            list.addAll(this.map { BaseMultiItemBean(0, it) })
        }

        return list
    }

    /**
     * Builds card id 7 from the index title, with one type-7 cell per list entry in three columns.
     */
    fun convertLeader(
        index: EnterpriseLeadIndex,
        itemType: Int = 1,
        showArrow: Boolean = true
    )
            : BaseMultiItemBean<WorkbenchItem> {
        val newData = index.list?.map { item ->
            WorkbenchDataItem(item.count, item.name, arrow = showArrow, url = item.url, type = 7)
        }?.toMutableList() ?: mutableListOf()

        return BaseMultiItemBean(
            itemType,
            WorkbenchItem(
                7,
                R.drawable.home_ic_index_safe_leader,
                index.title,
                3,
                "${Calendar.getInstance().get(Calendar.YEAR)}年记录",
                items = padToColumns(newData, 3),
            )
        )

    }

    /**
     * Like convertInspection but for card id 8 with type-8 cells; names are kept as they are and
     * the subtitle is empty.
     */
    fun convertProjectManagement(
        list: List<EnterpriseInspectionItem>,
        itemType: Int = 1,
        showArrow: Boolean = true,
    ): BaseMultiItemBean<WorkbenchItem> {
        val data = list.map { item ->
            WorkbenchDataItem(
                item.count,
                item.name,
                arrow = showArrow,
                url = item.url,
                type = 8,
            )
        }.toMutableList()
        return BaseMultiItemBean(
            itemType,
            WorkbenchItem(
                8,
                R.drawable.home_ic_index_project_manage,
                "项目管理手册",
                3,
                "",
                items = padToColumns(data, 3)
            )
        )
    }

}
