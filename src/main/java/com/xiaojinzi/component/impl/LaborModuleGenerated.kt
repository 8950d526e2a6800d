/*
 * Registers the labor module with the component framework by subclassing ModuleImpl and answering
 * each of its init and destroy hooks with fixed values. Only the router hook has real content:
 * initRouterList builds 59 RouterBean entries, each tying one URL under the labor host to one
 * activity class, and two of those entries attach a named page interceptor. Every other hook
 * returns an empty list or map or has an empty body. As a result, the module adds no lifecycle
 * callbacks, fragments, SPI services, regex routes, degrade rules or interceptor classes of its
 * own. The class has no fields, so its hooks share no state. The only outside input is the
 * configured default scheme that prefixes every route URL.
 */
package com.xiaojinzi.component.impl

import android.app.Application

import androidx.annotation.Keep

import com.pelnevik.building.labor.ui.activity.LaborAccessIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborAccessListActivity
import com.pelnevik.building.labor.ui.activity.LaborAccessMultiManageActivity
import com.pelnevik.building.labor.ui.activity.LaborAgreementIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceCheckActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordActivity
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordTabActivity
import com.pelnevik.building.labor.ui.activity.LaborBlacklistAddActivity
import com.pelnevik.building.labor.ui.activity.LaborCredentialsAddActivity
import com.pelnevik.building.labor.ui.activity.LaborCredentialsDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborCredentialsListActivity
import com.pelnevik.building.labor.ui.activity.LaborCredentialsTypeActivity
import com.pelnevik.building.labor.ui.activity.LaborDeviceIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseSalarySignedActivity
import com.pelnevik.building.labor.ui.activity.LaborExamineActivity
import com.pelnevik.building.labor.ui.activity.LaborExamineDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborExamineRejectActivity
import com.pelnevik.building.labor.ui.activity.LaborOrganizationActivity
import com.pelnevik.building.labor.ui.activity.LaborPresentIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborPresentListActivity
import com.pelnevik.building.labor.ui.activity.LaborPresentMultiManageActivity
import com.pelnevik.building.labor.ui.activity.LaborPresentPersonActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillOverseasActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterOcrActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterQuickActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectActivity
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterAttendanceActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterInfoActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterListActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterMultiManageActivity
import com.pelnevik.building.labor.ui.activity.LaborRosterSearchActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryDownloadActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillMultipleActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillPersonActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryOrganizationActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollSignedActivity
import com.pelnevik.building.labor.ui.activity.LaborSalaryUploadActivity
import com.pelnevik.building.labor.ui.activity.LaborTagChooseActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddMultipleActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingIndexActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingOrganizationActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeAddActivity
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeDetailActivity
import com.pelnevik.building.labor.ui.activity.LaborWageComplaintActivity
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno
import com.xiaojinzi.component.anno.support.ModuleApplicationAnno
import com.xiaojinzi.component.application.IApplicationLifecycle
import com.xiaojinzi.component.bean.PageInterceptorBean
import com.xiaojinzi.component.bean.RouterBean
import com.xiaojinzi.component.bean.RouterDegradeBean
import com.xiaojinzi.component.impl.interceptor.InterceptorBean

import kotlin.reflect.KClass

@ModuleApplicationAnno
@ComponentGeneratedAnno
@Keep
class LaborModuleGenerated : ModuleImpl() {
    
    override fun getModuleName(): String {
        return "labor"
    }
    
    /**
     * Returns the constant 0 on every call. Nothing in this class reads or changes the value, so
     * the module's priority never depends on runtime state.
     */
    override fun getPriority(): Int {
        return 0
    }
    
    /**
     * Creates a new empty list on each call, so this module hands the framework no
     * IApplicationLifecycle objects. Any startup work for the labor screens therefore does not run
     * through this hook.
     */
    override fun initApplication(): List<IApplicationLifecycle> {
        return emptyList()
    }
    
    /**
     * Has an empty body, and destroyFragment further down is empty too. This module registers no
     * fragments, so there is nothing for the destroy side to undo, and the two bodies stay
     * consistent with each other.
     */
    override fun initFragment() {
    }
    
    /**
     * Maps interceptor names to interceptor classes, and here the map is empty. The names
     * location.permission and camera.permission, which two routes in initRouterList refer to, are
     * not defined in this module's own map. Anyone looking for the code behind those names will
     * not find it in this class.
     */
    override fun initInterceptor(): Map<String, KClass<out RouterInterceptor>> {
        return emptyMap()
    }
    
    /**
     * Receives the Application but never uses it, and no services are set up. destroySpi below is
     * likewise empty, so creation and teardown stay balanced at nothing.
     */
    override fun initSpi(application: Application) {
    }
    
    /**
     * Empty counterpart of initSpi. It has nothing to release because initSpi creates nothing.
     */
    override fun destroySpi() {
    }
    
    /**
     * Returns an empty list, so this module adds no interceptor that would apply to every route.
     * The only interceptors it asks for are the two per-page entries attached to single routes in
     * initRouterList.
     */
    override fun initGlobalInterceptor(): List<InterceptorBean> {
        return emptyList()
    }
    
    /**
     * Empty counterpart of initFragment. This module keeps no fragment registrations, so teardown
     * has nothing to remove.
     */
    override fun destroyFragment() {
    }
    
    /**
     * Returns an empty map, so none of this module's routes are matched by pattern. Every labor
     * route is one of the fixed URLs built in initRouterList, and a path that differs even
     * slightly from those strings gets no entry from this module.
     */
    override fun initRegExRouterMap(): Map<String,RouterBean> {
        return emptyMap()
    }
    
    /**
     * Returns an empty list, so this module declares no degrade rules for any of its routes.
     */
    override fun initRouterDegrade(): List<RouterDegradeBean> {
        return emptyList()
    }
    
    /**
     * Builds the module's whole route table: 59 entries, each naming a distinct activity class
     * imported above. A new list is created on each call, so callers can't change the table by
     * changing one returned list. Entries appear in no grouped order; related screens such as the
     * salary pages are spread through the list. To add a screen, import its activity and add a
     * RouterBean with a path that no other entry uses.
     */
    override fun initRouterList(): List<RouterBean> {
        val defaultScheme = Component.requiredConfig().defaultScheme;
        // Each RouterBean takes five arguments, in this order: an empty string, the full URL, a
        // Chinese text naming the screen, a list of PageInterceptorBean, and the activity's
        // KClass. The naming text is not unique; registerIndex and register/ocr share the same
        // text, so it can't serve as a key. Only attendance/index and attendance/check pass a
        // non-empty interceptor list, each with one bean built from 0 and a permission name. Paths
        // mix nested forms like roster/info with flat ones like rosterMultiManage. The trailing
        // commas are valid Kotlin and let entries be added or reordered freely.
        return listOf(
            
            RouterBean(
                "",
                "${defaultScheme}://labor/register/fillOverseas",
                "劳务-人员录入-外籍人员录入",
                emptyList(),
                LaborRegisterFillOverseasActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/presentMultiManage",
                "劳务-实时概况-批量管理",
                emptyList(),
                LaborPresentMultiManageActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingOrganization",
                "劳务-教育培训-组织机构界面",
                emptyList(),
                LaborTrainingOrganizationActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/training",
                "劳务-教育培训-首页界面",
                emptyList(),
                LaborTrainingIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/present/list",
                "劳务-实时概况-明细界面",
                emptyList(),
                LaborPresentListActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/registerIndex",
                "劳务-人员录入",
                emptyList(),
                LaborRegisterIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/presentEnterprise",
                "劳务-企业-实名制界面",
                emptyList(),
                LaborEnterpriseIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/wageComplaintDetail",
                "花名册-投诉详情",
                emptyList(),
                LaborWageComplaintActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/attendance/recordDeep",
                "考勤流水-下探界面",
                emptyList(),
                LaborAttendanceRecordTabActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/present",
                "劳务-实时在场-首页界面",
                emptyList(),
                LaborPresentIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingTypeDetail",
                "劳务-教育培训-类别明细界面",
                emptyList(),
                LaborTrainingTypeDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/accessList",
                "劳务-进出场管理-人员列表",
                emptyList(),
                LaborAccessListActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/attendance/index",
                "劳务-考勤-首页界面",
                listOf(
                    
                    PageInterceptorBean(
                        0,
                        "location.permission",
                    ),
                    
                ),
                LaborAttendanceIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster/info",
                "劳务-人员-基本信息界面",
                emptyList(),
                LaborRosterInfoActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/register/ocr",
                "劳务-人员录入",
                emptyList(),
                LaborRegisterOcrActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster/addBlacklist",
                "劳务-花名册-加入黑名单界面",
                emptyList(),
                LaborBlacklistAddActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster/search",
                "劳务-人员-搜索界面",
                emptyList(),
                LaborRosterSearchActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/credentialsAdd",
                "实名制-资格证书新增",
                emptyList(),
                LaborCredentialsAddActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingAdd",
                "劳务-教育培训-新增界面",
                emptyList(),
                LaborTrainingAddActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/device",
                "劳务-考勤设备管理",
                emptyList(),
                LaborDeviceIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/present/person",
                "劳务-实时在场-人员预警",
                emptyList(),
                LaborPresentPersonActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/examine",
                "工人-人员审批",
                emptyList(),
                LaborExamineActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/credentialsType",
                "资格证书-类型页面",
                emptyList(),
                LaborCredentialsTypeActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryIndex",
                "劳务-工资管理-首页界面",
                emptyList(),
                LaborSalaryIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryUpload",
                "劳务-工资管理-上传签字版工资表",
                emptyList(),
                LaborSalaryUploadActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryFill",
                "劳务-工资管理-工资填报界面",
                emptyList(),
                LaborSalaryFillActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/register",
                "劳务-通用录入",
                emptyList(),
                LaborRegisterActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/credentialsList",
                "劳务-资格证书-列表界面",
                emptyList(),
                LaborCredentialsListActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster/attendance",
                "花名册-最新考勤界面",
                emptyList(),
                LaborRosterAttendanceActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/organization",
                "劳务-组织机构",
                emptyList(),
                LaborOrganizationActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/accessMultiManage",
                "劳务-进出场管理-批量管理",
                emptyList(),
                LaborAccessMultiManageActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/examineReject",
                "工人-人员审批驳回原因",
                emptyList(),
                LaborExamineRejectActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryDetail",
                "劳务-工资管理-工资详情界面",
                emptyList(),
                LaborSalaryDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/register/fill",
                "劳务-人员录入-完善信息",
                emptyList(),
                LaborRegisterFillActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingTypeAdd",
                "劳务-教育培训-类别新增界面",
                emptyList(),
                LaborTrainingTypeAddActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingDetail",
                "劳务-教育培训-明细界面",
                emptyList(),
                LaborTrainingDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/attendance/record",
                "考勤流水界面",
                emptyList(),
                LaborAttendanceRecordActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/rosterMultiManage",
                "劳务-批量处理在离岗状态",
                emptyList(),
                LaborRosterMultiManageActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryOrganization",
                "劳务-工资管理-组织机构筛选界面",
                emptyList(),
                LaborSalaryOrganizationActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryFillMultiple",
                "劳务-工资管理-工资填报",
                emptyList(),
                LaborSalaryFillMultipleActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryPayroll",
                "劳务-工资管理-查看工资表",
                emptyList(),
                LaborSalaryPayrollActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryFillPerson",
                "劳务-工资管理-增补人员",
                emptyList(),
                LaborSalaryFillPersonActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryPayrollSigned",
                "劳务-工资管理-查看签字版工资表",
                emptyList(),
                LaborSalaryPayrollSignedActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/credentialsDetail",
                "劳务-资格证书-详细界面",
                emptyList(),
                LaborCredentialsDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingType",
                "劳务-教育培训-管理培训类型界面",
                emptyList(),
                LaborTrainingTypeActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/rosterAgreement",
                "劳务-用工协议-首页",
                emptyList(),
                LaborAgreementIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/tagChoose",
                "劳务-标签选择",
                emptyList(),
                LaborTagChooseActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster",
                "劳务-花名册-首页界面",
                emptyList(),
                LaborRosterIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/registerRejectDetail",
                "人员录入-人员详情",
                emptyList(),
                LaborRegisterRejectDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/salaryDownload",
                "劳务-工资管理-下载已编制工资表",
                emptyList(),
                LaborSalaryDownloadActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/registerReject",
                "人员录入-被拒绝列表",
                emptyList(),
                LaborRegisterRejectActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/register/quick",
                "劳务-人员录入-快速录入",
                emptyList(),
                LaborRegisterQuickActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/enterpriseSalarySigned",
                "劳务-企业-工资-签字材料",
                emptyList(),
                LaborEnterpriseSalarySignedActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/accessIndex",
                "劳务-进出场管理-首页界面",
                emptyList(),
                LaborAccessIndexActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/roster/list",
                "劳务-花名册-信息界面",
                emptyList(),
                LaborRosterListActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/trainingAddMultiple",
                "劳务-教育培训-批量新增界面",
                emptyList(),
                LaborTrainingAddMultipleActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/examineDetail",
                "工人-人员审批详情",
                emptyList(),
                LaborExamineDetailActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/attendance/check",
                "考勤-打卡界面",
                listOf(
                    
                    PageInterceptorBean(
                        0,
                        "camera.permission",
                    ),
                    
                ),
                LaborAttendanceCheckActivity::class
            ),
            
            RouterBean(
                "",
                "${defaultScheme}://labor/attendance/area",
                "劳务-考勤-考勤区域界面",
                emptyList(),
                LaborAttendanceAreaActivity::class
            ),
            
        )
    }

}
