/*
 * Collects a wage-arrears complaint form, checks it and hands it to the presenter as an
 * ApiComplaint. The area picker is built only after the presenter delivers province data to
 * setProvinceData, which flattens the tree into parallel province, city and district lists. Start
 * and end date pickers bound each other through startCalendar and endCalendar. Submitting from the
 * menu runs submit(), which stops at the first missing or invalid field. On success,
 * complaintSuccess closes the screen.
 */
package com.pelnevik.building.user.ui.activity

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckedTextView

import com.bigkoo.pickerview.view.BasePickerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createMultipleOptionsPicker
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.utils.IdCardUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.user.R
import com.pelnevik.building.user.contract.UserComplaintContract
import com.pelnevik.building.user.data.api.ApiComplaint
import com.pelnevik.building.user.presenter.UserComplaintPresenter
import com.dortanor.base.core.ext.rxViewClick
import com.xiaojinzi.component.anno.RouterAnno

import dagger.hilt.android.AndroidEntryPoint

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Calendar
import java.util.Locale

/**
 * 欠薪投诉界面.
 */
@AndroidEntryPoint
@RouterAnno(
        host = "user",
        path = "complaint",
        desc = "用户-欠薪投诉界面"
)
/**
 * Acts as the view side of UserComplaintContract: the presenter calls back into showProgress,
 * hideProgress, showError, setProvinceData and complaintSuccess, while this class calls
 * loadProvinceData and complaint on mPresenter.
 */
class UserComplaintActivity : Hilt_UserComplaintActivity<UserComplaintPresenter>(), UserComplaintContract.View {
    /**
     * 选择的开始时间.
     */
    private var startCalendar: Calendar? = null

    /**
     * 选择的结束时间.
     */
    private var endCalendar: Calendar? = null

    /**
     * 所属地区选择器.
     */
    private var areaPicker: OptionsPickerView<ProvinceItem>? = null

    /**
     * 省.
     */
    private var provinceCode: String? = null

    /**
     * 市.
     */
    private var cityCode: String? = null

    /**
     * 区.
     */
    private var districtCode: String? = null

    /**
     * 所属地区选择.
     */
    private val projectAreaLayout: LinearLayout by lazy {
        // Each view field below is looked up once, on first access, so none of them may be touched
        // before the layout from getLayout has been set.
        findViewById(R.id.ll_project_area)
    }

    /**
     * 政府投资选择.
     */
    private val governmentInvestmentCheck: AppCompatCheckedTextView by lazy {
        findViewById(R.id.governmentInvestment)
    }

    /**
     * 开始时间.
     */
    private val startTime: TextView by lazy {
        findViewById(R.id.startTime)
    }

    /**
     * 结束时间.
     */
    private val endTime: TextView by lazy {
        findViewById(R.id.endTime)
    }

    /**
     * 所属地区.
     */
    private val projectArea: TextView by lazy {
        findViewById(R.id.projectArea)
    }

    /**
     * 项目名称.
     */
    private val projectName: EditText by lazy {
        findViewById(R.id.tv_project_name)
    }

    /**
     * 项目地址.
     */
    private val projectAddress: EditText by lazy {
        findViewById(R.id.tv_project_address)
    }

    /**
     * 反映人姓名.
     */
    private val reflectorName: EditText by lazy {
        findViewById(R.id.tv_reflector_name)
    }

    /**
     * 反映人电话.
     */
    private val reflectorMobile: EditText by lazy {
        findViewById(R.id.tv_reflector_mobile)
    }

    /**
     * 反映人身份证.
     */
    private val idCard: EditText by lazy {
        findViewById(R.id.tv_id_card)
    }

    /**
     * 欠薪人数.
     */
    private val wageNumber: EditText by lazy {
        findViewById(R.id.tv_wage_number)
    }

    /**
     * 欠薪金额.
     */
    private val wageAmount: EditText by lazy {
        findViewById(R.id.tv_wage_amount)
    }

    /**
     * 欠薪基本情况.
     */
    private val wageDescription: EditText by lazy {
        findViewById(R.id.et_wage_description)
    }

    /**
     * 欠薪反映途径.
     */
    private val channelGroup: RadioGroup by lazy {
        findViewById(R.id.rg_channel)
    }

    /**
     * 欠薪反映途径详细说明.
     */
    private val channelDescription: EditText by lazy {
        findViewById(R.id.et_channel_description)
    }

    /**
     * 施工单位.
     */
    private val constructionUnit: EditText by lazy {
        findViewById(R.id.tv_construction_unit)
    }

    /**
     * 总包单位.
     */
    private val totalPackage: EditText by lazy {
        findViewById(R.id.tv_total_package)
    }

    /**
     * 总包项目经理.
     */
    private val totalPackageManager: EditText by lazy {
        findViewById(R.id.tv_total_package_manager)
    }

    /**
     * 专业承包人.
     */
    private val subPackage: EditText by lazy {
        findViewById(R.id.tv_sub_package)
    }

    /**
     * 所属班组.
     */
    private val team: EditText by lazy {
        findViewById(R.id.tv_team)
    }

    /**
     * Earliest selectable date for both pickers: midnight on January 1 three years before the
     * current year, e.g. in year Y it is Y-3-01-01 00:00:00.000.
     */
    private val minCalendar: Calendar by lazy {
        Calendar.getInstance().apply {
            set(Calendar.YEAR, get(Calendar.YEAR) - 3)
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    /**
     * Captured on first access and never refreshed, so the upper bound of both pickers stays at
     * that moment for the life of the screen.
     */
    private val nowCalendar: Calendar by lazy {
        Calendar.getInstance()
    }

    /**
     * 省数据
     */
    private val provinces: MutableList<ProvinceItem> = mutableListOf()

    /**
     * 市数据
     */
    private val cities: MutableList<List<ProvinceItem>> = mutableListOf()

    /**
     * 区数据
     */
    private val districts: MutableList<List<List<ProvinceItem>>> = mutableListOf()

    /**
     * Shows a toast and closes the screen once the presenter reports that the complaint was
     * accepted.
     */
    override fun complaintSuccess() {
        toast("提交成功!")
        finish()
    }

    override fun getLayout(): Int {
        return R.layout.user_activity_complaint
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun initEventAndData() {
    }

    override fun initListeners() {
        // Province data is requested only while no picker exists. Later clicks reuse the built
        // picker and hide the keyboard first so it does not cover the picker.
        projectAreaLayout.rxViewClick {
            if (null == areaPicker) {
                mPresenter.loadProvinceData(mContext)
            } else {
                InputMethodUtil.hiddenInputMethod(mContext)
                areaPicker?.show()
            }
        }
        governmentInvestmentCheck.rxViewClick {
            // The checked state is flipped by hand, because a CheckedTextView does not toggle
            // itself when clicked.
            governmentInvestmentCheck.toggle()
        }
        startTime.rxViewClick {
            // The start date may range from minCalendar up to the chosen end date, or up to now
            // while no end date is set.
            showDatePicker(startTime, startCalendar, minCalendar, endCalendar ?: nowCalendar)
        }
        endTime.rxViewClick {
            // The end date may range from the chosen start date, or from minCalendar while no
            // start is set, up to now.
            showDatePicker(endTime, endCalendar, startCalendar ?: minCalendar, nowCalendar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.user_menu_submit, menu)
        // Returning true makes the inflated submit menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                // The submit item is consumed here; every other item goes to the default handling.
                submit()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Builds the three parallel lists the options picker needs, so that cities[i] and
     * districts[i][j] line up with provinces[i]. After this, showAreaPicker builds the picker and
     * shows it straight away.
     */
    override fun setProvinceData(list: MutableList<ProvinceItem>) {
        provinces.addAll(list)
        list.forEachIndexed { index, province ->
            if (province.list == null) {
                province.list = mutableListOf()
            }
            //兼容市数据为空的情况
            if (province.list?.isEmpty() == true) {
                // A province with no cities gets a single placeholder with empty name and code.
                // The second column then always has an entry, and provinces[i].list[options2] in
                // showAreaPicker stays in range.
                province.list = mutableListOf(ProvinceItem("", ""))
            }
            // The same list object is stored in cities, so the placeholder added above is what the
            // picker shows and what the selection callback reads back.
            cities.add(index, province.list!!)
            val tempD: MutableList<List<ProvinceItem>> = mutableListOf()
            province.list?.forEachIndexed { index, city ->
                if (city.list == null) {
                    city.list = mutableListOf()
                }
                //兼容区数据为空的情况
                if (city.list?.isEmpty() == true) {
                    // The same placeholder rule applies one level down, so every city has at least
                    // one district entry for the third column.
                    city.list = mutableListOf(ProvinceItem("", ""))
                }
                tempD.add(index, city.list!!)
            }
            districts.add(index, tempD)
        }
        showAreaPicker()
    }

    override fun showError(code: Int, msg: String) {
        toast(msg)
    }

    override fun showProgress() {
        showLoading()
    }

    /**
     * 显示日期选择器.
     */
    private fun showDatePicker(view: TextView, initDate: Calendar?, minDate: Calendar?, maxDate: Calendar?) {
        // The keyboard is hidden first so it does not sit over the picker.
        InputMethodUtil.hiddenInputMethod(mContext)
        val pickView: BasePickerView = createDatePicker(
                current = initDate,
                start = minDate,
                end = maxDate
        ) { date, v ->
            (v as TextView).text = TimeFormatUtils.getTime(date.time, TimeFormatUtils.DATE_FORMAT_DATE)
            // Which calendar to update is decided by comparing the callback view with startTime.
            // Any other view is treated as the end time.
            if (v == startTime) {
                if (startCalendar == null) {
                    startCalendar = Calendar.getInstance()
                }
                // The start is cut to midnight, so when it later serves as the end picker's lower
                // bound, the whole start day can still be picked.
                startCalendar?.apply {
                    timeInMillis = date.time
                    set(Calendar.HOUR_OF_DAY, 0)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
            } else {
                if (endCalendar == null) {
                    endCalendar = Calendar.getInstance()
                }
                // The end keeps the full time value of the picked date; only the start is cut to
                // midnight.
                endCalendar?.apply {
                    timeInMillis = date.time
                }
            }
        }
        pickView.show(view)
    }

    /**
     * 显示地区选择器.
     */
    private fun showAreaPicker() {
        // The callback reads the selection back through provinces[...].list rather than through
        // cities and districts. This works because setProvinceData stored those very same lists.
        areaPicker = createMultipleOptionsPicker(
                "所属地区",
                provinces,
                cities,
                districts
        ) { options1: Int, options2: Int, options3: Int, _: View ->
            val province = provinces[options1]
            val city = provinces[options1].list?.get(options2)
            val district = provinces[options1].list?.get(options2)?.list?.get(options3)
            provinceCode = province.code
            // When a placeholder is picked, cityCode or districtCode becomes the placeholder's
            // empty code rather than null.
            cityCode = city?.code
            districtCode = district?.code
            val sb = StringBuilder()
            sb.append(province.name)
            // The city name is skipped when it repeats the province name or is empty, e.g.
            // province "A" with a placeholder city and district shows just "A".
            if (province.name != city?.name && !city?.name.isNullOrEmpty()) {
                sb.append(" ").append(city?.name)
            }
            if (!district?.name.isNullOrEmpty()) {
                sb.append(" ").append(district?.name)
            }
            projectArea.text = sb.toString()
        }
        areaPicker?.showPicker(mContext, projectArea)
    }

    /**
     * 提交数据.
     */
    private fun submit() {
        val projectName = projectName.text.toString()
        // Checks run in form order. The first empty required field shows a toast and aborts, so
        // nothing is sent until all of them pass.
        if (projectName.isEmpty()) {
            toast("请输入项目名称")
            return
        }
        val projectAddress = projectAddress.text.toString()
        if (projectAddress.isEmpty()) {
            toast("请输入项目地址")
            return
        }
        val projectArea = projectArea.text.toString()
        // Only the displayed area text is checked, not the stored codes.
        if (projectArea.isEmpty()) {
            toast("请选择所属地区")
            return
        }
        val reflectorName = reflectorName.text.toString()
        if (reflectorName.isEmpty()) {
            toast("请输入反映人姓名")
            return
        }
        val reflectorMobile = reflectorMobile.text.toString()
        if (reflectorMobile.isEmpty()) {
            toast("请输入反映人电话")
            return
        }
        // The ID is lowercased with the default locale before validation, so a typed "X" is
        // checked and sent as "x".
        val idCard = idCard.text.toString().lowercase(Locale.getDefault())
        if (idCard.isEmpty()) {
            toast("请输入反映人身份证号码")
            return
        }
        if (!IdCardUtil.isIDCard(idCard)) {
            toast("身份证号码有误,请检查后重新输入")
            return
        }
        val wageNumber = wageNumber.text.toString()
        if (wageNumber.isEmpty()) {
            toast("请输入欠薪人数")
            return
        }
        // Only whole numbers in Int range pass, e.g. "12" gives 12, while "1.5" or "99999999999"
        // gives null and shows the error toast.
        val wageCount = wageNumber.toIntOrNull()
        if (wageCount == null) {
            toast("欠薪人数有误,请检查后重新输入")
            return
        }
        val wageAmount = wageAmount.text.toString()
        if (wageAmount.isEmpty()) {
            toast("请输入欠薪金额")
            return
        }
        val startTime = startTime.text.toString()
        if (startTime.isEmpty()) {
            toast("请选择发生时间")
            return
        }
        val endTime = endTime.text.toString()
        if (endTime.isEmpty()) {
            toast("请选择结束时间")
            return
        }
        val wageDescription = wageDescription.text.toString()
        if (wageDescription.isEmpty()) {
            toast("请填写欠薪基本情况")
            return
        }
        // -1 is RadioGroup's value for no checked button.
        if (channelGroup.checkedRadioButtonId == -1) {
            toast("请选择欠薪反映途径")
            return
        }
        // The label of the checked button, not its id, is what gets submitted as the channel.
        val channelButton: RadioButton = findViewById(channelGroup.checkedRadioButtonId)
        val channelDescription = channelDescription.text.toString()
        if (channelDescription.isEmpty()) {
            toast("请填写详细说明")
            return
        }
        // These five fields and the investment flag are optional and are sent as entered, possibly
        // empty.
        val constructionUnit = constructionUnit.text.toString()
        val totalPackage = totalPackage.text.toString()
        val totalPackageManager = totalPackageManager.text.toString()
        val subPackage = subPackage.text.toString()
        val team = team.text.toString()
        val governmentInvestment = governmentInvestmentCheck.isChecked
        val complaint = ApiComplaint(
                projectName,
                projectAddress,
                provinceCode,
                cityCode,
                districtCode,
                governmentInvestment,
                reflectorName,
                reflectorMobile,
                idCard,
                wageCount,
                DecimalFormat("#.00", DecimalFormatSymbols(Locale.ROOT)).format(wageAmount.toBigDecimal()).toFloat(),
                startTime,
                endTime,
                wageDescription,
                channelButton.text.toString(),
                channelDescription,
                constructionUnit,
                totalPackage,
                totalPackageManager,
                subPackage,
                team
        )
        // Progress, errors and success come back through showProgress, hideProgress, showError and
        // complaintSuccess.
        mPresenter.complaint(complaint)
    }
}
