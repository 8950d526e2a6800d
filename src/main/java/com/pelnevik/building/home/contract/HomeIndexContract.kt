/*
 * Presenter and view pair for the home index screen. Through the presenter the view fetches
 * project or enterprise home data, records module use, reads badge counts, uploads a file for a
 * person check and turns photos into a PDF. Results come back through the View setters. Every View
 * method has an empty default body, so a screen overrides only the callbacks it needs and the rest
 * do nothing.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.home.data.protocol.AppItem
import com.pelnevik.building.home.data.protocol.ConferenceCount
import com.pelnevik.building.home.data.protocol.EnterpriseGeneral
import com.pelnevik.building.home.data.protocol.EnterpriseInspectionItem
import com.pelnevik.building.home.data.protocol.EnterpriseIot
import com.pelnevik.building.home.data.protocol.EnterpriseLeadIndex
import com.pelnevik.building.home.data.protocol.EnterpriseRoster
import com.pelnevik.building.home.data.protocol.HomeIndex
import com.pelnevik.building.home.data.protocol.RosterBaseInfo
import com.pelnevik.building.home.data.protocol.SupplierIndex
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView
import java.io.File

interface HomeIndexContract {
    interface Presenter : IBasePresenter<View> {
        /**
         * init defaults to true; setHomeIndex takes an init flag of the same name, which lets the
         * view tell a first load from a reload.
         */
        fun requestHomeIndex(init: Boolean = true)
        fun requestEnterpriseIndex(init: Boolean = true)
        /**
         * The matching view callback, addModuleRecordSuccess, also takes an AppItem.
         */
        fun requestModuleOperate(appItem: AppItem)
        /**
         * The view side is setBadgeCount, which takes two counts: items under review and rejected
         * items.
         */
        fun requestBadgeCount()
        fun uploadAndCheckPerson(file: File)
        /**
         * Takes a list of picked photos; setPdfFile is the view callback that receives a single
         * File.
         */
        fun convertPdfAndUpload(list: List<Photo>)
    }

    interface View : IBaseView {
        fun setHomeIndex(init: Boolean, index: HomeIndex) {}
        fun setEnterpriseComprehensive(comprehensive: List<EnterpriseInspectionItem>) {}
        fun setEnterpriseGeneral(general: EnterpriseGeneral) {}
        fun setEnterpriseLeader(leader: EnterpriseLeadIndex) {
        }

        fun setEnterpriseIot(iot: EnterpriseIot) {

        }

        fun setEnterpriseConference(count: ConferenceCount) {
        }

        fun setEnterpriseInspection(inspection: MutableList<EnterpriseInspectionItem>) {
        }

        fun setEnterpriseManagement(list: MutableList<EnterpriseInspectionItem>) {

        }

        fun switchTeamSuccess() {}
        fun addModuleRecordSuccess(appItem: AppItem) {}

        fun showProgressLoading() {}
        fun setEnterpriseRoster(roster: EnterpriseRoster) {
        }

        fun setPdfFile(file: File) {}

        fun setBadgeCount(underReviewCount: Int, rejectCount: Int) {}


        /**
         * The index is nullable, so implementations must handle a missing supplier index.
         */
        fun setEnterpriseSupplierCount(index: SupplierIndex?) {

        }

        fun setRosterInfo(roster: RosterBaseInfo) {


        }
    }
}
