/*
 * Contract for the team list. loadData fills setData with team categories, and switchTeam changes
 * the current project and reports the new UserInfo. quitTeam leaves a team.
 */
package com.pelnevik.building.home.contract

import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.home.data.protocol.HomeTeamCate
import com.dortanor.base.core.presenter.IBasePresenter
import com.dortanor.base.core.presenter.view.IBaseView

interface HomeTeamContract {
    interface Presenter : IBasePresenter<View> {
        fun loadData()
        fun switchTeam(projectId: String)
        /**
         * quitSuccess takes a flag of the same name, which tells the view whether it left the team
         * it was in.
         */
        fun quitTeam(teamId: String, currentTeam: Boolean)
    }

    interface View : IBaseView {
        fun setData(list: MutableList<HomeTeamCate>)
        fun switchSuccess(userInfo: UserInfo)
        fun quitSuccess(currentTeam: Boolean)
    }
}
