/*
 * Collects and submits one worker's registration form, prefilled either from an ID-card
 * recognition result for a new entry or from an existing roster record for editing. Every view
 * writes into one ApiRegisterFill, formInfo, which submitForm validates, completes from the
 * EditTexts and hands to the presenter. The presenter answers through the View callbacks:
 * dictionary, post and work type lists, warning config, uploaded photos and documents, the age and
 * permission checks, and the final result. Photos and attachments return through onActivityResult
 * and are compressed or turned into a PDF in coroutines before upload. Person type, working status
 * and warningConfig together decide which rows show and which agreements are required.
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
import com.bigkoo.pickerview.view.OptionsPickerView
import com.pelnevik.building.common.data.protocol.ImageItem
import com.pelnevik.building.common.data.protocol.ObsResult
import com.pelnevik.building.common.data.protocol.ProvinceItem
import com.pelnevik.building.common.event.BaseEvent
import com.pelnevik.building.common.ext.ObsUrlUtil
import com.pelnevik.building.common.ext.changeTitle
import com.pelnevik.building.common.ext.checkEmpty
import com.pelnevik.building.common.ext.chooseImage
import com.pelnevik.building.common.ext.createDatePicker
import com.pelnevik.building.common.ext.createDialog
import com.pelnevik.building.common.ext.createMultipleOptionsPicker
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
import com.pelnevik.building.common.utils.InputMethodUtil
import com.pelnevik.building.common.utils.MaterialDialogHelper
import com.pelnevik.building.common.utils.TimeFormatUtils
import com.pelnevik.building.common.widget.WatcherHelper
import com.pelnevik.building.common.widget.idcard.camera.IDCardCamera
import com.pelnevik.building.labor.R
import com.pelnevik.building.labor.constant.LaborConstant
import com.pelnevik.building.labor.contract.LaborRegisterFillContract
import com.pelnevik.building.labor.data.api.ApiRegisterFill
import com.pelnevik.building.labor.data.enums.SalaryStandard
import com.pelnevik.building.labor.data.protocol.DictionaryGroup
import com.pelnevik.building.labor.data.protocol.DictionaryItem
import com.pelnevik.building.labor.data.protocol.LaborAgeCheck
import com.pelnevik.building.labor.data.protocol.LaborDictionary
import com.pelnevik.building.labor.data.protocol.LaborOcrResult
import com.pelnevik.building.labor.data.protocol.LaborOrganization
import com.pelnevik.building.labor.data.protocol.LaborPermissionCheck
import com.pelnevik.building.labor.data.protocol.LaborRosterInfo
import com.pelnevik.building.labor.data.protocol.LaborWarningConfig
import com.pelnevik.building.labor.presenter.LaborRegisterFillPresenter
import com.pelnevik.building.labor.util.SalaryStandardUtil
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
import kotlinx.coroutines.launch

/**
 * 劳务-人员录入-中国籍人员录入
 */
@RouterAnno(
    host = "labor",
    path = "register/fill",
    desc = "劳务-人员录入-人员录入"
)
/**
 * Hilt injects this activity through the generated superclass named in the class header.
 */
@AndroidEntryPoint
@SuppressLint("CheckResult")
class LaborRegisterFillActivity :
        Hilt_LaborRegisterFillActivity<LaborRegisterFillPresenter>(),
        LaborRegisterFillContract.View {

    /**
     * Defaults to 0 when the TYPE extra is absent; fillResult reads it only to choose between the
     * submit and the edit success message.
     */
    private val type by lazy { intent.getIntExtra("TYPE", 0) }

    /** 编辑时传入的人员信息 */
    private val rosterInfo by lazy {
        // Null when no BEAN extra is sent, which initEventAndData treats as a new entry. On API 33
        // and later the typed getParcelableExtra is used; older versions use the deprecated form
        // with a safe cast, so a parcel of another type also yields null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("BEAN", LaborRosterInfo::class.java)
        else
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("BEAN") as? LaborRosterInfo
    }

    /** 身份证识别结果，新录入时传入 */
    private val ocrResult by lazy {
        // Read by initEventAndData only when rosterInfo is null; a null result leaves the ID
        // fields empty for manual entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra("DATA", LaborOcrResult::class.java)
        else
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("DATA") as? LaborOcrResult
    }

    /**
     * The ID, personal, extras and salary views are looked up inside their container layouts, so
     * each child id is resolved within its own group rather than across the whole screen.
     */
    private val idInfoLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_id_info) }

    private val nameInput by lazy { idInfoLayout.findViewById<EditText>(R.id.tv_name) }
    private val sexView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_sex) }
    private val nationView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_nation) }
    private val numberInput by lazy { idInfoLayout.findViewById<EditText>(R.id.tv_number) }
    private val birthView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_birth) }
    private val addressView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_address) }
    private val authorityView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_authority) }
    private val validityView by lazy { idInfoLayout.findViewById<TextView>(R.id.tv_validity) }
    /**
     * The photo views double as add buttons and previews; the matching delete views are made
     * visible by setPhoto and showPhotos and hidden again by the delete listeners.
     */
    private val frontPhotoView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_photo_front) }
    private val frontDeleteView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_front_delete) }
    private val backPhotoView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_photo_back) }
    private val backDeleteView by lazy { idInfoLayout.findViewById<ImageView>(R.id.iv_back_delete) }

    private val personalArrowView by lazy { findViewById<ImageView>(R.id.iv_arrow_personal) }
    private val personalInfoLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_personal_info) }
    private val avatarView by lazy { personalInfoLayout.findViewById<ImageView>(R.id.iv_photo_near) }
    private val avatarDeleteView by lazy { personalInfoLayout.findViewById<ImageView>(R.id.iv_photo_delete) }
    private val personTypeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_person_type) }
    /**
     * Work type and post rows are alternatives: updatePersonType shows the post rows for person
     * type 10 and the work type rows for any other type.
     */
    private val workTypeTitleView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_type_title) }
    private val workTypeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_type) }
    private val workTypeLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_work_type) }
    private val postTitleView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_post_title) }
    private val postView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_post) }
    private val postLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_post) }
    private val organizationLayout by lazy { personalInfoLayout.findViewById<LinearLayout>(R.id.ll_organization) }
    private val organizationView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_organization) }
    private val mobileInput by lazy { personalInfoLayout.findViewById<EditText>(R.id.tv_mobile) }
    private val hometownView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_hometown) }
    /**
     * fillFromRoster makes this status row visible when editing; submitForm requires a status only
     * while the row is visible.
     */
    private val workStatusLayout by lazy { personalInfoLayout.findViewById<ConstraintLayout>(R.id.cl_work_status) }
    private val workStatusView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_work_status) }
    private val workStatusLine by lazy { personalInfoLayout.findViewById<View>(R.id.line_work_status) }
    /**
     * updateLeaveState shows this row for the leave status and hides it otherwise; submitForm
     * requires a leave date only while it is visible.
     */
    private val leaveTimeLayout by lazy { personalInfoLayout.findViewById<ConstraintLayout>(R.id.cl_leave_time) }
    private val leaveTimeView by lazy { personalInfoLayout.findViewById<TextView>(R.id.tv_leave_time) }

    private val extrasLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_extras) }
    private val politicalView by lazy { extrasLayout.findViewById<TextView>(R.id.tv_political_status) }
    private val educationView by lazy { extrasLayout.findViewById<TextView>(R.id.tv_education) }
    private val marriageView by lazy { extrasLayout.findViewById<TextView>(R.id.tv_marriage_status) }
    private val diseaseView by lazy { extrasLayout.findViewById<TextView>(R.id.tv_major_disease) }
    private val insureView by lazy { extrasLayout.findViewById<TextView>(R.id.tv_insure_status) }
    private val linkManInput by lazy { extrasLayout.findViewById<EditText>(R.id.et_link_man) }
    private val linkManPhoneInput by lazy { extrasLayout.findViewById<EditText>(R.id.et_link_man_phone) }
    private val bankNameInput by lazy { extrasLayout.findViewById<EditText>(R.id.et_bank_name) }
    private val bankNumberInput by lazy { extrasLayout.findViewById<EditText>(R.id.et_bank_number) }

    private val agreementArrowView by lazy { findViewById<ImageView>(R.id.iv_arrow_agreement) }
    /**
     * Title views carry the required marker drawn by refreshWarningIcons, while the value views
     * show the uploaded file name and open the attachment sheet on click.
     */
    private val entryAgreementTitleView by lazy { findViewById<TextView>(R.id.tv_entry_agreement_title) }
    private val entryAgreementView by lazy { findViewById<TextView>(R.id.tv_entry_agreement) }
    private val departureAgreementTitleView by lazy { findViewById<TextView>(R.id.tv_departure_agreement_title) }
    private val departureAgreementView by lazy { findViewById<TextView>(R.id.tv_departure_agreement) }
    private val contractAttachmentTitleView by lazy { findViewById<TextView>(R.id.tv_contract_attachment_title) }
    private val contractAttachmentView by lazy { findViewById<TextView>(R.id.tv_contract_attachment) }

    /**
     * Hidden by initEventAndData and shown by setWarningConfig; submitForm reads the unit price
     * only while this layout is visible.
     */
    private val salaryLayout by lazy { findViewById<ConstraintLayout>(R.id.cl_salary) }
    private val salaryStandardView by lazy { salaryLayout.findViewById<TextView>(R.id.tv_salary_standard) }
    private val salaryUnitView by lazy { salaryLayout.findViewById<TextView>(R.id.tv_salary_unit) }
    private val salaryPriceInput by lazy { salaryLayout.findViewById<EditText>(R.id.et_salary_unit_price) }

    // 提交表单信息
    private val formInfo by lazy { ApiRegisterFill() }

    /**
     * Viewer for photos that are already set; onBackPressedSupport gives it the back press first
     * so an open preview closes before the screen.
     */
    private val imageWatcher by lazy { WatcherHelper.init(mContext) }

    /**
     * Index 0 is 否 and index 1 is 是; the major-disease field stores the index itself, both in
     * diseasePicker and when fillFromRoster looks the label up, so the order must not change.
     */
    private val yesNoList = listOf("否", "是")

    /**
     * The chosen index is looked up in the same dictionary list the labels came from, so the
     * stored code and the shown label stay aligned.
     */
    private val personTypePicker by lazy {
        createOptionsPicker(items = dictionary?.personType?.map { it.value }) { i, view ->
            dictionary?.personType?.getSafe(i)?.let {
                // Picking the type that is already set keeps the work type, post and organisation.
                if (formInfo.personType == it.code) {
                    return@createOptionsPicker
                }
                (view as TextView).text = it.value
                // updatePersonType compares the old formInfo.personType before overwriting it, so
                // it has to run before anything else stores the new code; refreshWarningIcons then
                // re-evaluates the agreement markers for the new type.
                updatePersonType(it.code)
                refreshWarningIcons()
            }
        }
    }

    /**
     * Like the pickers below, this stores the dictionary code in formInfo and shows the label;
     * setDictionary later preselects the index whose code matches the stored one.
     */
    private val politicalPicker by lazy {
        createOptionsPicker(items = dictionary?.politicalStatus?.map { it.value }) { i, view ->
            dictionary?.politicalStatus?.getSafe(i)?.let {
                formInfo.politicalStatus = it.code
                (view as TextView).text = it.value
            }
        }
    }

    private val educationPicker by lazy {
        createOptionsPicker(items = dictionary?.education?.map { it.value }) { i, view ->
            dictionary?.education?.getSafe(i)?.let {
                formInfo.education = it.code
                (view as TextView).text = it.value
            }
        }
    }

    private val marriagePicker by lazy {
        createOptionsPicker(items = dictionary?.marriageStatus?.map { it.value }) { i, view ->
            dictionary?.marriageStatus?.getSafe(i)?.let {
                formInfo.marriageStatus = it.code
                (view as TextView).text = it.value
            }
        }
    }

    private val insurePicker by lazy {
        createOptionsPicker(items = dictionary?.insureStatus?.map { it.value }) { i, view ->
            dictionary?.insureStatus?.getSafe(i)?.let {
                // The insure code is kept as an Int and a non-numeric code becomes null;
                // setDictionary turns it back into a string to find the matching index.
                formInfo.insureStatus = it.code?.toIntOrNull()
                (view as TextView).text = it.value
            }
        }
    }

    private val diseasePicker by lazy {
        createOptionsPicker(items = yesNoList) { i, view ->
            // The index is the stored value: 0 否, 1 是.
            formInfo.hasMajorDisease = i
            (view as TextView).text = yesNoList.getSafe(i)
        }
    }

    /**
     * Working status is stored one-based: index 0 becomes status 1 and index 1 becomes status 2,
     * the leave state, so picking index 1 shows the leave date row. The items here are plain
     * strings, not dictionary entries.
     */
    private val workingStatusPicker by lazy {
        createOptionsPicker(items = dictionary?.workingStatus) { i, view ->
            formInfo.workingStatus = i + 1
            (view as TextView).text = dictionary?.workingStatus?.getSafe(i)
            updateLeaveState(i == 1)
        }
    }

    /**
     * No start bound and no preselected date; the end bound is the current time when the picker is
     * first built.
     */
    private val leaveDatePicker by lazy {
        createDatePicker(
                current = null,
                start = null,
                end = Calendar.getInstance()
        ) { date, _ ->
            leaveTimeView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(date.time)
            // The view shows the slashed date while formInfo keeps the DATE_FORMAT_DATE form, the
            // same form fillFromRoster stores for an existing leave date.
            formInfo.leaveDate = TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(date.time)
        }
    }

    /**
     * Picker positions follow the entries order of SalaryStandard, and the picker turns a position
     * back into a standard with fromPosition.
     */
    private val salaryStandardList = SalaryStandard.entries.map { it.description }
    private val salaryStandardPicker by lazy {
        createOptionsPicker(items = salaryStandardList) { i, view ->
            (view as TextView).text = salaryStandardList.getSafe(i)
            // Hourly and daily have a fixed unit; piecework needs a unit from the piece list.
            formInfo.salaryUnit = when (SalaryStandard.fromPosition(i)) {
                SalaryStandard.HOURLY -> 1
                SalaryStandard.DAILY -> 2
                SalaryStandard.PIECEWORK -> null
            }
            // Hourly and daily get their fixed unit label at once; for piecework the unit stays
            // null until salaryUnitPicker sets one.
            salaryUnitView.text = SalaryStandardUtil.convertSalaryUnitLabel(formInfo.salaryUnit)
        }
    }

    /**
     * Choosing the first entry stores salaryUnit 3 and the second stores 4, so stored piece units
     * are always 3 or more, which is what the salaryUnitView click tests.
     */
    private val salaryPieceUnits by lazy { resources.getStringArray(R.array.array_salary_unit_piece).toList() }
    private val salaryUnitPicker by lazy {
        createOptionsPicker(items = salaryPieceUnits) { i, view ->
            // Piece units start at 3, the first entry of array_salary_unit_piece.
            formInfo.salaryUnit = i + 3
            (view as TextView).text = salaryPieceUnits.getSafe(i)
        }
    }

    /**
     * Null until setProvinceData builds it; the hometown click uses null to decide between loading
     * province data and showing the picker.
     */
    private var areaPicker: OptionsPickerView<ProvinceItem>? = null

    /**
     * Set by setDictionary when a non-null dictionary arrives; the dictionary pickers read their
     * items and codes from it.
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

    // 当前所选证件照：0 正面，1 反面，2 人脸近照
    private var photoType = -1

    /** 证件照选择方式：0 拍摄正面，1 拍摄反面，2 相册 */
    var photoAction = 0

    /**
     * Set by setWarningConfig; refreshWarningIcons and submitForm test isInitialized, so before
     * the config arrives no agreement is marked or required.
     */
    private lateinit var warningConfig: LaborWarningConfig

    /**
     * The title is 提交 for a new entry and 保存 when rosterInfo carries a laborId; submitForm uses
     * the same test to choose between registering and updating.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.labor_menu_register, menu)
        menu.changeTitle(title = if (rosterInfo?.laborId.isNullOrEmpty()) "提交" else "保存")
        return true
    }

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
        // An empty slot records its number in photoType (0 front, 1 back, 2 avatar) and opens the
        // capture sheet; that number later goes to uploadPhoto and comes back to setPhoto. A
        // filled slot opens the viewer instead.
        frontPhotoView.rxClick {
            val img = formInfo.identityFrontPhoto
            if (img.isNullOrEmpty()) {
                photoType = 0
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, frontPhotoView, img)
            }
        }
        backPhotoView.rxClick {
            val img = formInfo.identityBackPhoto
            if (img.isNullOrEmpty()) {
                photoType = 1
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, backPhotoView, img)
            }
        }
        avatarView.rxClick {
            val img = formInfo.avatar
            if (img.isNullOrEmpty()) {
                photoType = 2
                showIdCardSheet()
            } else {
                WatcherHelper.easyShow(imageWatcher, avatarView, img)
            }
        }
        // Clearing formInfo and restoring the add icon means the next click on the slot opens the
        // sheet again rather than the viewer.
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
        // Codes 1008, 1009 and 1010 stand for the entry agreement, departure agreement and
        // contract attachment; showAttachmentSheet and onActivityResult branch on them, and album
        // picks use the same code plus 3.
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

        nameInput.resetHintColor()
        numberInput.resetHintColor()
        personTypeView.resetHintColor()
        workTypeView.resetHintColor()
        organizationView.resetHintColor()
        mobileInput.resetHintColor()

        personTypeView.rxClick { personTypePicker.showPicker(mContext, it) }
        // Without a cached list the work types are requested again with both flags set;
        // setWorkTypeList opens the chooser when its redirect argument is true, otherwise the
        // cached list is used directly.
        workTypeView.rxClick {
            if (workTypeGroups == null) {
                mPresenter.requestWorkTypeList(true, true)
            } else {
                openWorkTypeChooser()
            }
        }
        // Same pattern as the work type row, using the post list and setStationList.
        postView.rxClick {
            if (stationGroups == null) {
                mPresenter.requestStationList(true, true)
            } else {
                openStationChooser()
            }
        }
        organizationLayout.rxClick {
            // The organisation chooser is filtered by person type, so a type must be chosen first.
            if (formInfo.personType == null) {
                toast(R.string.labor_register_person_type_needed)
            } else {
                // Opens the organization route with the person type and subscribes for a RESULT_OK
                // reply carrying the chosen LaborOrganization in DATA and its display name in
                // TITLE; errors go to an empty handler.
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
                            // A missing DATA parcel leaves workTeamUuid null while the TITLE text
                            // is still shown.
                            updateWorkTeam(data?.orgId, name)
                        }, { })
            }
        }
        hometownView.rxClick {
            // The first click loads the areas; the picker opens once setProvinceData arrives.
            if (areaPicker == null) {
                mPresenter.loadProvinceData(mContext)
            } else {
                InputMethodUtil.hiddenInputMethod(mContext)
                areaPicker?.show(hometownView)
            }
        }
        // The status picker and the leave date picker below feed updateLeaveState and
        // formInfo.leaveDate respectively.
        workStatusView.rxClick { workingStatusPicker.showPicker(mContext, it) }
        leaveTimeView.rxClick {
            InputMethodUtil.hiddenInputMethod(mContext)
            leaveDatePicker.show(leaveTimeView)
        }
        politicalView.rxClick { politicalPicker.showPicker(mContext, it) }
        educationView.rxClick { educationPicker.showPicker(mContext, it) }
        marriageView.rxClick { marriagePicker.showPicker(mContext, it) }
        diseaseView.rxClick { diseasePicker.showPicker(mContext, it) }
        insureView.rxClick { insurePicker.showPicker(mContext, it) }
        salaryStandardView.rxClick { salaryStandardPicker.showPicker(mContext, it) }
        // A null unit reaches this check both before any standard is chosen and after picking
        // piecework; units 1 and 2 leave the click without effect.
        salaryUnitView.rxClick {
            // Only piecework has a unit to choose; hourly and daily units are fixed.
            if (formInfo.salaryUnit == null || (formInfo.salaryUnit ?: 0) >= 3) {
                salaryUnitPicker.showPicker(mContext, it)
            }
        }
    }

    override fun getLayout(): Int {
        return R.layout.labor_activity_register_fill
    }

    /**
     * Hides the section arrows and the salary block, prefills the form, then fires the dictionary,
     * post list, work type list and warning config requests whose callbacks restore picker
     * selections and required markers against the values just filled in.
     */
    override fun initEventAndData() {
        setAppBarLineVisibility(false)
        personalArrowView.gone()
        agreementArrowView.gone()
        salaryLayout.gone()
        val info = rosterInfo
        if (info == null) {
            // New entries start in status 1, which refreshWarningIcons and submitForm use for the
            // attachment rules.
            formInfo.workingStatus = 1
            ocrResult?.let { fillFromOcr(it) }
        } else {
            // Editing takes its working status from the roster record instead of the default 1.
            fillFromRoster(info)
        }

        // The second argument is true here and in the retry dialog of showDictionaryError.
        mPresenter.requestDictionary(mContext, true)
        mPresenter.requestStationList() // 请求职位
        mPresenter.requestWorkTypeList() // 请求工种
        mPresenter.getWarningConfig()
    }

    /**
     * Posts a BaseEvent with code 8001 and a null payload on RxBus, then finishes the screen.
     */
    override fun fillResult() {
        toast(if (type == 0) "提交成功！" else "编辑成功！")
        RxBus.post(BaseEvent<Any>(8001L, null))
        finish()
    }

    /**
     * Caches the post list so later clicks open the chooser directly; with redirect true the
     * chooser opens right away.
     */
    override fun setStationList(list: List<DictionaryGroup>, redirect: Boolean) {
        this.stationGroups = list
        if (redirect) {
            openStationChooser()
        }
    }

    /**
     * Relies on stationGroups being set: the post click calls it only for a non-null list and
     * setStationList stores the list first. The chooser gets the groups in DATA and returns the
     * picked DictionaryItem in BEAN; a null item leaves the current post unchanged.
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
     * Same flow as openStationChooser, but for work types: a non-null BEAN item sets worktypeCode
     * and the row text.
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

    override fun setProvinceData(list: List<ProvinceItem>) {
        // Index-aligned lists for the cascading picker: cities[i] belongs to provinces[i] and
        // districts[i][j] to city j of that province. Empty levels get one blank entry.
        val blank = listOf(ProvinceItem("", ""))
        // Example: a province whose city list is null or empty gets cities [blank], and its
        // districts become [[blank]], so position (i, 0, 0) still resolves to an entry.
        val cities = list.map { province -> province.list?.takeIf { it.isNotEmpty() } ?: blank }
        val districts = cities.map { cityList -> cityList.map { city -> city.list?.takeIf { it.isNotEmpty() } ?: blank } }
        // Blank codes are stored as null for city and town; the native place joins the non-empty
        // names with no separator, so names X and Y with a blank district give XY.
        areaPicker = createMultipleOptionsPicker("籍贯选择", list, cities, districts) { o1, o2, o3, view ->
            val province = list.getSafe(o1)
            val city = cities.getSafe(o1)?.getSafe(o2)
            val town = districts.getSafe(o1)?.getSafe(o2)?.getSafe(o3)
            formInfo.province = province?.code
            formInfo.city = city?.code?.takeIf { it.isNotEmpty() }
            formInfo.town = town?.code?.takeIf { it.isNotEmpty() }
            val place = listOfNotNull(province?.name, city?.name, town?.name).filter { it.isNotEmpty() }.joinToString("")
            formInfo.nativePlace = place
            (view as TextView).text = place
        }
        InputMethodUtil.hiddenInputMethod(mContext)
        // The picker opens right after being built because this callback answers the hometown
        // click that found no picker.
        areaPicker?.show(hometownView)
    }

    /**
     * type is the photoType passed to uploadPhoto and face the uploaded image address; a type
     * other than 0, 1 or 2 changes nothing.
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
     * Each PDF-picker code and its album counterpart write the same field, so either path replaces
     * the previous file; the view shows the name fileName(true) derives from the object URL.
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

    override fun setWarningConfig(warningConfig: LaborWarningConfig) {
        this.warningConfig = warningConfig
        // The salary rows are offered only where the project calculates by standards.
        salaryLayout.visible { warningConfig.editByCalculationStandards == 1 }
        // Recomputes the markers now that the config exists; before this, refreshWarningIcons
        // returned without changes.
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
            // 20805 offers to submit anyway with isForceEnter = 1. 20806 only shows the message.
            20805 -> showContinueDialog(msg)
            20806 -> showErrorDialog(msg)
            else -> toast(msg)
        }
    }

    private fun showErrorDialog(msg: String) {
        // Cancelling first keeps a single tracked dialog in dialog, which onDestroy cancels in
        // turn.
        MaterialDialogHelper.cancelShowingDialog(dialog)
        dialog = createDialog(
                getString(R.string.common_dialog_title),
                msg,
                positiveText = "确定"
        ).show()
    }

    /**
     * The retry button requests the dictionary again, and setDictionary comes back here if it
     * receives null again.
     */
    private fun showDictionaryError() {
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

    /**
     * Confirming submits the same formInfo straight through fillInfo, without the age or
     * permission check.
     */
    private fun showContinueDialog(msg: String) {
        MaterialDialogHelper.cancelShowingDialog(dialog)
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
     * Name and ID number go to both the views and formInfo; the other ID fields are only
     * displayed. sex is a position in labor_array_sex.
     */
    private fun showIdInfo(
            name: String?, sex: Int, nation: String?, number: String?, birthday: Long?,
            address: String?, identityOrg: String?, issuedAt: Long?, expiredAt: Long?
    ) {
        nameInput.setText(name)
        formInfo.name = name
        sexView.text = resources.getStringArray(R.array.labor_array_sex).toList().getSafe(sex)
        nationView.text = nation
        numberInput.setText(number)
        formInfo.identityNumber = number
        birthView.text = TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(birthday)
        addressView.text = address
        authorityView.text = identityOrg
        val issued = issuedAt.issueFormat()
        val expired = expiredAt.issueFormat()
        // With both dates empty the view is cleared; if only one side is empty the text still
        // contains the dash, such as 2020.01.01- for a missing expiry.
        validityView.text = if (issued.isEmpty() && expired.isEmpty()) null else "$issued-$expired"
    }

    /**
     * Empty addresses leave the views untouched, but every value is copied into formInfo as given;
     * submitForm treats an empty avatar like a null one.
     */
    private fun showPhotos(front: String?, back: String?, avatar: String?) {
        if (!front.isNullOrEmpty()) {
            frontPhotoView.loadRound(front, dp2px(6f))
            frontDeleteView.visibility = View.VISIBLE
        }
        if (!back.isNullOrEmpty()) {
            backPhotoView.loadRound(back, dp2px(6f))
            backDeleteView.visibility = View.VISIBLE
        }
        if (!avatar.isNullOrEmpty()) {
            avatarView.loadRound(avatar, dp2px(6f))
            avatarDeleteView.visibility = View.VISIBLE
        }
        formInfo.identityFrontPhoto = front
        formInfo.identityBackPhoto = back
        formInfo.avatar = avatar
    }

    private fun fillFromOcr(result: LaborOcrResult) {
        showIdInfo(
                result.name, result.sex, result.nation, result.identityNumber, result.birthday,
                result.address, result.identityOrg, result.issuedAt, result.expiredAt
        )
        showPhotos(result.identityFrontPhoto, result.identityBackPhoto, result.avatar)

        // formInfo.personType is assigned before updatePersonType, so the old-type test inside it
        // sees the new code; the organisation is not filled by OCR, so nothing is lost.
        formInfo.personType = result.personType?.code
        personTypeView.text = result.personType?.value
        if (formInfo.personType != null) {
            updatePersonType(formInfo.personType)
        }
        formInfo.worktypeCode = result.workType?.code
        workTypeView.text = result.workType?.value
        formInfo.stationCode = result.station?.code
        postView.text = result.station?.value
        mobileInput.setText(result.phone)

        formInfo.nativePlace = result.nativePlace
        formInfo.province = result.province
        formInfo.city = result.city
        formInfo.town = result.town
        hometownView.text = result.nativePlace
    }

    /**
     * Rebuilds the full form from a roster record, including fields the OCR result does not carry;
     * a record with an empty laborId keeps the add title and is registered, not updated, on
     * submit.
     */
    private fun fillFromRoster(info: LaborRosterInfo) {
        // UUID 不为空，则进入编辑模式
        formInfo.uuid = info.laborId
        if (!formInfo.uuid.isNullOrEmpty()) {
            title = "编辑人员信息"
        }

        showIdInfo(
                info.name, info.sex, info.nation, info.identityNumber, info.birthday,
                info.address, info.identityOrg, info.issuedAt, info.expiredAt
        )
        showPhotos(info.identityFrontPhoto, info.identityBackPhoto, info.avatar)

        // 人员性质
        formInfo.personType = info.personType?.code
        personTypeView.text = info.personType?.value
        // Must run before the work type, station and organisation are restored below.
        updatePersonType(formInfo.personType)

        formInfo.worktypeCode = info.workType?.code
        workTypeView.text = info.workType?.value
        formInfo.stationCode = info.station?.code
        postView.text = info.station?.value
        formInfo.workTeamUuid = info.orgId
        organizationView.text = info.orgName
        mobileInput.setText(info.phone)

        formInfo.nativePlace = info.nativePlace
        formInfo.province = info.province
        formInfo.city = info.city
        formInfo.town = info.town
        hometownView.text = info.nativePlace

        // 在职状态
        val isLeaveJob = info.workingStatus == 2
        // Editing shows the status row, which makes a status required in submitForm.
        workStatusLayout.visible()
        workStatusView.visible()
        workStatusView.text = LaborConstant.WorkingStatus.workingStateName(info.workingStatus)
        // A leave date of null or 0 counts as absent; otherwise the view gets the slashed form and
        // formInfo the DATE_FORMAT_DATE form.
        val hasLeaveDate = info.leaveDate != null && info.leaveDate != 0L
        val leaveTime = if (hasLeaveDate) TimeFormatUtils.DATE_FORMAT_DATE_SLANTING.timeFormat(info.leaveDate) else null
        formInfo.workingStatus = info.workingStatus
        formInfo.leaveDate = if (hasLeaveDate) TimeFormatUtils.DATE_FORMAT_DATE.timeFormat(info.leaveDate) else null
        // updateLeaveState also refreshes the agreement markers for the restored status.
        updateLeaveState(isLeaveJob, leaveTime)

        // 附加信息
        formInfo.politicalStatus = info.politicalStatus?.code
        politicalView.text = info.politicalStatus?.value
        formInfo.education = info.education?.code
        educationView.text = info.education?.value
        formInfo.marriageStatus = info.marriageStatus?.code
        marriageView.text = info.marriageStatus?.value
        formInfo.hasMajorDisease = info.hasMajorDisease
        // hasMajorDisease is used directly as the position in yesNoList, the same encoding
        // diseasePicker stores.
        diseaseView.text = yesNoList.getSafe(info.hasMajorDisease)
        formInfo.insureStatus = info.insureStatus?.code?.toIntOrNull()
        insureView.text = info.insureStatus?.value
        linkManInput.setText(info.linkMan)
        linkManPhoneInput.setText(info.linkManPhone)
        bankNameInput.setText(info.accountBankName)
        bankNumberInput.setText(info.accountBankNumber)
        // Kept as received so an update sends it back; no other code on this screen reads or edits
        // it.
        formInfo.certificateList = info.certificateList

        // 用工协议
        formInfo.entryAgreement = info.entryAgreement
        entryAgreementView.text = info.entryAgreement?.fileName(true)
        formInfo.departureAgreement = info.departureAgreement
        departureAgreementView.text = info.departureAgreement?.fileName(true)
        formInfo.contractAttachment = info.contractAttachment
        contractAttachmentView.text = info.contractAttachment?.fileName(true)

        // 计薪
        formInfo.salaryUnit = info.salaryUnit
        formInfo.salaryUnitPrice = info.salaryUnitPrice
        // The standard label is derived from the stored unit through convertSalaryStandard, since
        // formInfo keeps only the unit.
        salaryStandardView.text = SalaryStandardUtil.convertSalaryStandardLabel(
                SalaryStandardUtil.convertSalaryStandard(info.salaryUnit)
        )
        salaryUnitView.text = SalaryStandardUtil.convertSalaryUnitLabel(info.salaryUnit)
        salaryPriceInput.setText(info.salaryUnitPrice)
    }

    private fun updateLeaveState(isLeaveJob: Boolean, leaveTime: String? = null) {
        // Leaving the job shows the leave-date row; returning to service hides it and clears its
        // text and date.
        workStatusLine.visible { isLeaveJob }
        leaveTimeLayout.visible { isLeaveJob }
        leaveTimeView.visible { isLeaveJob }
        leaveTimeView.text = if (isLeaveJob) leaveTime else null
        if (!isLeaveJob) formInfo.leaveDate = null
        // The markers depend on the working status, so every status change refreshes them.
        refreshWarningIcons()
    }

    // 根据人员状态和人员性质刷新附件必填标识
    private fun refreshWarningIcons() {
        // Statuses other than 1 and 2, null included, clear the entry and departure markers and
        // stop here.
        if (formInfo.workingStatus != 1 && formInfo.workingStatus != 2) {
            entryAgreementTitleView.setDrawableRelative(-1)
            departureAgreementTitleView.setDrawableRelative(-1)
            return
        }
        // Without a config or a person type the markers keep whatever they last showed.
        if (!this::warningConfig.isInitialized) {
            return
        }
        val personType = formInfo.personType
        if (personType.isNullOrEmpty()) {
            return
        }
        // Example: status 1 with a person type listed in mustEntryAgreementWithPersonType marks
        // the entry agreement; status 2 can mark only the departure agreement. -1 is passed
        // wherever no marker applies.
        val entry = formInfo.workingStatus == 1
        val required = R.drawable.common_ic_title_required
        entryAgreementTitleView.setDrawableRelative(
                if (entry && warningConfig.mustEntryAgreementWithPersonType.contains(personType)) required else -1
        )
        contractAttachmentTitleView.setDrawableRelative(
                if (entry && warningConfig.mustContractAttachmentWithPersonType.contains(personType)) required else -1
        )
        departureAgreementTitleView.setDrawableRelative(
                if (!entry && warningConfig.mustExitAgreementWithPersonType.contains(personType)) required else -1
        )
    }

    /**
     * The organisation is cleared when there was no type before, when the old type was 10 or when
     * the new one is 10; a change between two other types keeps it. For example 20 to 30 keeps the
     * team, 20 to 10 clears it.
     */
    private fun updatePersonType(personTypeCode: String?) {
        if (formInfo.personType == null || formInfo.personType == "10" || personTypeCode == "10") {
            // 清除组织机构显示
            updateWorkTeam(null, null)
        }
        formInfo.personType = personTypeCode
        // 人员性质为 10 时填写职位，否则填写工种
        val isOfficialPerson = personTypeCode == "10"
        workTypeTitleView.visible { !isOfficialPerson }
        workTypeView.visible { !isOfficialPerson }
        workTypeLine.visible { !isOfficialPerson }
        postTitleView.visible { isOfficialPerson }
        postView.visible { isOfficialPerson }
        postLine.visible { isOfficialPerson }
        // Clearing the hidden row's value keeps a type change from carrying a post or work type
        // the user can no longer see.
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
     * Validation runs in two stages: checkEmpty records every empty required field, then name, ID
     * number and avatar are checked one by one with their own message, and only then is the
     * recorded result reported. Example: organisation and mobile both empty give emptyCount 2 and
     * the general hint; organisation alone gives the hint naming 组织机构.
     */
    private fun submitForm() {
        // 检查必填项
        var checkPassed = true
        var emptyName = ""
        var emptyCount = 0
        // emptyName keeps the last empty field, and it is shown only when exactly one field is
        // empty.
        fun registerEmpty(name: String) {
            checkPassed = false
            emptyName = name
            emptyCount++
        }
        nameInput.checkEmpty { registerEmpty("姓名") }
        numberInput.checkEmpty { registerEmpty("证件号") }
        personTypeView.checkEmpty { registerEmpty("人员性质") }
        // While no person type is set, neither post nor work type is checked; the person type
        // check above already fails.
        if (formInfo.personType != null) {
            if (formInfo.personType == "10") {
                postView.checkEmpty { registerEmpty("职位") }
            } else {
                workTypeView.checkEmpty { registerEmpty("工种") }
            }
        }
        organizationView.checkEmpty { registerEmpty("组织机构") }
        mobileInput.checkEmpty { registerEmpty("联系电话") }
        if (workStatusLayout.isVisible()) {
            workStatusView.checkEmpty { registerEmpty("人员状态") }
        }
        if (leaveTimeLayout.isVisible()) {
            leaveTimeView.checkEmpty { registerEmpty("离岗时间") }
        }

        // These rules mirror refreshWarningIcons, so a marked agreement is also one that blocks
        // submission when empty.
        val personType = formInfo.personType
        if (this::warningConfig.isInitialized && !personType.isNullOrEmpty()) {
            if (formInfo.workingStatus == 1) {
                if (warningConfig.mustEntryAgreementWithPersonType.contains(personType)) {
                    entryAgreementView.checkEmpty { registerEmpty("进场承诺书") }
                }
                if (warningConfig.mustContractAttachmentWithPersonType.contains(personType)) {
                    contractAttachmentView.checkEmpty { registerEmpty("劳动合同（用工协议）") }
                }
            }
            if (formInfo.workingStatus == 2 && warningConfig.mustExitAgreementWithPersonType.contains(personType)) {
                departureAgreementView.checkEmpty { registerEmpty("出场承诺书") }
            }
        }

        // Name and ID number are re-read and trimmed, so a value made only of spaces is rejected
        // here even though checkEmpty ran earlier.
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
        }
        formInfo.identityNumber = idNumber

        // The near photo is mandatory and has its own message, separate from the collected empty
        // fields.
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

        // Free-text fields are copied from their EditTexts here, after validation passes.
        formInfo.phone = mobileInput.text.toString().trim()
        formInfo.linkMan = linkManInput.text.toString().trim()
        formInfo.linkManPhone = linkManPhoneInput.text.toString().trim()
        formInfo.accountBankName = bankNameInput.text.toString().trim()
        formInfo.accountBankNumber = bankNumberInput.text.toString().trim()
        // With the salary block hidden, formInfo keeps any price fillFromRoster restored.
        if (salaryLayout.isVisible()) {
            formInfo.salaryUnitPrice = salaryPriceInput.text.toString().trim()
        }

        // 处理上传文件的地址
        formInfo.entryAgreement = ObsUrlUtil.clear(formInfo.entryAgreement)
        // Each attachment address passes through ObsUrlUtil.clear before the request; setDocument
        // stored the raw objectUrl.
        formInfo.departureAgreement = ObsUrlUtil.clear(formInfo.departureAgreement)
        formInfo.contractAttachment = ObsUrlUtil.clear(formInfo.contractAttachment)

        // Editing goes through the permission check; a new entry checks the age first.
        if (!rosterInfo?.laborId.isNullOrEmpty()) {
            mPresenter.updateCheckPermission(formInfo)
        } else {
            // Resetting the flag stops a new attempt from inheriting the 1 set by an earlier
            // continue dialog.
            formInfo.isForceEnter = 0
            mPresenter.registerCheckAge(formInfo)
        }
    }

    override fun onBackPressedSupport() {
        // The activity handles back only when the image viewer did not consume it.
        if (!imageWatcher.handleBackPressed()) {
            super.onBackPressedSupport()
        }
    }

    override fun onCheckAge(info: ApiRegisterFill, check: LaborAgeCheck) {
        // State 0 submits directly. Any other state asks for confirmation first.
        if (check.state == 0) {
            mPresenter.fillInfo(formInfo)
        } else {
            // The progress is hidden before the dialog; confirming submits formInfo through
            // fillInfo, and cancelling ends the attempt.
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
     * Sends the apiInfo the presenter handed back; when examineFlag is set it waits for
     * confirmation, using the default message if msg is null or empty.
     */
    override fun onPermissionCheck(apiInfo: ApiRegisterFill, permission: LaborPermissionCheck) {
        if (!permission.examineFlag) {
            mPresenter.updateLaborInfo(apiInfo)
        } else {
            // 人员信息变更，需重新进行审批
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
     * Stores the dictionary, then preselects each picker at the index of the code already in
     * formInfo, falling back to 0; touching the lazy pickers here builds any not yet built with
     * this dictionary.
     */
    override fun setDictionary(dictionary: LaborDictionary?) {
        if (dictionary == null) {
            showDictionaryError()
            return
        }
        this.dictionary = dictionary
        dictionary.personType?.let {
            personTypePicker.setSelectOptions(it.findIndexByCode(formInfo.personType))
        }
        dictionary.politicalStatus?.let {
            politicalPicker.setSelectOptions(it.findIndexByCode(formInfo.politicalStatus))
        }
        dictionary.education?.let {
            educationPicker.setSelectOptions(it.findIndexByCode(formInfo.education))
        }
        dictionary.marriageStatus?.let {
            marriagePicker.setSelectOptions(it.findIndexByCode(formInfo.marriageStatus))
        }
        dictionary.insureStatus?.let {
            insurePicker.setSelectOptions(it.findIndexByCode(formInfo.insureStatus?.toString()))
        }
        if (formInfo.workingStatus != null) {
            val size = dictionary.workingStatus?.size ?: 0
            // Index is status minus 1, falling back to 0 past the list size: status 2 with two
            // entries selects index 1, status 3 with two entries selects 0.
            val statusIndex = (formInfo.workingStatus ?: 1) - 1
            workingStatusPicker.setSelectOptions(if (statusIndex < size) statusIndex else 0)
        }
    }

    /**
     * Returns 0 for a null or empty code and for a code not in the list.
     */
    private fun List<DictionaryItem>.findIndexByCode(code: String?): Int {
        if (code.isNullOrEmpty()) return 0
        // Linear scan; with duplicate codes the first match wins.
        for ((index, value) in this.withIndex()) {
            if (value.code == code) return index
        }
        return 0
    }

    override fun onDestroy() {
        // The tracked dialog is cancelled before super.onDestroy runs.
        MaterialDialogHelper.cancelShowingDialog(dialog)
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or null data is ignored for every request code.
        if (RESULT_OK != resultCode || data == null) {
            return
        }
        // 1011..1013 are album images merged into a PDF, 1008..1010 PDFs from the document picker,
        // 18 the IDCardCamera result and 1001 the first album photo for an ID or avatar slot.
        when (requestCode) {
            in 1011..1013 -> {
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                else
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                // The photos become one PDF uploaded under the album code, which setDocument maps
                // to the same field as the matching 1008 to 1010 code.
                if (!photos.isNullOrEmpty()) {
                    compressAndConvertPdf(photos, requestCode)
                }
            }
            in 1008..1010 -> {
                // A missing URI or MIME type returns silently; an unsupported type or a file over
                // 52428800 bytes (50 × 1024 × 1024) shows a toast instead.
                val selected = data.data ?: return
                val mimeType = contentResolver.getType(selected) ?: return
                // supportKnowTypeSuffix maps the MIME type to a file suffix; a type without an
                // entry is rejected below.
                val suffix = supportKnowTypeSuffix[mimeType]
                if (suffix.isNullOrEmpty()) {
                    toast(R.string.labor_salary_upload_error_type)
                    return
                }
                if (selected.length(this) > 52428800L) {
                    toast(R.string.labor_salary_upload_size_limit)
                    return
                }
                mPresenter.uploadDocument(mContext, selected, suffix, requestCode)
            }
            18 -> {
                // The camera result provides a file path, wrapped into a Uri for the upload; the
                // third ImageItem argument is true here and omitted for album photos.
                val file = IDCardCamera.getImagePath(data)
                val uri = UriUtils.file2Uri(File(file))
                compressAndUploadPhoto(ImageItem(file, uri, true))
            }
            1001 -> {
                val photos = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    data.getParcelableArrayListExtra("keyOfEasyPhotosResult", Photo::class.java)
                else
                    data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (photos.isNullOrEmpty()) {
                    return
                }
                // Only the first selected photo is used for the slot.
                val photo = photos[0]
                compressAndUploadPhoto(ImageItem(photo.path, photo.uri))
            }
        }
    }

    // 压缩并且上传人员照片，证件照
    private fun compressAndUploadPhoto(item: ImageItem) {
        // photoType is read when the upload starts, after compression, so it must still hold the
        // slot chosen before the sheet opened; lifecycleScope cancels the work when the activity
        // is destroyed.
        lifecycleScope.launch {
            showProgress()
            val compressed = LaborRegisterFillActivityCompressPhotoCompressFile(this@LaborRegisterFillActivity, item).compressFile()
            hideProgress()
            mPresenter.uploadPhoto(compressed, photoType)
        }
    }

    // 压缩图片列表并且转换为pdf上传
    private fun compressAndConvertPdf(result: List<Photo>, requestCode: Int) {
        lifecycleScope.launch {
            showProgress()
            // Compresses the photos in turn and rewrites each Photo's uri and path to its
            // compressed file, so the presenter receives the same objects pointing at the
            // compressed copies.
            val photos = result.map {
                val compress = LaborRegisterFillActivityCompressPhotosPdfCompressFile(
                        this@LaborRegisterFillActivity, ImageItem(it.path, it.uri)
                ).compressFile()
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
        // The picker is limited to application/pdf through both the type and EXTRA_MIME_TYPES; its
        // result returns to onActivityResult under the same 1008 to 1010 code.
        val pdfIntent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        pdfIntent.addCategory(Intent.CATEGORY_OPENABLE)
        pdfIntent.type = "application/pdf"
        pdfIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/pdf"))
        startActivityForResult(pdfIntent, requestCode)
    }

    private fun showAttachmentSheet() {
        // The sheet is rebuilt on every call because its callbacks and view option depend on the
        // current attachmentRequestCode and on whether that attachment is already set.
        attachmentDialog?.dismiss()
        attachmentDialog = null
        // Example: code 1009 with a departure agreement present gives true, while code 1008 with
        // no entry agreement gives false.
        val isWatch = attachmentRequestCode == 1008 && formInfo.entryAgreement != null
                || attachmentRequestCode == 1009 && formInfo.departureAgreement != null
                || attachmentRequestCode == 1010 && formInfo.contractAttachment != null
        attachmentDialog = IdCardSheetUtil.createAttachmentSheet(
                mContext,
                {
                    // 选择pdf文件
                    attachmentDialog?.dismiss()
                    openPdfPicker(attachmentRequestCode)
                },
                {
                    // 从相册选择图片，转换为pdf；相册结果的请求码为 1011..1013
                    attachmentDialog?.dismiss()
                    val chosenCode = when (attachmentRequestCode) {
                        1008 -> 1011
                        1009 -> 1012
                        1010 -> 1013
                        else -> -1
                    }
                    // With no storage permission missing the album opens at once; otherwise the
                    // missing ones are explained first and requested on confirmation before the
                    // album opens.
                    val missing = mContext.lacksPermissions(storagePermissions())
                    if (missing.isEmpty()) {
                        chooseImage(5, requestCode = chosenCode, isShowCamera = true)
                    } else {
                        onStoragePermissionResult(missing) { requestStorage { chooseImage(5, requestCode = chosenCode, isShowCamera = true) } }
                    }
                },
                isWatch
        ) {
            attachmentDialog?.dismiss()
            // Opens the stored file in PdfReaderActivity with the title for the current code; an
            // empty address does nothing.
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
        attachmentDialog?.show()
    }

    private fun onStoragePermissionResult(missing: List<String>, onGrant: () -> Unit) {
        // The first line is a general explanation, followed by one line for each missing
        // permission among the three handled; any other permission adds no line.
        val message = arrayListOf<String>()
        message.add("上传图片需要访问到您设备上的照片")
        missing.forEach {
            when (it) {
                Manifest.permission.READ_EXTERNAL_STORAGE -> message.add("读取外部存储(READ_EXTERNAL_STORAGE)，用于选择图片进行上传")
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> message.add("写入外部存储(WRITE_EXTERNAL_STORAGE)，选择图片后进行裁剪存储，以便于上传")
                Manifest.permission.READ_MEDIA_IMAGES -> message.add("读取图片(READ_MEDIA_IMAGES)，用于选择图片进行上传")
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

    // 显示证件照选择弹出框：拍摄或从相册选择
    private fun showIdCardSheet() {
        // Created once and reused; its actions read photoType when tapped, so the one sheet serves
        // all three slots.
        if (idCardSheet == null) {
            idCardSheet = IdCardSheetUtil.createSheet(
                    mContext,
                    {
                        // 拍照：反面槽位用反面模式，其余用正面模式
                        photoAction = if (photoType == 1) 1 else 0
                        // photoAction is set before the helper, which receives this activity, is
                        // launched.
                        lifecycleScope.launch { LaborRegisterFillActivityShowIdCardSheet(this@LaborRegisterFillActivity).invoke() }
                        idCardSheet?.dismiss()
                    },
                    {
                        // 从相册选择
                        photoAction = 2
                        // Album choice sets photoAction 2 and launches the same helper as the
                        // camera action.
                        lifecycleScope.launch { LaborRegisterFillActivityShowIdCardSheet(this@LaborRegisterFillActivity).invoke() }
                        idCardSheet?.dismiss()
                    }
            )
        }
        idCardSheet?.show()
    }
}
