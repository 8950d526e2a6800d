/*
 * Fetches the project board and turns the returned ProjectDetail into an ordered list of labelled
 * ProjectDetailItem rows, which it stores back on the same object before passing it to the view.
 * Rows for code, type, state, responsible person, planned start and end, construct and build
 * companies, region and address are added in every case. Optional rows such as leader, initiation
 * time, actual start and end, completion percent, and the supervision, design and survey companies
 * appear only when their value is non-empty. Some rows carry extra data: a copy icon with the raw
 * id, a call icon with a phone number, or coordinates for the address.
 */
package com.pelnevik.building.home.presenter

import com.pelnevik.building.common.data.net.CommonSubscriber
import com.pelnevik.building.common.data.net.dataConvert
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.utils.sensitive
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.home.R
import com.pelnevik.building.home.contract.ProjectDetailContract
import com.pelnevik.building.home.data.net.AppRetrofitHelper
import com.pelnevik.building.home.data.protocol.ProjectDetail
import com.pelnevik.building.home.data.protocol.ProjectDetailItem
import com.dortanor.base.core.ext.rxSchedulerHelper
import com.dortanor.base.core.presenter.RxPresenter
import javax.inject.Inject

/**
 * 项目详情
 */
class ProjectDetailPresenter @Inject constructor(private val mRetrofitHelper: AppRetrofitHelper) : RxPresenter<ProjectDetailContract.View>(),
    ProjectDetailContract.Presenter {

    /**
     * Shows progress first; the mView!! calls throw if no view is attached.
     */
    override fun loadData() {
        mView?.showProgress()
        // The map runs on each converted ProjectDetail, so the view receives an object whose list
        // is already built.
        addSubscribe(mRetrofitHelper.requestProjectBoard().rxSchedulerHelper(mView!!).dataConvert().map {
            buildDetailItems(it)
        }.subscribeWith(object : CommonSubscriber<ProjectDetail>(mView!!) {
            override fun onNext(detail: ProjectDetail) {
                mView?.setData(detail)
            }
        }))
    }

    companion object {
        /**
         * Mutates and returns the same instance it receives; row order in the list is display
         * order.
         */
        private fun buildDetailItems(project: ProjectDetail): ProjectDetail {
            val list = arrayListOf<ProjectDetailItem>()
            list.add(
                ProjectDetailItem(
                    "项目ID",
                    if ((project.projectId?.length ?: 0) > 8) {
                        // Only ids longer than 8 characters go through sensitive, with bounds 4
                        // and length minus 4; a 12-character id gives sensitive(4, 8), and ids of
                        // 8 or fewer are shown as they are.
                        project.projectId.sensitive(4, (project.projectId?.length ?: 0) - 4)
                    } else {
                        project.projectId
                    },
                    phone = project.projectId,
                    icon = R.drawable.home_ic_project_board_copy
                )
            )
            list.add(ProjectDetailItem("项目编码", project.code))
            list.add(ProjectDetailItem("项目类型", project.typeName))
            list.add(ProjectDetailItem("项目状态", project.stateLabel))
            // The phone is that of the first user whose username equals the responsible name; it
            // stays null when the name is empty, users is null, or no user matches.
            val phone: String? = if (!project.responsibleUserName.isNullOrEmpty()) {
                project.users?.firstOrNull { it.username == project.responsibleUserName }?.phone
            } else {
                null
            }
            list.add(
                ProjectDetailItem(
                    "项目负责人",
                    project.responsibleUserName,
                    phone = phone,
                    icon = if (!phone.isNullOrEmpty()) R.drawable.home_ic_project_detail_call_phone else -1
                )
            )
            if (!project.projectLeaderName.isNullOrEmpty()) {
                list.add(ProjectDetailItem("项目主管领导", project.projectLeaderName))
            }
            val format = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING
            // Planned start and end rows are always added, even when formatting gives an empty
            // string, unlike the actual-time rows below.
            list.add(ProjectDetailItem("预计开工时间", format.timeFormat(project.startTime)))
            list.add(ProjectDetailItem("预计完工时间", format.timeFormat(project.endTime)))

            val pitchTime = format.timeFormat(project.projectInitiationTime)
            if (pitchTime.isNotEmpty()) {
                list.add(ProjectDetailItem("立项时间", pitchTime))
            }
            val realStartTime = format.timeFormat(project.realStartTime)
            if (realStartTime.isNotEmpty()) {
                list.add(ProjectDetailItem("实际开工时间", realStartTime))
            }
            if (!project.projectCompletionPercent.isNullOrEmpty()) {
                // The percent value is shown as given with "%" appended, so "75" becomes "75%".
                list.add(ProjectDetailItem("完工百分比", project.projectCompletionPercent + "%"))
            }
            val realEndTime = format.timeFormat(project.realEndTime)
            if (realEndTime.isNotEmpty()) {
                list.add(ProjectDetailItem("实际完工时间", realEndTime))
            }
            list.add(ProjectDetailItem("建设单位", project.constructCompany))
            list.add(ProjectDetailItem("施工单位", project.buildCompany))
            if (!project.supervisionCompany.isNullOrEmpty()) {
                list.add(ProjectDetailItem("监理单位", project.supervisionCompany))
            }
            if (!project.designCompany.isNullOrEmpty()) {
                list.add(ProjectDetailItem("设计单位", project.designCompany))
            }
            if (!project.surveyCompany.isNullOrEmpty()) {
                list.add(ProjectDetailItem("勘察单位", project.surveyCompany))
            }
            list.add(ProjectDetailItem("项目地区", project.region))
            // The address row alone carries latitude and longitude next to its text.
            list.add(ProjectDetailItem("项目详细地址", project.address, project.latitude, project.longitude))
            // Overwrites any existing list on the project with the rows built here.
            project.list = list
            return project
        }
    }
}
