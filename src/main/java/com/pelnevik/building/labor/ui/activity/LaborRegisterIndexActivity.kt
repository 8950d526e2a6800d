/*
 * Entry screen for registering people. Three cards each open a labor registration route, and a
 * pending label opens the rejected list. On every resume it asks the presenter for badge counts,
 * and the presenter answers through setBadgeCount, which shows the label only when the reject
 * count is above zero.
 */
package com.pelnevik.building.labor.ui.activity

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.contract.LaborRegisterIndexContract
import com.pelnevik.building.labor.presenter.LaborRegisterIndexPresenter
import com.dortanor.base.core.ext.rxClick
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@RouterAnno(
    desc = "劳务-人员录入",
    host = "labor",
    path = "registerIndex",
)
class LaborRegisterIndexActivity :
    Hilt_LaborRegisterIndexActivity<LaborRegisterIndexPresenter>(),
    LaborRegisterIndexContract.View {

    private val ocrRegisterLayout: ConstraintLayout by lazy {
        findViewById(R.id.cl_ocr_register)
    }

    private val quickStartLayout: ConstraintLayout by lazy {
        findViewById(R.id.cl_quick_start)
    }

    private val overseasLayout: ConstraintLayout by lazy {
        findViewById(R.id.cl_overseas)
    }

    private val pendingView: TextView by lazy {
        findViewById(R.id.approvalPending)
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_index
    }

    override fun initEventAndData() {
        this.setAppBarLineVisibility(false)
    }

    override fun initListeners() {
        ocrRegisterLayout.rxClick {
            Router.with(mContext).host("labor").path("register").forward()
        }

        quickStartLayout.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("register/quick")
                .forward()
        }

        overseasLayout.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("register/fillOverseas")
                .forward()
        }

        pendingView.rxClick {
            Router.with(mContext)
                .host("labor")
                .path("registerReject")
                .forward()
        }
    }

    /**
     * Refreshes the counts each time the screen comes back to the front, including on return from
     * a registration screen.
     */
    override fun onResume() {
        super.onResume()

        mPresenter.requestBadgeCount()
    }

    /**
     * Only rejectCount affects the UI. A count of 0 hides the label, and any positive count is
     * formatted into its text.
     */
    override fun setBadgeCount(underReviewCount: Int, rejectCount: Int) {
        pendingView.visible {
            rejectCount > 0
        }
        pendingView.text = getString(R.string.labor_register_reject_count_format, rejectCount)
    }
}
