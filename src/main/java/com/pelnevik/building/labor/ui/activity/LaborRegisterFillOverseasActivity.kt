/*
 * Collects and submits the registration form for a foreign worker, either as a new entry or as an
 * edit of the roster entry passed in the intent. Every picker, chooser and upload callback writes
 * its value into one shared request object, formInfo, and mirrors the chosen label into a view.
 * submitForm then checks both the views and formInfo before handing formInfo to the presenter. The
 * presenter answers through the View callbacks: dictionary, station and work-type lists, warning
 * config, uploaded photo and document URLs, age and permission checks, and error codes. Click
 * handlers store photoType or attachmentRequestCode before they open a sheet, and later result
 * handlers read that value to decide where the picked file goes.
 */
package com.pelnevik.building.labor.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.view.TimePickerView
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.ObsUrlUtil
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createOptionsPicker
import com.pelnevik.building.common.ext.fileName
import com.pelnevik.building.common.ext.getSafe
import com.pelnevik.building.common.ext.gone
import com.pelnevik.building.common.ext.isVisible
import com.pelnevik.building.common.ext.issueFormat
import com.pelnevik.building.common.ext.lacksPermissions
import com.pelnevik.building.common.ext.length
import com.pelnevik.building.common.ext.loadRound
import com.pelnevik.building.common.ext.requestStorage
import com.pelnevik.building.common.ext.resetHintColor
import com.pelnevik.building.common.ext.showPicker
import com.pelnevik.building.common.ext.storagePermissions
import com.pelnevik.building.common.ext.supportKnowTypeSuffix
import com.pelnevik.building.common.ext.timeFormat
import com.pelnevik.building.common.ext.toast
import com.pelnevik.building.common.ext.visible
import com.pelnevik.building.common.ui.activity.PdfReaderActivity
import com.pelnevik.building.common.utils.IdCardSheetUtil
import com.pelnevik.building.common.utils.IdCardUtil
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.contract.LaborRegisterFillOverseasContract
import com.pelnevik.building.labor.data.api.ApiRegisterFillOverseas
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAgeCheck
import com.pelnevik.building.labor.data.protocol.LaborDictionary
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.pelnevik.building.labor.data.protocol.LaborPermissionCheck
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.pelnevik.building.labor.presenter.LaborRegisterFillOverseasPresenter
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.dortanor.base.core.ext.dp2px
import com.dortanor.base.core.ext.rxClick
import com.dortanor.base.core.ext.setDrawableRelative
import com.dortanor.base.core.rx.RxBus
import com.dortanor.base.core.utils.SpanUtils
import com.dortanor.base.core.utils.UriUtils
import com.xiaojinzi.component.anno.RouterAnno
import com.xiaojinzi.component.impl.Router
import com.xiaojinzi.component.impl.intentResultCodeMatchCall
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 劳务-人员录入-外籍人员录入
 */

@RouterAnno(
    host = "labor",
    path = "register/fillOverseas",
    desc = "劳务-人员录入-外籍人员录入"
)
@AndroidEntryPoint
@SuppressLint("CheckResult")
class LaborRegisterFillOverseasActivity :
        Hilt_LaborRegisterFillOverseasActivity<LaborRegisterFillOverseasPresenter>(),
        LaborRegisterFillOverseasContract.View {

    /**
     * Read from the "TYPE" extra and 0 when the extra is absent. Only fillResult reads it: 0
     * selects the new-entry toast and any other value selects the edit toast.
     */
    private val type by lazy { intent.getIntExtra("TYPE", 0) }
    /**
     * The roster entry being edited, or null for a new registration. On API 33 and later the typed
     * overload is used. Older devices use the deprecated overload with a safe cast, so a missing
     * or differently typed extra yields null instead of throwing.
     */
    private val rosterInfo by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("BEAN", LaborRosterInfo::class.java)
        else
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("BEAN") as? LaborRosterInfo
    }

    /**
     * The identity-section views below are looked up inside this container rather than the whole
     * window, and each lookup runs once, on first access.
     */
    private val idInfoLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_id_info) }

    private val nationalityView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_nationality) }
    private val credentialTypeView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_id_type) }
    private val nameInput by lazy { idInfoLayout.findViewById<EditText>(R.id.tv_name) }
    private val sexView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_sex) }
    private val numberInput by lazy { idInfoLayout.findViewById<EditText>(R.id.tv_number) }
    private val birthView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_birth) }
    private val issueTimeView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_issue_time) }
    private val frontPhotoView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_photo_front) }
    private val frontDeleteView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_front_delete) }
    private val backPhotoView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_photo_back) }
    private val backDeleteView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_back_delete) }

    private val personalArrowView by lazy { findViewById<ImageView>(R.id.iv_arrow_personal) }
    private val personalInfoLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_personal_info) }
    private val avatarView by lazy { personalInfoLayout.findViewById<ImageView>(R.id.iv_photo_near) }
    private val avatarDeleteView by lazy { personalInfoLayout.findViewById<ImageView>(R.id.iv_photo_delete) }
    private val personTypeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_person_type) }
    private val workTypeTitleView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_type_title) }
    private val workTypeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_type) }
    private val workTypeLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_work_type) }
    private val postTitleView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_post_title) }
    private val postView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_post) }
    private val postLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_post) }
    private val organizationLayout by lazy { personalInfoLayout.findViewById<LinearLayout>(R.id.ll_organization) }
    private val organizationView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_organization) }
    private val mobileInput by lazy { personalInfoLayout.findViewById<EditText>(R.id.tv_mobile) }
    private val religionLayout by lazy { personalInfoLayout.findViewById<LinearLayout>(R.id.ll_religious_belief) }
    private val hometownView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_hometown) }
    private val hometownLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_hometown) }
    private val workStatusLayout by lazy { personalInfoLayout.findViewById<ConstraintLayout>(R.id.cl_work_status) }
    private val workStatusView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_status) }
    private val workStatusLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_work_status) }
    private val leaveTimeLayout by lazy { personalInfoLayout.findViewById<ConstraintLayout>(R.id.cl_leave_time) }
    private val leaveTimeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_leave_time) }

    private val agreementArrowView by lazy { findViewById<ImageView>(R.id.iv_arrow_agreement) }
    private val entryAgreementTitleView by lazy { findViewById<TextView>(R.id.tv_entry_agreement_title) }
    private val entryAgreementView by lazy { findViewById<TextView>(R.id.tv_entry_agreement) }
    private val departureAgreementTitleView by lazy { findViewById<TextView>(R.id.tv_departure_agreement_title) }
    private val departureAgreementView by lazy { findViewById<TextView>(R.id.tv_departure_agreement) }
    private val contractAttachmentTitleView by lazy { findViewById<TextView>(R.id.tv_contract_attachment_title) }
    private val contractAttachmentView by lazy { findViewById<TextView>(R.id.tv_contract_attachment) }

    // 提交表单信息
    private val formInfo by lazy { ApiRegisterFillOverseas() }

    /**
     * Image preview helper shared by the three photo slots. onBackPressedSupport gives it the
     * first chance to consume the back key.
     */
    private val imageWatcher by lazy { WatcherHelper.init(mContext) }
    /**
     * The labels come from dictionary at the moment the picker is first accessed. setDictionary
     * stores the dictionary before touching this picker, so that path builds it with the loaded
     * list. Selecting index i writes the code of item i to formInfo and its label to the anchor
     * view. An index outside the list changes nothing, because getSafe yields null and the let
     * block is skipped.
     */
    private val nationalityPicker by lazy {
        createOptionsPicker(items = dictionary?.nationality?.map { it.value }) { i, view ->
            dictionary?.nationality?.getSafe(i)?.let {
                formInfo.nationality = it.code
                (view as TextView).text = it.value
            }
        }
    }

    /**
     * Same pattern as nationalityPicker, but it fills formInfo.credentialType from the
     * credentialType dictionary list.
     */
    private val credentialTypePicker by lazy {
        createOptionsPicker(items = dictionary?.credentialType?.map { it.value }) { i, view ->
            dictionary?.credentialType?.getSafe(i)?.let {
                formInfo.credentialType = it.code
                (view as TextView).text = it.value
            }
        }
    }

    /**
     * Labels come from a string array, not from the dictionary. fillFromRoster maps the roster's
     * numeric sex back through this same list.
     */
    private val sexList by lazy { resources.getStringArray(R.array.labor_array_sex).toList() }
    private val sexPicker by lazy {
        createOptionsPicker(items = sexList) { i, _ ->
            val sex = sexList.getSafe(i) ?: return@createOptionsPicker
            // The list index itself is stored as the sex value, not a code. For example, picking
            // the second label stores 1.
            formInfo.sex = i
            sexView.text = sex
        }
    }

    // 出生日期
    private val minBirthdayCalendar by lazy {
        // Lower bound of the birthday picker: 1 January 1954 at midnight, since Calendar months
        // start at 0. Milliseconds are cleared as well, so the bound is an exact instant.
        val selectedDate = Calendar.getInstance().apply {
            set(1954, 0, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
        selectedDate
    }
    /**
     * Holds the birthday picker's current selection. It starts at now and is overwritten on every
     * pick and by fillFromRoster, so reopening the picker shows the last chosen date.
     */
    private val birthdayCalendar by lazy { Calendar.getInstance() }
    /**
     * Allows dates from minBirthdayCalendar up to the time this picker is first built, because the
     * end Calendar is captured once at lazy creation.
     */
    private val birthdayPicker: TimePickerView by lazy {
        createDatePicker(
                start = minBirthdayCalendar,
                current = birthdayCalendar,
                end = Calendar.getInstance()
        ) { date, _ ->
            val birth = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
            // The same instant is formatted twice: the slanted pattern for the label and
            // DATE_FORMAT_DATE for the request field.
            val birthdayFormat = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(date.time)
            birthView.text = birth
            formInfo.birthday = birthdayFormat
            birthdayCalendar.timeInMillis = date.time
        }
    }

    /**
     * Current selection of the expiry picker. fillFromRoster overwrites it only when the roster
     * has an expiry time; otherwise it stays at now.
     */
    private val issueDateCalendar by lazy { Calendar.getInstance() }
    /**
     * Together with issueEndCalendar, this limits the expiry picker to 1 January 2000 through 1
     * January 2099.
     */
    private val issueStartCalendar by lazy {
        Calendar.getInstance().apply {
            set(2000, 0, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }
    private val issueEndCalendar by lazy {
        Calendar.getInstance().apply {
            set(2099, 0, 1, 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }
    }

    private val issueDatePicker by lazy {
        createDatePicker(
                start = issueStartCalendar,
                current = issueDateCalendar,
                end = issueEndCalendar
        ) { date, _ ->
            val issueTime = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
            val issueTimeFormat = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(date.time)
            issueTimeView.text = issueTime
            // The date shown in the issue-time view is stored as formInfo.expiredAt, and
            // submitForm reports this view as 证件过期时间 when it is empty.
            formInfo.expiredAt = issueTimeFormat
            issueDateCalendar.timeInMillis = date.time
        }
    }

    /**
     * Picking the person type that is already set returns early, so the work type, post and
     * organization entered for it are kept. Any other choice goes through applyPersonType.
     */
    private val personTypePicker by lazy {
        createOptionsPicker(items = dictionary?.personType?.map { it.value }) { i, view ->
            dictionary?.personType?.getSafe(i)?.let {
                if (formInfo.personType == it.code) {
                    return@createOptionsPicker
                }
                applyPersonType(it, view)
            }
        }
    }

    /**
     * initListeners shows this picker against hometownView, so the callback's view is that text
     * view and receives the religion label. fillFromRoster fills the same view from the roster's
     * religion.
     */
    private val religionPicker by lazy {
        createOptionsPicker(items = dictionary?.religion?.map { it.value }) { i, view ->
            dictionary?.religion?.getSafe(i)?.let {
                formInfo.religion = it.code
                (view as TextView).text = it.value
            }
        }
    }

    /**
     * The working-status dictionary entry is a plain list of labels. Index i maps to status i + 1,
     * so the first label gives 1 and the second gives 2. Only index 1 (status 2) shows the
     * leave-date row, and updateLeaveState then refreshes the required-attachment icons for the
     * new status.
     */
    private val workingStatusPicker by lazy {
        createOptionsPicker(items = dictionary?.workingStatus) { i, view ->
            formInfo.workingStatus = i + 1
            (view as TextView).text = dictionary?.workingStatus?.getSafe(i)
            updateLeaveState(i == 1)
        }
    }

    /**
     * The leave date has no lower bound and ends at the time the picker is first built. Unlike
     * birthday and expiry, its selection is not kept in a Calendar between openings.
     */
    private val leaveDatePicker by lazy {
        createDatePicker(
                current = null,
                start = null,
                end = Calendar.getInstance()
        ) { date, _ ->
            val leaveTime = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
            val leaveTimeFormat = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(date.time)
            leaveTimeView.text = leaveTime
            formInfo.leaveDate = leaveTimeFormat
        }
    }

    /**
     * Assigned only by setDictionary with a non-null value. The lazy pickers read it when they are
     * first created.
     */
    private var dictionary: LaborDictionary? = null

    // 提示弹窗
    private var dialog: MaterialDialog? = null

    // 弹出底部弹窗
    private var idCardSheet: BottomSheetDialog? = null

    // 附件底部弹出框
    private var attachmentDialog: BottomSheetDialog? = null

    // 工种列表
    private var workTypeGroups: List<DictionaryGroup>? = null

    // 职位列表
    private var stationGroups: List<DictionaryGroup>? = null

    // 当前所选附件的请求码
    private var attachmentRequestCode = -1

    // 当前所选证件照
    private var photoType = -1

    /**
     * Assigned by setWarningConfig. refreshWarningIcons and submitForm check isInitialized before
     * reading it, and refreshWarningIcons asks the presenter again while it is still unset.
     */
    private lateinit var warningConfig: LaborWarningConfig

    /**
     * The action reads 提交 for a new entry and 保存 when the roster carries a laborId. This is the
     * same test submitForm uses to choose between the update path and the new-entry path.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_register, menu)
        menu.changeTitle(title = if (rosterInfo?.laborId.isNullOrEmpty()) "提交" else "保存")
        return true
    }

    /**
     * Only the submit action is handled and consumed here; any other item falls through to the
     * base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_submit -> {
                submitForm()
                return true
            }
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("CheckResult")
    override fun initListeners() {

        nationalityView.rxClick {
            nationalityPicker.showPicker(mContext, it)
        }

        credentialTypeView.rxClick {
            credentialTypePicker.showPicker(mContext, it)
        }

        sexView.rxClick {
            sexPicker.showPicker(mContext, it)
        }

        birthView.rxClick {
            InputMethodUtil.hiddenInputMethod(mContext)
            birthdayPicker.show(birthView)
        }

        issueTimeView.rxClick {
            InputMethodUtil.hiddenInputMethod(mContext)

            issueDatePicker.show(issueTimeView)
        }

        // An empty slot records photoType 0 and opens the capture sheet, and setPhoto later fills
        // the slot matching that value. A filled slot opens the image preview instead.
        frontPhotoView.rxClick {
            val img = formInfo.identityFrontPhoto
            if (img.isNullOrEmpty()) {
                // 打开证件照选择
                photoType = 0
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, frontPhotoView, img)
            }
        }
        backPhotoView.rxClick {
            val img = formInfo.identityBackPhoto
            if (img.isNullOrEmpty()) {
                // 打开证件照选择
                photoType = 1
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, backPhotoView, img)
            }
        }
        // photoType 2 targets the near photo. It must be set before the sheet opens, because
        // compressAndUploadPhoto reads it only when the picked image comes back.
        avatarView.rxClick {
            val img = formInfo.avatar
            if (img.isNullOrEmpty()) {
                // 打开照片选择
                photoType = 2
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, avatarView, img)
            }
        }
        // Deleting clears the request field and restores the placeholder, so the next tap on the
        // slot opens the capture sheet again instead of the preview.
        avatarDeleteView.rxClick {
            formInfo.avatar = null
            avatarView.setImageResource(R.drawable.common_ic_image_add)
            avatarDeleteView.visibility = View.GONE
        }
        frontDeleteView.rxClick {
            formInfo.identityFrontPhoto = null
            frontPhotoView.setImageResource(R.drawable.common_ic_image_add)
            frontDeleteView.visibility = View.GONE
        }
        backDeleteView.rxClick {
            formInfo.identityBackPhoto = null
            backPhotoView.setImageResource(R.drawable.common_ic_image_add)
            backDeleteView.visibility = View.GONE
        }
        // Codes 1008, 1009 and 1010 select the entry agreement, departure agreement and contract
        // attachment in showAttachmentSheet, onActivityResult and setDocument.
        entryAgreementView.rxClick {
            attachmentRequestCode = 1008
            showAttachmentSheet()
        }
        departureAgreementView.rxClick {
            attachmentRequestCode = 1009
            showAttachmentSheet()
        }
        contractAttachmentView.rxClick {
            attachmentRequestCode = 1010
            showAttachmentSheet()
        }

        nationalityView.resetHintColor()
        credentialTypeView.resetHintColor()
        nameInput.resetHintColor()
        sexView.resetHintColor()
        numberInput.resetHintColor()
        birthView.resetHintColor()
        issueTimeView.resetHintColor()
        personTypeView.resetHintColor()
        workTypeView.resetHintColor()
        organizationView.resetHintColor()
        mobileInput.resetHintColor()

        personTypeView.rxClick { personTypePicker.showPicker(mContext, it) }
        // The work-type list is requested at start-up. If it has not arrived yet, the tap requests
        // it again, and setWorkTypeList opens the chooser when that reply has its redirect flag
        // set.
        workTypeView.rxClick {
            if (workTypeGroups == null) {
                mPresenter.requestWorkTypeList(true, true)
            } else {
                openWorkTypeChooser()
            }
        }
        postView.rxClick {
            if (stationGroups == null) {
                mPresenter.requestStationList(true, true)
            } else {
                openStationChooser()
            }
        }
        // The organization list depends on person type, which is sent as TYPE. A tap before a
        // person type is chosen only shows a hint. The result carries the organization as the DATA
        // parcelable and its display name as TITLE.
        organizationLayout.rxClick {
            if (formInfo.personType == null) {
                toast(R.string.labor_register_person_type_needed)
            } else {
                Router.with(mContext)
                        .host("labor")
                        .path("organization")
                        .putString("TYPE", formInfo.personType ?: "20")
                        .requestCodeRandom()
                        .intentResultCodeMatchCall(RESULT_OK)
                        .observeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                                result!!.getParcelableExtra("DATA", LaborOrganization::class.java)
                            else
                                @Suppress("DEPRECATION")
                                result!!.getParcelableExtra<Parcelable>("DATA") as? LaborOrganization

                            val name = result.getStringExtra("TITLE")
                            // The id comes from the parcelable and the label from the separate
                            // TITLE string. If DATA is missing, the id becomes null while the name
                            // is still shown.
                            updateWorkTeam(data?.orgId, name)
                        }, { })
            }
        }
        workStatusView.rxClick { workingStatusPicker.showPicker(mContext, it) }
        leaveTimeView.rxClick {
            InputMethodUtil.hiddenInputMethod(mContext)
            leaveDatePicker.show(leaveTimeView)
        }
        // The whole religion row opens the picker, and hometownView is passed as the anchor whose
        // text shows the chosen religion.
        religionLayout.rxClick { religionPicker.showPicker(mContext, hometownView) }
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_fill_overseas
    }

    /**
     * A new entry starts with working status 1. An edit first copies the roster into views and
     * formInfo, so later dictionary and config replies see the roster's codes and status. The
     * section arrows are hidden unconditionally.
     */
    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        personalArrowView.gone()
        agreementArrowView.gone()
        // 默认在职状态
        if (rosterInfo == null) {
            formInfo.workingStatus = 1
        } else {
            val info = rosterInfo!!
            fillFromRoster(info)
        }

        // The station and work-type requests here carry no redirect, so their replies are only
        // cached. A later tap then opens the chooser without another request.
        mPresenter.requestDictionary(mContext, true)
        mPresenter.requestStationList() // 请求职位
        mPresenter.requestWorkTypeList() // 请求工种
        mPresenter.getWarningConfig()
    }

    /**
     * Shows the toast chosen by type, posts a BaseEvent with id 8001 and no payload on RxBus, then
     * closes the screen.
     */
    override fun fillResult() {
        toast(if (type == 0) "提交成功！" else "编辑成功！")
        RxBus.post(BaseEvent<Any>(8001L, null))
        finish()
    }

    /**
     * Caches the station list. With redirect set, the chooser opens immediately, which completes a
     * tap made before the list had loaded.
     */
    override fun setStationList(list: List<DictionaryGroup>, redirect: Boolean) {
        this.stationGroups = list
        if (redirect) {
            openStationChooser()
        }
    }

    /**
     * stationGroups is non-null on both call paths: the click checks it, and setStationList
     * assigns it first. The chooser receives the groups as DATA and returns the picked
     * DictionaryItem as BEAN. Only a non-null item changes stationCode and the label, and stream
     * errors are dropped.
     */
    private fun openStationChooser() {
        Router
                .with(mContext)
                .host("labor")
                .path("tagChoose")
                .requestCodeRandom()
                .putString("TITLE", "职位选择")
                .putParcelableArrayList("DATA", ArrayList(stationGroups!!))
                .intentResultCodeMatchCall(RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val station = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        result!!.getParcelableExtra("BEAN", DictionaryItem::class.java)
                    else
                        @Suppress("DEPRECATION")
                        result!!.getParcelableExtra<Parcelable>("BEAN") as? DictionaryItem

                    if (station != null) {
                        formInfo.stationCode = station.code
                        postView.text = station.value
                    }
                }, { })
    }

    override fun setWorkTypeList(list: List<DictionaryGroup>, redirect: Boolean) {
        this.workTypeGroups = list
        if (redirect) {
            openWorkTypeChooser()
        }
    }

    /**
     * Mirrors openStationChooser for work types. workTypeGroups is non-null on both call paths,
     * and a picked item sets worktypeCode and the label.
     */
    private fun openWorkTypeChooser() {
        Router
                .with(mContext)
                .host("labor")
                .path("tagChoose")
                .requestCodeRandom()
                .putString("TITLE", "工种选择")
                .putParcelableArrayList("DATA", ArrayList(workTypeGroups!!))
                .intentResultCodeMatchCall(RESULT_OK)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    val workType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        result!!.getParcelableExtra("BEAN", DictionaryItem::class.java)
                    else
                        @Suppress("DEPRECATION")
                        result!!.getParcelableExtra<Parcelable>("BEAN") as? DictionaryItem

                    if (workType != null) {
                        formInfo.worktypeCode = workType.code
                        workTypeView.text = workType.value
                    }
                }, { })
    }

    /**
     * type follows the photoType values set in the click handlers: 0 front, 1 back, 2 near photo.
     * Any other value is ignored. The URL is stored as given and drawn with 6 dp rounded corners,
     * and the slot's delete button appears.
     */
    override fun setPhoto(face: String, type: Int) {
        when (type) {
            0 -> {
                formInfo.identityFrontPhoto = face
                frontDeleteView.visible()
                frontPhotoView.loadRound(face, dp2px(6f))
            }
            1 -> {
                formInfo.identityBackPhoto = face
                backDeleteView.visible()
                backPhotoView.loadRound(face, dp2px(6f))
            }
            2 -> {
                formInfo.avatar = face
                avatarDeleteView.visible()
                avatarView.loadRound(face, dp2px(6f))
            }
        }
    }

    /**
     * Codes 1008 to 1010 come from the PDF picker and 1011 to 1013 from album images converted to
     * PDF. Each pair writes the same field, and the label shows the file name derived from the
     * stored object URL.
     */
    override fun setDocument(result: ObsResult, type: Int) {
        when (type) {
            1008, 1011 -> {
                formInfo.entryAgreement = result.objectUrl
                entryAgreementView.text = formInfo.entryAgreement?.fileName(true)
            }
            1009, 1012 -> {
                formInfo.departureAgreement = result.objectUrl
                departureAgreementView.text = formInfo.departureAgreement?.fileName(true)
            }
            1010, 1013 -> {
                formInfo.contractAttachment = result.objectUrl
                contractAttachmentView.text = formInfo.contractAttachment?.fileName(true)
            }
        }
    }

    /**
     * Refreshing at once makes the required icons appear as soon as the config arrives, including
     * when refreshWarningIcons itself asked for it.
     */
    override fun setWarningConfig(warningConfig: LaborWarningConfig) {
        this.warningConfig = warningConfig
        refreshWarningIcons()
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    override fun showError(code: Int, msg: String) {
        when (code) {
            // 20805 offers to submit anyway with isForceEnter = 1. 20806 only shows the message. Any
            // other code becomes a toast.
            20805 -> showContinueDialog(msg)
            20806 -> showErrorDialog(msg)
            else -> {
                toast(msg)
            }
        }
    }

    // 显示表单错误
    private fun showErrorDialog(msg: String) {
        // Any dialog held in dialog is cancelled first. The new one is stored in the same field,
        // so only one is tracked and onDestroy can cancel it.
        MaterialDialogHelper.cancelShowingDialog(dialog)
        dialog = createDialog(
                getString(R.string.common_dialog_title),
                msg,
                positiveText = "确定"
        ).show()

    }

    // 字典表数据错误，给出重新获取的方式
    private fun showDictionaryError() {
        // Retrying asks for the dictionary again; another null reply lands back in this dialog
        // through setDictionary.
        MaterialDialogHelper.cancelShowingDialog(dialog)
        dialog = createDialog(
                getString(R.string.common_dialog_title),
                "获取配置信息失败",
                positiveText = "重新获取",
                onPositive = {
                    mPresenter.requestDictionary(mContext, true)
                }
        ).show()
    }

    // 提示信息并且可选择继续录入
    private fun showContinueDialog(msg: String) {
        MaterialDialogHelper.cancelShowingDialog(dialog)

        // Confirming resends the same formInfo with isForceEnter = 1.
        dialog = createDialog(
                getString(R.string.common_dialog_title),
                msg,
                positiveText = "继续录入",
                onPositive = {
                    formInfo.isForceEnter = 1
                    mPresenter.fillInfo(formInfo)
                },
                negativeText = "取消"
        ).show()
    }

    /**
     * Each roster value is copied into both its view and formInfo, so saving without changes
     * resends the stored values. The edit title is used only when laborId is non-empty.
     */
    private fun fillFromRoster(info: LaborRosterInfo) {
        // UUID 不为空，则进入编辑模式
        formInfo.uuid = info.laborId
        if (!formInfo.uuid.isNullOrEmpty()) {
            title = getString(R.string.labor_title_activity_labor_register_edit_overseas)
        }

        nationalityView.text = info.nationality?.value
        formInfo.nationality = info.nationality?.code
        credentialTypeView.text = info.credentialType?.value
        formInfo.credentialType = info.credentialType?.code
        nameInput.setText(info.name)
        formInfo.name = info.name

        // getSafe yields null for a null or out-of-range index. The label then stays empty and the
        // picker keeps its default selection, while formInfo.sex still takes the raw roster value.
        val sex = sexList.getSafe(info.sex)
        sexView.text = sex
        if (!sex.isNullOrEmpty()) {
            sexPicker.setSelectOptions(info.sex)
        }

        formInfo.sex = info.sex
        numberInput.setText(info.identityNumber)
        formInfo.identityNumber = info.identityNumber

        val format = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING
        birthView.text = format.timeFormat(info.birthday)
        // The birthday is shown slanted and stored in DATE_FORMAT_DATE. The picker calendar falls
        // back to 0L when the roster has no birthday.
        formInfo.birthday = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(info.birthday)
        birthdayCalendar.timeInMillis = info.birthday ?: 0L

        // The label uses issueFormat with the slanted pattern, while formInfo gets the
        // DATE_FORMAT_DATE string of the same time.
        issueTimeView.text = info.expiredAt.issueFormat(format)
        formInfo.expiredAt = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(info.expiredAt)
        info.expiredAt?.let {
            issueDateCalendar.timeInMillis = it
        }

        // 身份证正反面，头像
        if (!info.identityFrontPhoto.isNullOrEmpty()) {
            frontPhotoView.loadRound(info.identityFrontPhoto, dp2px(6f))
            frontDeleteView.visibility = View.VISIBLE
        }
        if (!info.identityBackPhoto.isNullOrEmpty()) {
            backPhotoView.loadRound(info.identityBackPhoto, dp2px(6f))
            backDeleteView.visibility = View.VISIBLE
        }
        if (!info.avatar.isNullOrEmpty()) {
            avatarView.loadRound(info.avatar, dp2px(6f))
            avatarDeleteView.visibility = View.VISIBLE
        }

        // The photo URLs are copied even when empty, but the delete buttons above appear only for
        // non-empty ones.
        formInfo.avatar = info.avatar
        formInfo.identityFrontPhoto = info.identityFrontPhoto
        formInfo.identityBackPhoto = info.identityBackPhoto

        // 人员性质
        formInfo.personType = info.personType?.code
        personTypeView.text = info.personType?.value
        // Order matters here. updatePersonType clears whichever of work type or post does not
        // apply, and may clear the organization, so those three are filled only after this call.
        updatePersonType(formInfo.personType)

        // 工种
        formInfo.worktypeCode = info.workType?.code
        workTypeView.text = info.workType?.value
        // 职位
        formInfo.stationCode = info.station?.code
        postView.text = info.station?.value
        // 组织机构
        formInfo.workTeamUuid = info.orgId
        organizationView.text = info.orgName

        mobileInput.setText(info.phone)
        formInfo.religion = info.religion?.code
        hometownView.text = info.religion?.value

        // 在职状态
        val isLeaveJob = info.workingStatus == 2
        hometownLine.visible()
        workStatusLayout.visible()
        workStatusView.visible()
        workStatusView.text = LaborConstant.WorkingStatus.workingStateName(info.workingStatus)

        // A leave date of null or 0 counts as none and gives null for both the display string and
        // the request string.
        val leaveTime = if (info.leaveDate == null || info.leaveDate == 0L) null else
            TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(info.leaveDate)
        val leaveTimeFormat = if (info.leaveDate == null || info.leaveDate == 0L) null else
            TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(info.leaveDate)

        // updateLeaveState(false) clears formInfo.leaveDate, so the leave date and working status
        // are written after this call.
        updateLeaveState(isLeaveJob, leaveTime)
        formInfo.workingStatus = info.workingStatus
        formInfo.leaveDate = leaveTimeFormat
        formInfo.entryAgreement = info.entryAgreement
        entryAgreementView.text = info.entryAgreement?.fileName(true)
        formInfo.departureAgreement = info.departureAgreement
        departureAgreementView.text = info.departureAgreement?.fileName(true)
        formInfo.contractAttachment = info.contractAttachment
        contractAttachmentView.text = info.contractAttachment?.fileName(true)
    }

    @SuppressLint("SetTextI18n")
    private fun updateLeaveState(isLeaveJob: Boolean, leaveTime: String? = null) {
        // Leaving the job shows the leave-date row. Returning to service hides it and clears its
        // text and date.
        workStatusLine.visible { isLeaveJob }
        leaveTimeLayout.visible { isLeaveJob }
        leaveTimeView.visible { isLeaveJob }
        if (isLeaveJob) {
            leaveTimeView.text = leaveTime
        } else {
            leaveTimeView.text = null
            formInfo.leaveDate = null
        }
        // Refreshing here keeps the attachment icons in step with a status chosen from the picker.
        refreshWarningIcons()
    }

    // 根据人员状态和人员性质刷新附件必填标识
    private fun refreshWarningIcons() {
        // Any status other than 1 or 2, including null, clears the entry and departure icons and
        // stops.
        if (formInfo.workingStatus != 1 && formInfo.workingStatus != 2) {
            entryAgreementTitleView.setDrawableRelative(-1)
            departureAgreementTitleView.setDrawableRelative(-1)
            return
        }
        // Without the config, this only asks the presenter. setWarningConfig calls back into this
        // method once the config arrives.
        if (!this::warningConfig.isInitialized) {
            mPresenter.getWarningConfig()
            return
        }
        val personType = formInfo.personType
        // With status 1 and a person type listed in mustEntryAgreementWithPersonType but not in
        // the contract list, only the entry title gets the required icon, and the contract and
        // departure icons are cleared. Status 2 clears the entry icon and sets the departure icon
        // by mustExitAgreementWithPersonType. An empty person type leaves all icons as they were.
        if (!personType.isNullOrEmpty()) {
            if (formInfo.workingStatus == 1) {
                departureAgreementTitleView.setDrawableRelative(-1)
                if (warningConfig.mustEntryAgreementWithPersonType.contains(personType)) {
                    entryAgreementTitleView.setDrawableRelative(R.drawable.common_ic_title_required)
                } else {
                    entryAgreementTitleView.setDrawableRelative(-1)
                }
                if (warningConfig.mustContractAttachmentWithPersonType.contains(personType)) {
                    contractAttachmentTitleView.setDrawableRelative(R.drawable.common_ic_title_required)
                    return
                }
                contractAttachmentTitleView.setDrawableRelative(-1)
                return
            }
            entryAgreementTitleView.setDrawableRelative(-1)
            if (warningConfig.mustExitAgreementWithPersonType.contains(personType)) {
                departureAgreementTitleView.setDrawableRelative(R.drawable.common_ic_title_required)
                return
            }
            departureAgreementTitleView.setDrawableRelative(-1)
        }
    }

    /**
     * The anchor view shows the label, and updatePersonType applies the code and its side effects.
     */
    private fun applyPersonType(item: DictionaryItem, view: View?) {
        (view as TextView).text = item.value
        updatePersonType(item.code)
    }

    /**
     * The test reads the old formInfo.personType, so it must run before the assignment below.
     * Example: switching "20" to "30" keeps the organization, while "20" to "10", "10" to "20" or
     * a first choice clears it. Type "10" shows the post row and clears the work type; every other
     * type shows the work type and clears the post.
     */
    private fun updatePersonType(personTypeCode: String?) {
        if (formInfo.personType == null
                || formInfo.personType == "10"
                || personTypeCode == "10"
        ) {
            // 清除组织机构显示
            updateWorkTeam(null, null)
        }

        formInfo.personType = personTypeCode
        val isOfficialPerson = personTypeCode == "10"
        // 人员性质为 10 时填写职位，否则填写工种
        val hasExclusiveFields = !isOfficialPerson

        // 工种
        workTypeTitleView.visible { hasExclusiveFields }
        workTypeView.visible { hasExclusiveFields }
        workTypeLine.visible { hasExclusiveFields }

        // 职位
        postTitleView.visible { !hasExclusiveFields }
        postView.visible { !hasExclusiveFields }
        postLine.visible { !hasExclusiveFields }

        if (!isOfficialPerson) {
            postView.text = null
            formInfo.stationCode = null
        } else {
            workTypeView.text = null
            formInfo.worktypeCode = null
        }
    }

    private fun updateWorkTeam(uuid: String?, name: String?) {
        organizationView.text = name
        formInfo.workTeamUuid = uuid
    }

    /**
     * The required-field checks only count empty fields and do not return. The specific checks
     * below (name, number, front photo, near photo) therefore toast first, and the summary toast
     * appears only when those pass.
     */
    private fun submitForm() {
        // 检查必填项
        var checkPassed = true
        var emptyName = ""
        var emptyCount = 0
        // Only the last empty label is kept. If the mobile field alone is empty, the toast names
        // 联系电话; with two or more empty fields the generic hint is shown instead.
        fun registerEmpty(name: String) {
            checkPassed = false
            emptyName = name
            emptyCount++
        }
        nationalityView.checkEmpty { registerEmpty("国籍") }
        credentialTypeView.checkEmpty { registerEmpty("证件类型") }
        nameInput.checkEmpty { registerEmpty("姓名") }
        sexView.checkEmpty { registerEmpty("性别") }
        numberInput.checkEmpty { registerEmpty("证件号") }
        birthView.checkEmpty { registerEmpty("出生日期") }
        issueTimeView.checkEmpty { registerEmpty("证件过期时间") }
        personTypeView.checkEmpty { registerEmpty("人员性质") }
        // The post is required for type "10" and the work type for any other type. Neither is
        // checked while no person type is set, which the 人员性质 check above already reports.
        if (formInfo.personType != null) {
            if (formInfo.personType == "10") {
                postView.checkEmpty { registerEmpty("职位") }
            } else {
                workTypeView.checkEmpty { registerEmpty("工种") }
            }
        }

        organizationView.checkEmpty { registerEmpty("组织机构") }
        mobileInput.checkEmpty { registerEmpty("联系电话") }
        // The status and leave-date rows are checked only while they are visible.
        if (workStatusLayout.isVisible()) {
            workStatusView.checkEmpty { registerEmpty("人员状态") }
        }

        if (leaveTimeLayout.isVisible()) {
            leaveTimeView.checkEmpty { registerEmpty("离岗时间") }
        }

        // 根据人员性质要求附件
        val personType = formInfo.personType
        // These rules mirror refreshWarningIcons. While the config has not loaded, no attachment
        // is required.
        if (this::warningConfig.isInitialized) {
            if (formInfo.workingStatus == 1 && !personType.isNullOrEmpty()) {
                if (warningConfig.mustEntryAgreementWithPersonType.contains(personType)) {
                    entryAgreementView.checkEmpty { registerEmpty("进场承诺书") }
                }

                if (warningConfig.mustContractAttachmentWithPersonType.contains(personType)) {
                    contractAttachmentView.checkEmpty { registerEmpty("劳动合同（用工协议）") }
                }
            }

            if (formInfo.workingStatus == 2 && !personType.isNullOrEmpty()) {
                if (warningConfig.mustExitAgreementWithPersonType.contains(personType)) {
                    departureAgreementView.checkEmpty { registerEmpty("出场承诺书") }
                }
            }
        }

        val name = nameInput.text.toString().trim()
        if (name.isEmpty()) {
            toast(R.string.labor_register_name)
            return
        }
        formInfo.name = name

        val idNumber = numberInput.text.toString().trim()
        if (idNumber.isEmpty()) {
            toast(R.string.labor_register_id_number)
            return
        } else if (IdCardUtil.isIDCard(idNumber)) {
            toast(R.string.labor_register_id_number_china_hint)
            return
        }
        formInfo.identityNumber = idNumber

        // The front credential photo and the near photo are required; the back photo is not
        // checked.
        if (formInfo.identityFrontPhoto.isNullOrEmpty()) {
            toast(R.string.labor_register_front_photo_overseas)
            return
        }

        if (formInfo.avatar.isNullOrEmpty()) {
            toast(R.string.labor_register_near_photo)
            return
        }

        if (!checkPassed) {
            if (emptyCount > 1) {
                toast(R.string.common_input_empty_hint)
            } else {
                toast(getString(R.string.common_input_empty_hint_with_content, emptyName))
            }
            return
        }

        // The phone is read only after every check has passed.
        val phone = mobileInput.text.toString().trim()
        formInfo.phone = phone

        // 处理上传文件的地址
        formInfo.entryAgreement = ObsUrlUtil.clear(formInfo.entryAgreement)
        formInfo.departureAgreement = ObsUrlUtil.clear(formInfo.departureAgreement)
        formInfo.contractAttachment = ObsUrlUtil.clear(formInfo.contractAttachment)

        // A roster with a laborId takes the permission-check update path. New entries are sent
        // with isForceEnter reset to 0, so only the continue dialog can set it to 1.
        if (!rosterInfo?.laborId.isNullOrEmpty()) {
            mPresenter.updateCheckPermission(formInfo)
        } else {
            formInfo.isForceEnter = 0
            mPresenter.fillInfo(formInfo)
        }
    }

    /**
     * When the preview is open, back goes to imageWatcher, and the activity handles it only when
     * the watcher does not consume it.
     */
    override fun onBackPressedSupport() {
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    /**
     * State 0 submits formInfo directly. Any other state hides progress and asks for confirmation,
     * showing the server message or a default over-age text when that message is empty.
     */
    override fun onCheckAge(info: ApiRegisterFillOverseas, check: LaborAgeCheck) {
        if (check.state == 0) {
            mPresenter.fillInfo(formInfo)
        } else {
            hideProgress()
            createDialog(
                    "提示",
                    check.message.takeUnless { it.isNullOrEmpty() } ?: "超龄用工，请确认是否提交？",
                    positiveText = "确认提交",
                    onPositive = {
                        mPresenter.fillInfo(formInfo)
                    },
                    negativeText = "取消"
            ).show()
        }
    }

    /**
     * When examineFlag is false the update is sent directly. When it is true the user must confirm
     * first, with the server message or a default re-approval text.
     */
    override fun onPermissionCheck(apiInfo: ApiRegisterFillOverseas, permission: LaborPermissionCheck) {
        if (!permission.examineFlag) {
            // 成员更新接口
            mPresenter.updateLaborInfo(apiInfo)
        }
        // 人员信息变更，需重新进行审批
        else {
            hideProgress()
            createDialog(
                    "提示",
                    permission.msg.takeUnless { it.isNullOrEmpty() } ?: "人员信息变更，需重新进行审批",
                    positiveText = "确认提交",
                    onPositive = {
                        mPresenter.updateLaborInfo(apiInfo)
                    },
                    negativeText = "取消"
            ).show()
        }
    }

    /**
     * A null dictionary only opens the retry dialog. Otherwise the dictionary is stored before any
     * picker is touched, because the lazy pickers read their labels from it at creation. Each
     * picker then preselects the roster's code, or index 0 for a new entry.
     */
    override fun setDictionary(dictionary: LaborDictionary?) {
        if (dictionary == null) {
            this.showDictionaryError()
            return
        }
        // 字典表数据
        this.dictionary = dictionary

        // 更新picker
        dictionary.nationality?.let {
            nationalityPicker.setSelectOptions(it.findIndexByCode(rosterInfo?.nationality?.code))
        }

        dictionary.credentialType?.let {
            credentialTypePicker.setSelectOptions(it.findIndexByCode(rosterInfo?.credentialType?.code))
        }

        dictionary.personType?.let {
            personTypePicker.setSelectOptions(it.findIndexByCode(rosterInfo?.personType?.code))
        }

        dictionary.religion?.let {
            religionPicker.setSelectOptions(it.findIndexByCode(rosterInfo?.religion?.code))
        }

        // Status s maps to index s - 1 and falls back to 0 when out of range. For example, status
        // 2 with two labels selects index 1, and status 3 with two labels selects 0.
        if (formInfo.workingStatus != null) {
            val size = dictionary.workingStatus?.size ?: 0
            val statusIndex = (formInfo.workingStatus ?: 1) - 1
            val index = if (statusIndex < size) statusIndex else 0
            workingStatusPicker.setSelectOptions(index)
        }

    }

    /**
     * This is a linear scan where the first match wins. A null or empty code, or no match, returns
     * 0, so the picker opens on its first item.
     */
    private fun List<DictionaryItem>.findIndexByCode(code: String?): Int {
        if (code.isNullOrEmpty())
            return 0

        for ((index, value) in this.withIndex()) {
            if (value.code == code) {
                return index
            }
        }
        return 0
    }

    /**
     * Cancels the tracked dialog before the activity is torn down.
     */
    override fun onDestroy() {
        MaterialDialogHelper.cancelShowingDialog(dialog)
        super.onDestroy()
    }

    /**
     * Cancelled results and results without data are ignored. Codes 1011 to 1013 are album images
     * to convert to PDF, 1008 to 1010 a picked document, 18 the ID camera and 1001 an album photo.
     */
    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK != resultCode || data == null) {
            return
        }

        when (requestCode) {
            in 1011..1013 -> {
                // Uses the typed overload on API 33 and later and the deprecated one before. A
                // null or empty list starts no conversion.
                val photos =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                        else
                            data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (!photos.isNullOrEmpty()) {
                    this.compressAndConvertPdf(photos, requestCode)
                }
            }
            in 1008..1010 -> {
                val selected = data.data
                if (selected != null) {
                    // 校验文件格式
                    val mimeType = contentResolver.getType(selected) ?: return
                    val suffix = supportKnowTypeSuffix[mimeType]
                    if (suffix.isNullOrEmpty()) {
                        toast(R.string.labor_salary_upload_error_type)
                        return
                    }
                    // 校验大小
                    if (selected.length(this) > 52428800L) {
                        toast(R.string.labor_salary_upload_size_limit)
                        return
                    }
                    // requestCode (1008 to 1010) is passed along, and the presenter answers
                    // through setDocument with the same code.
                    mPresenter.uploadDocument(mContext, selected, suffix, requestCode)
                }
            }
            18 -> {
                // The camera returns a file path, which is wrapped into a URI for the ImageItem.
                val file = IDCardCamera.getImagePath(data)
                val uri = UriUtils.file2Uri(File(file))
                this.compressAndUploadPhoto(ImageItem(file, uri, true))
            }
            1001 -> {
                // 从相册选择的图片，直接选取第一张
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                else
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (photos.isNullOrEmpty()) {
                    return
                }
                // Only the first photo is used, even if the album returned more.
                val photo = photos[0]
                this.compressAndUploadPhoto(ImageItem(photo.path, photo.uri))
            }
        }
    }

    // 压缩并且上传人员照片，证件照
    private fun compressAndUploadPhoto(uri: ImageItem) {
        // Runs on lifecycleScope, so the work is cancelled with the activity. The File is built on
        // the IO dispatcher. photoType is read only when uploadPhoto is called, so it must still
        // hold the slot chosen in the click handler.
        lifecycleScope.launch {
            showProgress()
            val compressFile = async(Dispatchers.IO) {
                File(uri.path)
            }
            val compressed = compressFile.await()
            hideProgress()
            mPresenter.uploadPhoto(compressed, photoType)
        }
    }

    // 压缩图片列表并且转换为pdf上传
    private fun compressAndConvertPdf(result: List<Photo>, requestCode: Int) {
        // The photos are handled one after another, because each async result is awaited before
        // the next starts. Each Photo's uri and path are overwritten in place with the file from
        // that step, and the original request code goes to the presenter so setDocument can map
        // it.
        lifecycleScope.launch {
            showProgress()
            val photos = result.map {
                val item = ImageItem(it.path, it.uri)
                val compressFile = async(Dispatchers.IO) {
                    File(item.path)
                }
                val compress = compressFile.await()
                it.uri = UriUtils.file2Uri(compress)
                it.path = compress.absolutePath
                it
            }

            hideProgress()
            mPresenter.convertPdfAndUpload(photos, requestCode)
        }
    }

    // 打开pdf选择
    private fun openPdfPicker(requestCode: Int) {
        // Opens the system document picker restricted to openable PDFs. The chosen URI returns to
        // onActivityResult under the given code, 1008 to 1010.
        val pdfIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pdfIntent.type = "application/pdf"
        pdfIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        startActivityForResult(pdfIntent, requestCode)
    }

    private fun showAttachmentSheet() {
        // Any previous sheet is dismissed and dropped, and a new sheet is built on every call from
        // the current attachmentRequestCode and stored file.
        if (attachmentDialog != null) {
            attachmentDialog?.dismiss()
            attachmentDialog = null
        }
        // Because && binds tighter than ||, each code is paired with its own field. For example,
        // code 1009 with a stored departure agreement gives true even if the other fields are
        // null.
        val isWatch = attachmentRequestCode == 1008 && formInfo.entryAgreement != null
                || attachmentRequestCode == 1009 && formInfo.departureAgreement != null
                || attachmentRequestCode == 1010 && formInfo.contractAttachment != null
        val bottomSheetDialog = IdCardSheetUtil.createAttachmentSheet(
                mContext,
                {
                    // 选择pdf文件
                    attachmentDialog?.dismiss()
                    openPdfPicker(attachmentRequestCode)
                },
                {
                    // 从相册选择图片，转换为pdf
                    attachmentDialog?.dismiss()
                    // Album selection uses 1011 to 1013, so onActivityResult treats the result as
                    // images to convert. An unexpected code gives -1.
                    val chosenCode = when (attachmentRequestCode) {
                        1008 -> 1011
                        1009 -> 1012
                        1010 -> 1013
                        else -> -1
                    }

                    // With all storage permissions granted, the album opens directly. Otherwise an
                    // explanation dialog comes first, and confirming it requests storage and then
                    // opens the album.
                    val missing = mContext.lacksPermissions(storagePermissions())
                    if (missing.isEmpty()) {
                        // 已包含权限
                        chooseImage(5, requestCode = chosenCode, isShowCamera = true)
                    } else {
                        onStoragePermissionResult(missing) { requestStorage { chooseImage(5, requestCode = chosenCode, isShowCamera = true) } }
                    }
                },
                isWatch
        ) {
            // The view callback opens the stored file for the current code in PdfReaderActivity
            // with the matching title. It does nothing when no file is stored.
            attachmentDialog?.dismiss()
            val file = when (attachmentRequestCode) {
                1008 -> formInfo.entryAgreement
                1009 -> formInfo.departureAgreement
                1010 -> formInfo.contractAttachment
                else -> null
            }
            val title = when (attachmentRequestCode) {
                1008 -> "进场承诺书（进场协议）"
                1009 -> "出场承诺书（出场协议）"
                1010 -> "劳动合同（用工协议）"
                else -> null
            }
            if (!file.isNullOrEmpty()) PdfReaderActivity.start(mContext, file, title)
        }

        attachmentDialog = bottomSheetDialog
        attachmentDialog?.show()
    }

    /**
     * After a heading line, each recognised missing permission adds one line, and any other
     * permission adds nothing. Confirming runs onGrant; cancelling does nothing.
     */
    private fun onStoragePermissionResult(missing: List<String>, onGrant: () -> Unit) {
        val message = arrayListOf<String>()
        message.add("上传人脸近照需要访问到您设备上的照片")
        missing.forEach {
            when (it) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> {
                    message.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                }
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    message.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                }
                Manifest.permission.READ_MEDIA_IMAGES -> {
                    message.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
                }

            }
        }

        mContext.createDialog(
                getString(R.string.common_dialog_permission_title),
                SpanUtils().append(message.joinToString("\n")).setFontSize(15, true).create(),
                GravityEnum.START,
                getString(R.string.common_ensure),
                { onGrant() },
                getString(R.string.common_cancel)
        ).show()
    }

    // 显示证件照选择弹出框
    private fun showIdCardSheet() {
        // The sheet is built once and reused on later taps. The photoType set by the caller before
        // this call decides which slot the result fills.
        if (idCardSheet == null) {
            idCardSheet = IdCardSheetUtil.createSheet(
                    mContext,
                    {
                        // 拍照
                        lifecycleScope.launch {
                            // The camera is opened from a coroutine on lifecycleScope, and the
                            // sheet is dismissed right after the launch is scheduled.
                            IDCardCamera.create(this@LaborRegisterFillOverseasActivity)
                                    .openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
                        }
                        idCardSheet?.dismiss()
                    },
                    {
                        // 从相册选择
                        chooseImage(1)
                        idCardSheet?.dismiss()
                    }
            )
        }
        idCardSheet?.show()
    }
}
