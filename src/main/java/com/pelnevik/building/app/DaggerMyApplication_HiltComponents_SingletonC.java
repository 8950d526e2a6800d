/*
 * Builds the app's Hilt component tree: a singleton component owns lazily created, memoized HTTP
 * objects and one API interface per feature area, and child components for retained activities,
 * activities, fragments, views, view models and services each keep references to their parents.
 * Activities and fragments arrive through inject methods, which wrap the right area's API
 * interface in a new AppRetrofitHelper, wrap that in a new presenter and store it on the target
 * through the base member injectors. The singleton's providers are the only shared state, so the
 * OkHttpClient, Retrofit instance, HttpConfig and each AppApis exist once per singleton component.
 * Components are created top-down: the singleton through Builder.build, then a retained component
 * from it, then an activity component, then fragment or view components from that.
 */
package com.pelnevik.building.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.pelnevik.building.common.presenter.WebViewPresenter;
import com.pelnevik.building.common.ui.BaseThemeActivity_MembersInjector;
import com.pelnevik.building.common.ui.EmptyTheme;
import com.pelnevik.building.common.ui.activity.X5WebViewActivity;
import com.pelnevik.building.conference.injection.module.AppDiModule;
import com.pelnevik.building.conference.presenter.ConferenceAddPresenter;
import com.pelnevik.building.conference.presenter.ConferenceDetailPresenter;
import com.pelnevik.building.conference.presenter.ConferenceIndexPresenter;
import com.pelnevik.building.conference.presenter.ConferenceJoinPresenter;
import com.pelnevik.building.conference.presenter.ConferenceMinuteAddPresenter;
import com.pelnevik.building.conference.presenter.ConferenceMinuteDetailPresenter;
import com.pelnevik.building.conference.presenter.ConferenceMinutesIndexPresenter;
import com.pelnevik.building.conference.presenter.ConferenceQueryPresenter;
import com.pelnevik.building.conference.presenter.ConferenceRoomPresenter;
import com.pelnevik.building.conference.presenter.ConferenceVideotapeIndexPresenter;
import com.pelnevik.building.conference.ui.activity.ConferenceAddActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceDetailActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceIndexActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceJoinActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteAddActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteDetailActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceMinutesActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceQueryActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceRoomActivity;
import com.pelnevik.building.conference.ui.activity.ConferenceVideotapeActivity;
import com.pelnevik.building.home.presenter.HomeIndexPresenter;
import com.pelnevik.building.home.presenter.HomeProjectGroupPresenter;
import com.pelnevik.building.home.presenter.HomeProjectListPresenter;
import com.pelnevik.building.home.presenter.HomeProjectSearchPresenter;
import com.pelnevik.building.home.presenter.HomeTeamPresenter;
import com.pelnevik.building.home.presenter.InspectionDetailPresenter;
import com.pelnevik.building.home.presenter.IotMonitorListPresenter;
import com.pelnevik.building.home.presenter.IotMonitorPresenter;
import com.pelnevik.building.home.presenter.IotMonitorTabPresenter;
import com.pelnevik.building.home.presenter.PersonnelManagePresenter;
import com.pelnevik.building.home.presenter.ProjectBoardPresenter;
import com.pelnevik.building.home.presenter.ProjectDetailPresenter;
import com.pelnevik.building.home.ui.activity.HomeIndexActivity;
import com.pelnevik.building.home.ui.activity.HomeProjectGroupActivity;
import com.pelnevik.building.home.ui.activity.HomeProjectListActivity;
import com.pelnevik.building.home.ui.activity.HomeProjectSearchActivity;
import com.pelnevik.building.home.ui.activity.HomeTeamActivity;
import com.pelnevik.building.home.ui.activity.InspectionDetailActivity;
import com.pelnevik.building.home.ui.activity.IotMonitorActivity;
import com.pelnevik.building.home.ui.activity.IotMonitorTabActivity;
import com.pelnevik.building.home.ui.activity.PersonnelManageActivity;
import com.pelnevik.building.home.ui.activity.ProjectBoardActivity;
import com.pelnevik.building.home.ui.activity.ProjectDetailActivity;
import com.pelnevik.building.home.ui.fragment.HomeIndexSimpleFragment;
import com.pelnevik.building.home.ui.fragment.IotMonitorListFragment;
import com.pelnevik.building.home.ui.fragment.ProjectBoardFragment;
import com.pelnevik.building.home.ui.fragment.ProjectDetailFragment;
import com.pelnevik.building.injection.AppDiModule_ProvideServiceFactory;
import com.pelnevik.building.injection.HttpConfigModule;
import com.pelnevik.building.injection.HttpConfigModule_ProvideHttpConfigFactory;
import com.pelnevik.building.iot.presenter.CheckControlRecordPresenter;
import com.pelnevik.building.iot.presenter.CheckDataAnalysisPresenter;
import com.pelnevik.building.iot.presenter.CheckDischargeDetailPresenter;
import com.pelnevik.building.iot.presenter.CheckDischargingPresenter;
import com.pelnevik.building.iot.presenter.CheckEnvironmentPresenter;
import com.pelnevik.building.iot.presenter.CheckIndexPresenter;
import com.pelnevik.building.iot.presenter.CheckLifterDetailPresenter;
import com.pelnevik.building.iot.presenter.CheckLifterPresenter;
import com.pelnevik.building.iot.presenter.CheckRunningDataPresenter;
import com.pelnevik.building.iot.presenter.CheckTowerDetailPresenter;
import com.pelnevik.building.iot.presenter.CheckTowerPresenter;
import com.pelnevik.building.iot.presenter.DeviceIndexPresenter;
import com.pelnevik.building.iot.presenter.DeviceMonitorCameraAddPresenter;
import com.pelnevik.building.iot.presenter.DeviceMonitorCameraPresenter;
import com.pelnevik.building.iot.presenter.DeviceMonitorPresenter;
import com.pelnevik.building.iot.presenter.DeviceSpecialPresenter;
import com.pelnevik.building.iot.presenter.DeviceSpecialSteelListPresenter;
import com.pelnevik.building.iot.presenter.DeviceWireRopePresenter;
import com.pelnevik.building.iot.presenter.MonitorIndexPresenter;
import com.pelnevik.building.iot.presenter.MonitorPlayPresenter;
import com.pelnevik.building.iot.ui.activity.IotCheckControlRecordActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckDataAnalysisActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingDetailActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckEnvironmentActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckIndexActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterDetailActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterRunningActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerDetailActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerInfoActivity;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerRunningActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceIndexActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraAddActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraModifyActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNormalActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNvrActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialNormalActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelActivity;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelListActivity;
import com.pelnevik.building.iot.ui.activity.IotMonitorIndexActivity;
import com.pelnevik.building.iot.ui.activity.IotMonitorPlayActivity;
import com.pelnevik.building.iot.ui.activity.IotMonitorPlaybackActivity;
import com.pelnevik.building.labor.presenter.LaborAccessIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborAccessListPresenter;
import com.pelnevik.building.labor.presenter.LaborAccessMultiManagePresenter;
import com.pelnevik.building.labor.presenter.LaborAgreementPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaEditPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceAreaSearchPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceCheckPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceRecordPresenter;
import com.pelnevik.building.labor.presenter.LaborAttendanceRecordTabPresenter;
import com.pelnevik.building.labor.presenter.LaborBlacklistAddPresenter;
import com.pelnevik.building.labor.presenter.LaborCredentialsAddPresenter;
import com.pelnevik.building.labor.presenter.LaborCredentialsTypePresenter;
import com.pelnevik.building.labor.presenter.LaborDeviceAddPresenter;
import com.pelnevik.building.labor.presenter.LaborDeviceDetailPresenter;
import com.pelnevik.building.labor.presenter.LaborDeviceIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborDeviceListPresenter;
import com.pelnevik.building.labor.presenter.LaborEnterpriseCompanyPresenter;
import com.pelnevik.building.labor.presenter.LaborEnterpriseIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborEnterpriseSalaryPresenter;
import com.pelnevik.building.labor.presenter.LaborEnterpriseSalarySignedPresenter;
import com.pelnevik.building.labor.presenter.LaborEnterpriseStatisticsPresenter;
import com.pelnevik.building.labor.presenter.LaborExamineDetailPresenter;
import com.pelnevik.building.labor.presenter.LaborExaminePresenter;
import com.pelnevik.building.labor.presenter.LaborExamineRejectPresenter;
import com.pelnevik.building.labor.presenter.LaborOrganizationPresenter;
import com.pelnevik.building.labor.presenter.LaborPresentIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborPresentListPresenter;
import com.pelnevik.building.labor.presenter.LaborPresentMultiManagePresenter;
import com.pelnevik.building.labor.presenter.LaborPresentPersonPresenter;
import com.pelnevik.building.labor.presenter.LaborPresentStatisticsPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterFillOverseasPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterFillPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterQuickPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterRejectDetailPresenter;
import com.pelnevik.building.labor.presenter.LaborRegisterRejectPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterAttendancePresenter;
import com.pelnevik.building.labor.presenter.LaborRosterCareerPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterCertificateListPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterInfoPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterListPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterSalaryPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterSearchPresenter;
import com.pelnevik.building.labor.presenter.LaborRosterTrainingPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryDownloadPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryFillPersonPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryFillPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryOrganizationPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryPayrollPresenter;
import com.pelnevik.building.labor.presenter.LaborSalarySignedPresenter;
import com.pelnevik.building.labor.presenter.LaborSalaryUploadPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingAddPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingIndexPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingOrganizationPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingStatisticsPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingTypeAddPresenter;
import com.pelnevik.building.labor.presenter.LaborTrainingTypePresenter;
import com.pelnevik.building.labor.presenter.LaborWageComplaintPresenter;
import com.pelnevik.building.labor.ui.activity.LaborAccessIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborAccessListActivity;
import com.pelnevik.building.labor.ui.activity.LaborAccessMultiManageActivity;
import com.pelnevik.building.labor.ui.activity.LaborAgreementIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaEditActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaSearchActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceCheckActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordActivity;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordTabActivity;
import com.pelnevik.building.labor.ui.activity.LaborBlacklistAddActivity;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsAddActivity;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsListActivity;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsTypeActivity;
import com.pelnevik.building.labor.ui.activity.LaborDeviceAddActivity;
import com.pelnevik.building.labor.ui.activity.LaborDeviceDetailActivity;
import com.pelnevik.building.labor.ui.activity.LaborDeviceIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborDeviceScanActivity;
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseSalarySignedActivity;
import com.pelnevik.building.labor.ui.activity.LaborExamineActivity;
import com.pelnevik.building.labor.ui.activity.LaborExamineDetailActivity;
import com.pelnevik.building.labor.ui.activity.LaborExamineRejectActivity;
import com.pelnevik.building.labor.ui.activity.LaborOrganizationActivity;
import com.pelnevik.building.labor.ui.activity.LaborPresentIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborPresentListActivity;
import com.pelnevik.building.labor.ui.activity.LaborPresentMultiManageActivity;
import com.pelnevik.building.labor.ui.activity.LaborPresentPersonActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillOverseasActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterQuickActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectActivity;
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectDetailActivity;
import com.pelnevik.building.labor.ui.activity.LaborRosterAttendanceActivity;
import com.pelnevik.building.labor.ui.activity.LaborRosterIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborRosterInfoActivity;
import com.pelnevik.building.labor.ui.activity.LaborRosterListActivity;
import com.pelnevik.building.labor.ui.activity.LaborRosterSearchActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryDownloadActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillMultipleActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillPersonActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryOrganizationActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollSignedActivity;
import com.pelnevik.building.labor.ui.activity.LaborSalaryUploadActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddMultipleActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingIndexActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingOrganizationActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeActivity;
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeAddActivity;
import com.pelnevik.building.labor.ui.activity.LaborWageComplaintActivity;
import com.pelnevik.building.labor.ui.fragment.LaborAgreementTabFragment;
import com.pelnevik.building.labor.ui.fragment.LaborAttendanceTabFragment;
import com.pelnevik.building.labor.ui.fragment.LaborDeviceListFragment;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseSalaryFragment;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseStatisticsFragment;
import com.pelnevik.building.labor.ui.fragment.LaborExamineListFragment;
import com.pelnevik.building.labor.ui.fragment.LaborPresentCompanyFragment;
import com.pelnevik.building.labor.ui.fragment.LaborPresentPersonFragment;
import com.pelnevik.building.labor.ui.fragment.LaborPresentStatisticsFragment;
import com.pelnevik.building.labor.ui.fragment.LaborPresentTabFragment;
import com.pelnevik.building.labor.ui.fragment.LaborPresentWorkFragment;
import com.pelnevik.building.labor.ui.fragment.LaborRosterCareerFragment;
import com.pelnevik.building.labor.ui.fragment.LaborRosterInfoFragment;
import com.pelnevik.building.labor.ui.fragment.LaborRosterSalaryFragment;
import com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment;
import com.pelnevik.building.labor.ui.fragment.LaborTrainingStatisticsFragment;
import com.pelnevik.building.message.presenter.MessageIndexPresenter;
import com.pelnevik.building.message.presenter.TopIndexPresenter;
import com.pelnevik.building.presenter.AccountAuthPresenter;
import com.pelnevik.building.presenter.AccountCancellationPresenter;
import com.pelnevik.building.presenter.AccountMobilePresenter;
import com.pelnevik.building.presenter.FeedbackPresenter;
import com.pelnevik.building.presenter.FindPasswordPresenter;
import com.pelnevik.building.presenter.LoginPresenter;
import com.pelnevik.building.presenter.MainPresenter;
import com.pelnevik.building.presenter.MobileBindPresenter;
import com.pelnevik.building.presenter.RegisterPresenter;
import com.pelnevik.building.presenter.SplashPresenter;
import com.pelnevik.building.ui.activity.AccountAuthActivity;
import com.pelnevik.building.ui.activity.AccountCancellationActivity;
import com.pelnevik.building.ui.activity.AccountMobileActivity;
import com.pelnevik.building.ui.activity.FeedbackActivity;
import com.pelnevik.building.ui.activity.FindPasswordActivity;
import com.pelnevik.building.ui.activity.LoginActivity;
import com.pelnevik.building.ui.activity.MainActivity;
import com.pelnevik.building.ui.activity.MobileBindActivity;
import com.pelnevik.building.ui.activity.RegisterActivity;
import com.pelnevik.building.ui.activity.SplashActivity;
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment;
import com.pelnevik.building.ui.fragment.MessageIndexFragment;
import com.pelnevik.building.ui.fragment.PasswordCodeFragment;
import com.pelnevik.building.ui.fragment.PasswordMobileFragment;
import com.pelnevik.building.ui.fragment.PasswordSubmitFragment;
import com.pelnevik.building.ui.fragment.ProjectIndexFragment;
import com.pelnevik.building.ui.fragment.RegisterCodeFragment;
import com.pelnevik.building.ui.fragment.RegisterLoginFragment;
import com.pelnevik.building.ui.fragment.RegisterMobileFragment;
import com.pelnevik.building.ui.fragment.RegisterSubmitFragment;
import com.pelnevik.building.ui.fragment.TopIndexFragment;
import com.pelnevik.building.ui.fragment.UserIndexFragment;
import com.pelnevik.building.user.presenter.SettingPresenter;
import com.pelnevik.building.user.presenter.UserComplaintPresenter;
import com.pelnevik.building.user.presenter.UserIndexPresenter;
import com.pelnevik.building.user.presenter.UserInfoPresenter;
import com.pelnevik.building.user.presenter.UserProjectListPresenter;
import com.pelnevik.building.user.presenter.UserRoleListPresenter;
import com.pelnevik.building.user.presenter.UserSalaryPresenter;
import com.pelnevik.building.user.presenter.UserVerifiedPresenter;
import com.pelnevik.building.user.ui.activity.SettingsActivity;
import com.pelnevik.building.user.ui.activity.UserComplaintActivity;
import com.pelnevik.building.user.ui.activity.UserInfoActivity;
import com.pelnevik.building.user.ui.activity.UserProjectListActivity;
import com.pelnevik.building.user.ui.activity.UserRoleListActivity;
import com.pelnevik.building.user.ui.activity.UserSalaryActivity;
import com.pelnevik.building.user.ui.activity.UserVerifiedActivity;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.dortanor.base.core.common.HttpConfig;
import com.dortanor.base.core.injection.module.HttpModule;
import com.dortanor.base.core.injection.module.HttpModule_ProvideClientFactory;
import com.dortanor.base.core.injection.module.HttpModule_ProvideOkHttpBuilderFactory;
import com.dortanor.base.core.injection.module.HttpModule_ProvideRetrofitBuilderFactory;
import com.dortanor.base.core.injection.module.HttpModule_ProvideRetrofitFactory;
import com.dortanor.base.core.ui.activity.BaseActivity_MembersInjector;
import com.dortanor.base.core.ui.fragment.BaseFragment_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * All component implementations and their builders are private nested classes, so code outside
 * reaches this graph only through builder() or create(), and children only through the builder
 * methods each parent exposes.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerMyApplication_HiltComponents_SingletonC {
  // Returns a Builder whose module fields all start null; any module not supplied before build()
  // is replaced by a default instance, so calling build() straight away is valid.
  public static Builder builder() {
    return new Builder();
  }

  // Equivalent to builder().build() with no modules supplied, so every one of the nine modules in
  // the resulting singleton is a default instance made inside build().
  public static MyApplication_HiltComponents.SingletonC create() {
    return new Builder().build();
  }

  // Collects optional module instances for the singleton component; each field stays null until
  // its setter runs or build() fills in a default.
  public static final class Builder {
    /**
     * The unqualified AppDiModule import resolves to the conference module, which is why this
     * field and the first appDiModule overload use the short type name while every other area's
     * module is written out with its full package.
     */
    private AppDiModule conferenceModule;

    private com.pelnevik.building.home.injection.module.AppDiModule homeModule;

    /**
     * The module from the top-level injection package; it backs the main-area AppApis, the one
     * injected into MyApplication and wrapped by the main helper used by login, splash and account
     * presenters.
     */
    private com.pelnevik.building.injection.AppDiModule appModule;

    private com.pelnevik.building.iot.injection.module.AppDiModule iotModule;

    private com.pelnevik.building.labor.injection.module.AppDiModule laborModule;

    private com.pelnevik.building.message.injection.module.AppDiModule messageModule;

    private com.pelnevik.building.user.injection.module.AppDiModule userModule;

    /**
     * Supplies the HttpConfig that the singleton passes to both the OkHttpClient provider and the
     * Retrofit provider, so both see the same configuration object.
     */
    private HttpConfigModule httpConfigModule;

    /**
     * Supplies the Retrofit builder, the OkHttp builder, the client and the Retrofit instance
     * through its four factory methods used in the singleton's switching provider.
     */
    private HttpModule httpModule;

    private Builder() {
    }

    /**
     * The seven appDiModule overloads differ only in parameter type, so the caller's static
     * argument type decides which field is set; a null argument makes checkNotNull throw before
     * any field is changed.
     */
    public Builder appDiModule(AppDiModule appDiModule) {
      this.conferenceModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    /**
     * Calling the same overload twice replaces the earlier module; only the value held when
     * build() runs is passed to the singleton.
     */
    public Builder appDiModule(com.pelnevik.building.home.injection.module.AppDiModule appDiModule) {
      this.homeModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    /**
     * Replacing this module changes how the main-area AppApis is made, and through it the value
     * MyApplication receives and every main-helper presenter.
     */
    public Builder appDiModule(com.pelnevik.building.injection.AppDiModule appDiModule) {
      this.appModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    public Builder appDiModule(com.pelnevik.building.iot.injection.module.AppDiModule appDiModule) {
      this.iotModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    public Builder appDiModule(com.pelnevik.building.labor.injection.module.AppDiModule appDiModule) {
      this.laborModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    public Builder appDiModule(com.pelnevik.building.message.injection.module.AppDiModule appDiModule) {
      this.messageModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    public Builder appDiModule(com.pelnevik.building.user.injection.module.AppDiModule appDiModule) {
      this.userModule = Preconditions.checkNotNull(appDiModule);
      return this;
    }

    /**
     * A supplied HttpConfigModule changes the HttpConfig seen by both the client and Retrofit
     * providers, since both read the one memoized config.
     */
    public Builder httpConfigModule(HttpConfigModule httpConfigModule) {
      this.httpConfigModule = Preconditions.checkNotNull(httpConfigModule);
      return this;
    }

    /**
     * A supplied HttpModule is the one all four HTTP factory calls in the singleton use; there is
     * no per-call override.
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }

    /**
     * @deprecated An instance of this module is not used in the component; the argument is only checked for null.
     */
    @Deprecated
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Only the null check runs here; the argument is discarded and no field changes, so calling
      // this has no effect on the built component beyond possibly throwing on null.
      Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fills each still-null module with a no-argument instance and stores it back on the Builder,
     * so a second build() reuses those same module objects.
     */
    public MyApplication_HiltComponents.SingletonC build() {
      // For example, a Builder given only httpModule(custom) ends with custom HTTP wiring and
      // eight default modules, one per remaining field.
      if (conferenceModule == null) {
        this.conferenceModule = new AppDiModule();
      }
      if (homeModule == null) {
        this.homeModule = new com.pelnevik.building.home.injection.module.AppDiModule();
      }
      if (appModule == null) {
        this.appModule = new com.pelnevik.building.injection.AppDiModule();
      }
      if (iotModule == null) {
        this.iotModule = new com.pelnevik.building.iot.injection.module.AppDiModule();
      }
      if (laborModule == null) {
        this.laborModule = new com.pelnevik.building.labor.injection.module.AppDiModule();
      }
      if (messageModule == null) {
        this.messageModule = new com.pelnevik.building.message.injection.module.AppDiModule();
      }
      if (userModule == null) {
        this.userModule = new com.pelnevik.building.user.injection.module.AppDiModule();
      }
      if (httpConfigModule == null) {
        this.httpConfigModule = new HttpConfigModule();
      }
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      // Each call creates a separate SingletonCImpl with its own memoized providers, so two
      // components built from one Builder share module objects but not their OkHttpClient,
      // Retrofit or AppApis instances.
      return new SingletonCImpl(conferenceModule, homeModule, appModule, iotModule, laborModule, messageModule, userModule, httpConfigModule, httpModule);
    }
  }

  // Creates a service-scoped component under a given singleton; the Service must be supplied
  // before build().
  private static final class ServiceCBuilder implements MyApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonC;

    private Service service;

    /**
     * Constructed only by SingletonCImpl.serviceComponentBuilder, which passes itself so the
     * service component hangs off that singleton.
     */
    private ServiceCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull rejects a null service at once, so the later requirement check only catches
      // the case where service() was never called.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service() was never called, before any component is
      // created.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonC, service);
    }
  }

  // Carries the full ancestor chain (singleton, retained, activity and fragment) so a view
  // component tied to a fragment can reach every parent it was built under.
  private static final class ViewWithFragmentCBuilder implements MyApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    private View view;

    /**
     * Only FragmentCImpl.viewWithFragmentComponentBuilder creates this, passing its own parents
     * plus itself as the fragment parent.
     */
    private ViewWithFragmentCBuilder(SingletonCImpl singletonC,
        ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, FragmentCImpl fragmentC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewWithFragmentC build() {
      // The view is the only required input; a missing one fails here rather than in the component
      // constructor.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonC, activityRetainedC, activityC, fragmentC, view);
    }
  }

  // Same shape as the fragment-bound view builder but without a fragment parent, for views built
  // straight from an activity component.
  private static final class ViewCBuilder implements MyApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private View view;

    /**
     * Created by ActivityCImpl.viewComponentBuilder, which supplies its own singleton and retained
     * parents and itself as the activity.
     */
    private ViewCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view() was never called on this builder.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonC, activityRetainedC, activityC, view);
    }
  }

  // Builds view-model-scoped components; both a SavedStateHandle and a ViewModelLifecycle are
  // required.
  private static final class ViewModelCBuilder implements MyApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    /**
     * Takes only the singleton and retained parents, since a view model component sits under the
     * retained component and not under any activity instance.
     */
    private ViewModelCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewModelC build() {
      // The two requirement checks run in this order, so when neither value was set the failure
      // names SavedStateHandle, and ViewModelLifecycle is reported only once the handle is
      // present.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonC, activityRetainedC, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds an activity component under a given retained component; the Activity is required.
  private static final class ActivityCBuilder implements MyApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private Activity activity;

    /**
     * Created by ActivityRetainedCImpl.activityComponentBuilder, so each activity component shares
     * that retained component as its parent.
     */
    private ActivityCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityC build() {
      // A builder whose activity() was never called fails here with IllegalStateException.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedC, activity);
    }
  }

  // Builds a fragment component under a given activity component; the Fragment is required.
  private static final class FragmentCBuilder implements MyApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private Fragment fragment;

    /**
     * ActivityCImpl.fragmentComponentBuilder passes itself as activityC, which is what lets
     * fragments borrow that activity component's helper and presenter factories.
     */
    private FragmentCBuilder(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException when fragment() was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedC, activityC, fragment);
    }
  }

  // Builds the retained component that sits between the singleton and activity components; a
  // SavedStateHandleHolder must be supplied.
  private static final class ActivityRetainedCBuilder implements MyApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonC;

    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Only SingletonCImpl.retainedComponentBuilder creates this, so every retained component
     * points at the singleton that made its builder.
     */
    private ActivityRetainedCBuilder(SingletonCImpl singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if savedStateHandleHolder() was never called.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonC, savedStateHandleHolder);
    }
  }

  // Component for views created inside a fragment; it declares no bindings of its own and only
  // stores its parent chain.
  private static final class ViewWithFragmentCImpl extends MyApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final FragmentCImpl fragmentC;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    /**
     * The view argument is required by the builder but is not kept as a field here.
     */
    ViewWithFragmentCImpl(SingletonCImpl singletonC,
        ActivityRetainedCImpl activityRetainedC, ActivityCImpl activityC, FragmentCImpl fragmentC,
        View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;
      this.fragmentC = fragmentC;


    }
  }

  // Component for views attached directly to an activity; like the fragment-bound one it only
  // stores its parents.
  private static final class ViewCImpl extends MyApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    private final ViewCImpl viewCImpl = this;

    ViewCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, View viewParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }
  }

  // Injects fragments with presenters. It defines only the message helper itself; every other
  // helper is borrowed from the parent ActivityCImpl, so the fragment's presenter uses the same
  // AppApis as its activity's.
  private static final class FragmentCImpl extends MyApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ActivityCImpl activityC;

    /**
     * Self reference passed to child view builders so they get this exact fragment component as
     * their parent.
     */
    private final FragmentCImpl fragmentCImpl = this;

    /**
     * The fragment argument is needed to satisfy the builder but is not kept; injection works on
     * the instance passed to each inject method.
     */
    FragmentCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        ActivityCImpl activityC, Fragment fragmentParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;
      this.activityC = activityC;


    }

    /**
     * Delegates to the parent activity so a fragment and its host build view models with the same
     * empty key set; each call still yields a new factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityC.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent, so views created inside this fragment can reach both
      // it and its activity.
      return new ViewWithFragmentCBuilder(singletonC, activityRetainedC, activityC, fragmentCImpl);
    }

    /**
     * Each public inject override forwards to a private method of the same name plus 2, which sets
     * the presenter and returns the instance; the return value is dropped here.
     */
    @Override
    public void injectEnterpriseIndexFragment(EnterpriseIndexFragment enterpriseIndexFragment) {
      injectEnterpriseIndexFragment2(enterpriseIndexFragment);
    }

    /**
     * Home simple fragment and enterprise index fragment use the same presenter type but each
     * injection builds its own instance.
     */
    @Override
    public void injectHomeIndexSimpleFragment(HomeIndexSimpleFragment homeIndexSimpleFragment) {
      injectHomeIndexSimpleFragment2(homeIndexSimpleFragment);
    }

    /**
     * Delegates to the private injector, which wires a home-area presenter despite the iot name of
     * the fragment.
     */
    @Override
    public void injectIotMonitorListFragment(IotMonitorListFragment iotMonitorListFragment) {
      injectIotMonitorListFragment2(iotMonitorListFragment);
    }

    @Override
    public void injectLaborAgreementTabFragment(LaborAgreementTabFragment laborAgreementTabFragment) {
      injectLaborAgreementTabFragment2(laborAgreementTabFragment);
    }

    @Override
    public void injectLaborAttendanceTabFragment(LaborAttendanceTabFragment laborAttendanceTabFragment) {
      injectLaborAttendanceTabFragment2(laborAttendanceTabFragment);
    }

    /**
     * Forwards to the private injector for the labor device list; the presenter is built over the
     * labor helper from the parent activity component.
     */
    @Override
    public void injectLaborDeviceListFragment(LaborDeviceListFragment laborDeviceListFragment) {
      injectLaborDeviceListFragment2(laborDeviceListFragment);
    }

    @Override
    public void injectLaborEnterpriseCompanyFragment(LaborEnterpriseCompanyFragment laborEnterpriseCompanyFragment) {
      injectLaborEnterpriseCompanyFragment2(laborEnterpriseCompanyFragment);
    }

    @Override
    public void injectLaborEnterpriseSalaryFragment(LaborEnterpriseSalaryFragment laborEnterpriseSalaryFragment) {
      injectLaborEnterpriseSalaryFragment2(laborEnterpriseSalaryFragment);
    }

    @Override
    public void injectLaborEnterpriseStatisticsFragment(LaborEnterpriseStatisticsFragment laborEnterpriseStatisticsFragment) {
      injectLaborEnterpriseStatisticsFragment2(laborEnterpriseStatisticsFragment);
    }

    /**
     * Forwards to a private injector that borrows the activity component's examine presenter
     * factory instead of a local one.
     */
    @Override
    public void injectLaborExamineListFragment(LaborExamineListFragment laborExamineListFragment) {
      injectLaborExamineListFragment2(laborExamineListFragment);
    }

    @Override
    public void injectLaborPresentCompanyFragment(LaborPresentCompanyFragment laborPresentCompanyFragment) {
      injectLaborPresentCompanyFragment2(laborPresentCompanyFragment);
    }

    @Override
    public void injectLaborPresentPersonFragment(LaborPresentPersonFragment laborPresentPersonFragment) {
      injectLaborPresentPersonFragment2(laborPresentPersonFragment);
    }

    @Override
    public void injectLaborPresentStatisticsFragment(LaborPresentStatisticsFragment laborPresentStatisticsFragment) {
      injectLaborPresentStatisticsFragment2(laborPresentStatisticsFragment);
    }

    @Override
    public void injectLaborPresentTabFragment(LaborPresentTabFragment laborPresentTabFragment) {
      injectLaborPresentTabFragment2(laborPresentTabFragment);
    }

    /**
     * Forwards to a private injector that, like the present company fragment, borrows the
     * activity's present list presenter factory.
     */
    @Override
    public void injectLaborPresentWorkFragment(LaborPresentWorkFragment laborPresentWorkFragment) {
      injectLaborPresentWorkFragment2(laborPresentWorkFragment);
    }

    @Override
    public void injectLaborRosterCareerFragment(LaborRosterCareerFragment laborRosterCareerFragment) {
      injectLaborRosterCareerFragment2(laborRosterCareerFragment);
    }

    @Override
    public void injectLaborRosterInfoFragment(LaborRosterInfoFragment laborRosterInfoFragment) {
      injectLaborRosterInfoFragment2(laborRosterInfoFragment);
    }

    @Override
    public void injectLaborRosterSalaryFragment(LaborRosterSalaryFragment laborRosterSalaryFragment) {
      injectLaborRosterSalaryFragment2(laborRosterSalaryFragment);
    }

    @Override
    public void injectLaborRosterTrainingFragment(LaborRosterTrainingFragment laborRosterTrainingFragment) {
      injectLaborRosterTrainingFragment2(laborRosterTrainingFragment);
    }

    @Override
    public void injectLaborTrainingStatisticsFragment(LaborTrainingStatisticsFragment laborTrainingStatisticsFragment) {
      injectLaborTrainingStatisticsFragment2(laborTrainingStatisticsFragment);
    }

    @Override
    public void injectMessageIndexFragment(MessageIndexFragment messageIndexFragment) {
      injectMessageIndexFragment2(messageIndexFragment);
    }

    /**
     * The three password fragments forward to injectors that each build a separate
     * FindPasswordPresenter.
     */
    @Override
    public void injectPasswordCodeFragment(PasswordCodeFragment passwordCodeFragment) {
      injectPasswordCodeFragment2(passwordCodeFragment);
    }

    @Override
    public void injectPasswordMobileFragment(PasswordMobileFragment passwordMobileFragment) {
      injectPasswordMobileFragment2(passwordMobileFragment);
    }

    @Override
    public void injectPasswordSubmitFragment(PasswordSubmitFragment passwordSubmitFragment) {
      injectPasswordSubmitFragment2(passwordSubmitFragment);
    }

    @Override
    public void injectProjectBoardFragment(ProjectBoardFragment projectBoardFragment) {
      injectProjectBoardFragment2(projectBoardFragment);
    }

    @Override
    public void injectProjectDetailFragment(ProjectDetailFragment projectDetailFragment) {
      injectProjectDetailFragment2(projectDetailFragment);
    }

    @Override
    public void injectProjectIndexFragment(ProjectIndexFragment projectIndexFragment) {
      injectProjectIndexFragment2(projectIndexFragment);
    }

    /**
     * The four register fragments forward to injectors that each create a distinct
     * RegisterPresenter.
     */
    @Override
    public void injectRegisterCodeFragment(RegisterCodeFragment registerCodeFragment) {
      injectRegisterCodeFragment2(registerCodeFragment);
    }

    @Override
    public void injectRegisterLoginFragment(RegisterLoginFragment registerLoginFragment) {
      injectRegisterLoginFragment2(registerLoginFragment);
    }

    @Override
    public void injectRegisterMobileFragment(RegisterMobileFragment registerMobileFragment) {
      injectRegisterMobileFragment2(registerMobileFragment);
    }

    @Override
    public void injectRegisterSubmitFragment(RegisterSubmitFragment registerSubmitFragment) {
      injectRegisterSubmitFragment2(registerSubmitFragment);
    }

    /**
     * Forwards to the private injector that wires a message-area presenter through this
     * component's own message helper.
     */
    @Override
    public void injectTopIndexFragment(TopIndexFragment topIndexFragment) {
      injectTopIndexFragment2(topIndexFragment);
    }

    @Override
    public void injectUserIndexFragment(UserIndexFragment userIndexFragment) {
      injectUserIndexFragment2(userIndexFragment);
    }

    /**
     * Gets a HomeIndexPresenter, the same presenter type as the home simple and project index
     * fragments, but a fresh object per injection, so no state passes between them through the
     * presenter.
     */
    private EnterpriseIndexFragment injectEnterpriseIndexFragment2(
        EnterpriseIndexFragment instance) {
      // BaseFragment_MembersInjector stores the presenter on the fragment; calling inject twice on
      // one fragment replaces the first presenter with a new one.
      BaseFragment_MembersInjector.injectMPresenter(instance, homeIndexPresenter());
      return instance;
    }

    private HomeIndexSimpleFragment injectHomeIndexSimpleFragment2(
        HomeIndexSimpleFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, homeIndexPresenter());
      return instance;
    }

    /**
     * Although the fragment sits in the home package, its presenter is built over the home helper,
     * so its requests go through the home-area AppApis.
     */
    private IotMonitorListFragment injectIotMonitorListFragment2(IotMonitorListFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, iotMonitorListPresenter());
      return instance;
    }

    /**
     * Uses the labor helper borrowed from the activity, so the agreement tab and any labor
     * activity share the labor AppApis.
     */
    private LaborAgreementTabFragment injectLaborAgreementTabFragment2(
        LaborAgreementTabFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborAgreementPresenter());
      return instance;
    }

    /**
     * The attendance tab fragment is given the record tab presenter, the same type no activity in
     * this component receives.
     */
    private LaborAttendanceTabFragment injectLaborAttendanceTabFragment2(
        LaborAttendanceTabFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborAttendanceRecordTabPresenter());
      return instance;
    }

    /**
     * A new LaborDeviceListPresenter per injection; the device list fragment's presenter is
     * independent from the device index activity's presenter.
     */
    private LaborDeviceListFragment injectLaborDeviceListFragment2(LaborDeviceListFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborDeviceListPresenter());
      return instance;
    }

    /**
     * Enterprise company, salary and statistics fragments each get their own labor presenter type,
     * all over the shared labor AppApis.
     */
    private LaborEnterpriseCompanyFragment injectLaborEnterpriseCompanyFragment2(
        LaborEnterpriseCompanyFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborEnterpriseCompanyPresenter());
      return instance;
    }

    private LaborEnterpriseSalaryFragment injectLaborEnterpriseSalaryFragment2(
        LaborEnterpriseSalaryFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborEnterpriseSalaryPresenter());
      return instance;
    }

    private LaborEnterpriseStatisticsFragment injectLaborEnterpriseStatisticsFragment2(
        LaborEnterpriseStatisticsFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborEnterpriseStatisticsPresenter());
      return instance;
    }

    /**
     * Calls the activity component's factory, so this fragment gets a LaborExaminePresenter built
     * exactly like LaborExamineActivity's, yet a separate object; state set on one is not visible
     * to the other.
     */
    private LaborExamineListFragment injectLaborExamineListFragment2(LaborExamineListFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, activityC.laborExaminePresenter());
      return instance;
    }

    /**
     * Uses the activity component's present list presenter factory, the same one the present work
     * fragment and LaborPresentListActivity use, each receiving its own instance.
     */
    private LaborPresentCompanyFragment injectLaborPresentCompanyFragment2(
        LaborPresentCompanyFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, activityC.laborPresentListPresenter());
      return instance;
    }

    /**
     * Present person fragment and present tab fragment both receive LaborPresentPersonPresenter
     * from the local factory.
     */
    private LaborPresentPersonFragment injectLaborPresentPersonFragment2(
        LaborPresentPersonFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborPresentPersonPresenter());
      return instance;
    }

    /**
     * Statistics fragment presenter over the labor helper; created fresh on each injection like
     * all presenters in this component.
     */
    private LaborPresentStatisticsFragment injectLaborPresentStatisticsFragment2(
        LaborPresentStatisticsFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborPresentStatisticsPresenter());
      return instance;
    }

    /**
     * The present tab fragment gets the person presenter type, not a tab-specific one, so changes
     * to LaborPresentPersonPresenter affect both fragments.
     */
    private LaborPresentTabFragment injectLaborPresentTabFragment2(LaborPresentTabFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborPresentPersonPresenter());
      return instance;
    }

    /**
     * Borrows the activity component's present list factory, the same binding used by the present
     * company fragment.
     */
    private LaborPresentWorkFragment injectLaborPresentWorkFragment2(
        LaborPresentWorkFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, activityC.laborPresentListPresenter());
      return instance;
    }

    /**
     * The roster career, info, salary and training fragments each get a dedicated roster presenter
     * from local factory methods.
     */
    private LaborRosterCareerFragment injectLaborRosterCareerFragment2(
        LaborRosterCareerFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborRosterCareerPresenter());
      return instance;
    }

    /**
     * Only the fragment is injected for roster info; its activity counterpart receives nothing
     * from injectLaborRosterInfoActivity.
     */
    private LaborRosterInfoFragment injectLaborRosterInfoFragment2(LaborRosterInfoFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborRosterInfoPresenter());
      return instance;
    }

    private LaborRosterSalaryFragment injectLaborRosterSalaryFragment2(
        LaborRosterSalaryFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborRosterSalaryPresenter());
      return instance;
    }

    private LaborRosterTrainingFragment injectLaborRosterTrainingFragment2(
        LaborRosterTrainingFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborRosterTrainingPresenter());
      return instance;
    }

    /**
     * Training statistics presenter over the labor helper, built here rather than on the activity
     * component.
     */
    private LaborTrainingStatisticsFragment injectLaborTrainingStatisticsFragment2(
        LaborTrainingStatisticsFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, laborTrainingStatisticsPresenter());
      return instance;
    }

    /**
     * Uses this component's message helper, the only message-area binding in the file, so message
     * presenters exist only for fragments.
     */
    private MessageIndexFragment injectMessageIndexFragment2(MessageIndexFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, messageIndexPresenter());
      return instance;
    }

    /**
     * The password code, mobile and submit fragments each get a separate FindPasswordPresenter, so
     * anything one step must hand to the next cannot live in the presenter.
     */
    private PasswordCodeFragment injectPasswordCodeFragment2(PasswordCodeFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, findPasswordPresenter());
      return instance;
    }

    private PasswordMobileFragment injectPasswordMobileFragment2(PasswordMobileFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, findPasswordPresenter());
      return instance;
    }

    private PasswordSubmitFragment injectPasswordSubmitFragment2(PasswordSubmitFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, findPasswordPresenter());
      return instance;
    }

    /**
     * The project board fragment gets a home-area presenter from the local factory; no presenter
     * is set for the board activity.
     */
    private ProjectBoardFragment injectProjectBoardFragment2(ProjectBoardFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, projectBoardPresenter());
      return instance;
    }

    /**
     * Borrows the activity component's factory, so the detail fragment and ProjectDetailActivity
     * get separate presenters of the same type over the home helper.
     */
    private ProjectDetailFragment injectProjectDetailFragment2(ProjectDetailFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, activityC.projectDetailPresenter());
      return instance;
    }

    /**
     * Project index fragment shares the HomeIndexPresenter type with the enterprise index and home
     * simple fragments.
     */
    private ProjectIndexFragment injectProjectIndexFragment2(ProjectIndexFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, homeIndexPresenter());
      return instance;
    }

    /**
     * The register code, login, mobile and submit fragments all receive a RegisterPresenter over
     * the main helper, one new instance each.
     */
    private RegisterCodeFragment injectRegisterCodeFragment2(RegisterCodeFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, registerPresenter());
      return instance;
    }

    private RegisterLoginFragment injectRegisterLoginFragment2(RegisterLoginFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, registerPresenter());
      return instance;
    }

    private RegisterMobileFragment injectRegisterMobileFragment2(RegisterMobileFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, registerPresenter());
      return instance;
    }

    private RegisterSubmitFragment injectRegisterSubmitFragment2(RegisterSubmitFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, registerPresenter());
      return instance;
    }

    /**
     * Top index and message index fragments both use the message helper, so both reach the same
     * message AppApis.
     */
    private TopIndexFragment injectTopIndexFragment2(TopIndexFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, topIndexPresenter());
      return instance;
    }

    /**
     * The user index fragment gets a presenter over the user helper, shared by settings and other
     * user activities' presenters through the singleton AppApis.
     */
    private UserIndexFragment injectUserIndexFragment2(UserIndexFragment instance) {
      BaseFragment_MembersInjector.injectMPresenter(instance, userIndexPresenter());
      return instance;
    }

    /**
     * Each factory below constructs a new presenter on every call and, through the activity's
     * helper methods, a new helper too; only the AppApis inside the helper is shared.
     */
    FindPasswordPresenter findPasswordPresenter() {
      return new FindPasswordPresenter(activityC.mainAppRetrofitHelper());
    }

    /**
     * Used by three fragment injectors; with no memoizing, each call returns a distinct
     * HomeIndexPresenter.
     */
    HomeIndexPresenter homeIndexPresenter() {
      return new HomeIndexPresenter(activityC.homeAppRetrofitHelper());
    }

    /**
     * Built over the home helper, not the iot helper.
     */
    IotMonitorListPresenter iotMonitorListPresenter() {
      return new IotMonitorListPresenter(activityC.homeAppRetrofitHelper());
    }

    /**
     * All labor presenter factories here call activityC.laborAppRetrofitHelper(), so they depend
     * on the parent activity component having been built first.
     */
    LaborAgreementPresenter laborAgreementPresenter() {
      return new LaborAgreementPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborAttendanceRecordTabPresenter laborAttendanceRecordTabPresenter() {
      return new LaborAttendanceRecordTabPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborDeviceListPresenter laborDeviceListPresenter() {
      return new LaborDeviceListPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborEnterpriseCompanyPresenter laborEnterpriseCompanyPresenter() {
      return new LaborEnterpriseCompanyPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborEnterpriseSalaryPresenter laborEnterpriseSalaryPresenter() {
      return new LaborEnterpriseSalaryPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborEnterpriseStatisticsPresenter laborEnterpriseStatisticsPresenter() {
      return new LaborEnterpriseStatisticsPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborPresentPersonPresenter laborPresentPersonPresenter() {
      return new LaborPresentPersonPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborPresentStatisticsPresenter laborPresentStatisticsPresenter() {
      return new LaborPresentStatisticsPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborRosterCareerPresenter laborRosterCareerPresenter() {
      return new LaborRosterCareerPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborRosterInfoPresenter laborRosterInfoPresenter() {
      return new LaborRosterInfoPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborRosterSalaryPresenter laborRosterSalaryPresenter() {
      return new LaborRosterSalaryPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborRosterTrainingPresenter laborRosterTrainingPresenter() {
      return new LaborRosterTrainingPresenter(activityC.laborAppRetrofitHelper());
    }

    LaborTrainingStatisticsPresenter laborTrainingStatisticsPresenter() {
      return new LaborTrainingStatisticsPresenter(activityC.laborAppRetrofitHelper());
    }

    /**
     * Unlike most factories here, this one uses the local message helper rather than one from the
     * activity.
     */
    MessageIndexPresenter messageIndexPresenter() {
      return new MessageIndexPresenter(messageAppRetrofitHelper());
    }

    ProjectBoardPresenter projectBoardPresenter() {
      return new ProjectBoardPresenter(activityC.homeAppRetrofitHelper());
    }

    /**
     * The only helper defined on the fragment component; ActivityCImpl has no message helper, so
     * message presenters are available only to fragments.
     */
    com.pelnevik.building.message.data.net.AppRetrofitHelper messageAppRetrofitHelper() {
      // messageAppApisProvider is memoized in the singleton, so every message helper wraps the
      // same AppApis even though the helper object is new each time.
      return new com.pelnevik.building.message.data.net.AppRetrofitHelper(singletonC.messageAppApisProvider.get());
    }

    /**
     * Shared factory for the four register fragments; each call creates a separate presenter over
     * a separate main helper.
     */
    RegisterPresenter registerPresenter() {
      return new RegisterPresenter(activityC.mainAppRetrofitHelper());
    }

    /**
     * Top index presenter over the message helper; a new instance for each TopIndexFragment
     * injected.
     */
    TopIndexPresenter topIndexPresenter() {
      return new TopIndexPresenter(messageAppRetrofitHelper());
    }

    UserIndexPresenter userIndexPresenter() {
      return new UserIndexPresenter(activityC.userAppRetrofitHelper());
    }
  }

  // Injects activities. Most inject methods set a new presenter through
  // BaseActivity_MembersInjector, and some also set a new EmptyTheme; it also owns the helper
  // factories for the main, conference, home, iot, labor and user areas and acts as the parent for
  // fragment and view builders.
  private static final class ActivityCImpl extends MyApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    /**
     * Self reference handed to fragment and view builders so their components point back at this
     * activity component.
     */
    private final ActivityCImpl activityCImpl = this;

    /**
     * The activity argument is not stored; injection operates on the instance passed into each
     * inject method.
     */
    ActivityCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;


    }

    /**
     * Each public inject override forwards to a private injector ending in 2; the returned
     * instance is ignored.
     */
    @Override
    public void injectAccountAuthActivity(AccountAuthActivity accountAuthActivity) {
      injectAccountAuthActivity2(accountAuthActivity);
    }

    @Override
    public void injectAccountCancellationActivity(
        AccountCancellationActivity accountCancellationActivity) {
      injectAccountCancellationActivity2(accountCancellationActivity);
    }

    @Override
    public void injectAccountMobileActivity(AccountMobileActivity accountMobileActivity) {
      injectAccountMobileActivity2(accountMobileActivity);
    }

    /**
     * Conference activities forward to injectors that use the conference helper and also set an
     * EmptyTheme, except the room activity.
     */
    @Override
    public void injectConferenceAddActivity(ConferenceAddActivity conferenceAddActivity) {
      injectConferenceAddActivity2(conferenceAddActivity);
    }

    @Override
    public void injectConferenceDetailActivity(ConferenceDetailActivity conferenceDetailActivity) {
      injectConferenceDetailActivity2(conferenceDetailActivity);
    }

    @Override
    public void injectConferenceIndexActivity(ConferenceIndexActivity conferenceIndexActivity) {
      injectConferenceIndexActivity2(conferenceIndexActivity);
    }

    @Override
    public void injectConferenceJoinActivity(ConferenceJoinActivity conferenceJoinActivity) {
      injectConferenceJoinActivity2(conferenceJoinActivity);
    }

    @Override
    public void injectConferenceMinuteAddActivity(
        ConferenceMinuteAddActivity conferenceMinuteAddActivity) {
      injectConferenceMinuteAddActivity2(conferenceMinuteAddActivity);
    }

    @Override
    public void injectConferenceMinuteDetailActivity(
        ConferenceMinuteDetailActivity conferenceMinuteDetailActivity) {
      injectConferenceMinuteDetailActivity2(conferenceMinuteDetailActivity);
    }

    @Override
    public void injectConferenceMinutesActivity(ConferenceMinutesActivity conferenceMinutesActivity) {
      injectConferenceMinutesActivity2(conferenceMinutesActivity);
    }

    @Override
    public void injectConferenceQueryActivity(ConferenceQueryActivity conferenceQueryActivity) {
      injectConferenceQueryActivity2(conferenceQueryActivity);
    }

    @Override
    public void injectConferenceRoomActivity(ConferenceRoomActivity conferenceRoomActivity) {
      injectConferenceRoomActivity2(conferenceRoomActivity);
    }

    @Override
    public void injectConferenceVideotapeActivity(
        ConferenceVideotapeActivity conferenceVideotapeActivity) {
      injectConferenceVideotapeActivity2(conferenceVideotapeActivity);
    }

    /**
     * Forwards to an injector that wires a main-area FeedbackPresenter without a theme.
     */
    @Override
    public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
      injectFeedbackActivity2(feedbackActivity);
    }

    @Override
    public void injectFindPasswordActivity(FindPasswordActivity findPasswordActivity) {
    }

    @Override
    public void injectHomeIndexActivity(HomeIndexActivity homeIndexActivity) {
    }

    /**
     * The home project group, list and search activities forward to injectors that each set a home
     * presenter and an EmptyTheme.
     */
    @Override
    public void injectHomeProjectGroupActivity(HomeProjectGroupActivity homeProjectGroupActivity) {
      injectHomeProjectGroupActivity2(homeProjectGroupActivity);
    }

    @Override
    public void injectHomeProjectListActivity(HomeProjectListActivity homeProjectListActivity) {
      injectHomeProjectListActivity2(homeProjectListActivity);
    }

    @Override
    public void injectHomeProjectSearchActivity(
        HomeProjectSearchActivity homeProjectSearchActivity) {
      injectHomeProjectSearchActivity2(homeProjectSearchActivity);
    }

    @Override
    public void injectHomeTeamActivity(HomeTeamActivity homeTeamActivity) {
      injectHomeTeamActivity2(homeTeamActivity);
    }

    @Override
    public void injectInspectionDetailActivity(InspectionDetailActivity inspectionDetailActivity) {
      injectInspectionDetailActivity2(inspectionDetailActivity);
    }

    /**
     * The iot check activities forward to injectors over the iot helper; only some of them also
     * receive a theme.
     */
    @Override
    public void injectIotCheckControlRecordActivity(
        IotCheckControlRecordActivity iotCheckControlRecordActivity) {
      injectIotCheckControlRecordActivity2(iotCheckControlRecordActivity);
    }

    @Override
    public void injectIotCheckDataAnalysisActivity(
        IotCheckDataAnalysisActivity iotCheckDataAnalysisActivity) {
      injectIotCheckDataAnalysisActivity2(iotCheckDataAnalysisActivity);
    }

    @Override
    public void injectIotCheckDischargingActivity(
        IotCheckDischargingActivity iotCheckDischargingActivity) {
      injectIotCheckDischargingActivity2(iotCheckDischargingActivity);
    }

    @Override
    public void injectIotCheckDischargingDetailActivity(
        IotCheckDischargingDetailActivity iotCheckDischargingDetailActivity) {
      injectIotCheckDischargingDetailActivity2(iotCheckDischargingDetailActivity);
    }

    @Override
    public void injectIotCheckEnvironmentActivity(
        IotCheckEnvironmentActivity iotCheckEnvironmentActivity) {
      injectIotCheckEnvironmentActivity2(iotCheckEnvironmentActivity);
    }

    @Override
    public void injectIotCheckIndexActivity(IotCheckIndexActivity iotCheckIndexActivity) {
      injectIotCheckIndexActivity2(iotCheckIndexActivity);
    }

    @Override
    public void injectIotCheckLifterActivity(IotCheckLifterActivity iotCheckLifterActivity) {
      injectIotCheckLifterActivity2(iotCheckLifterActivity);
    }

    @Override
    public void injectIotCheckLifterDetailActivity(
        IotCheckLifterDetailActivity iotCheckLifterDetailActivity) {
      injectIotCheckLifterDetailActivity2(iotCheckLifterDetailActivity);
    }

    /**
     * Lifter running and tower running both end up with the same CheckRunningDataPresenter type.
     */
    @Override
    public void injectIotCheckLifterRunningActivity(
        IotCheckLifterRunningActivity iotCheckLifterRunningActivity) {
      injectIotCheckLifterRunningActivity2(iotCheckLifterRunningActivity);
    }

    @Override
    public void injectIotCheckTowerActivity(IotCheckTowerActivity iotCheckTowerActivity) {
      injectIotCheckTowerActivity2(iotCheckTowerActivity);
    }

    @Override
    public void injectIotCheckTowerDetailActivity(
        IotCheckTowerDetailActivity iotCheckTowerDetailActivity) {
      injectIotCheckTowerDetailActivity2(iotCheckTowerDetailActivity);
    }

    /**
     * Tower info forwards to an injector that reuses the tower detail presenter type.
     */
    @Override
    public void injectIotCheckTowerInfoActivity(IotCheckTowerInfoActivity iotCheckTowerInfoActivity) {
      injectIotCheckTowerInfoActivity2(iotCheckTowerInfoActivity);
    }

    @Override
    public void injectIotCheckTowerRunningActivity(
        IotCheckTowerRunningActivity iotCheckTowerRunningActivity) {
      injectIotCheckTowerRunningActivity2(iotCheckTowerRunningActivity);
    }

    @Override
    public void injectIotDeviceIndexActivity(IotDeviceIndexActivity iotDeviceIndexActivity) {
      injectIotDeviceIndexActivity2(iotDeviceIndexActivity);
    }

    @Override
    public void injectIotDeviceMonitorCameraActivity(
        IotDeviceMonitorCameraActivity iotDeviceMonitorCameraActivity) {
      injectIotDeviceMonitorCameraActivity2(iotDeviceMonitorCameraActivity);
    }

    @Override
    public void injectIotDeviceMonitorCameraAddActivity(
        IotDeviceMonitorCameraAddActivity iotDeviceMonitorCameraAddActivity) {
      injectIotDeviceMonitorCameraAddActivity2(iotDeviceMonitorCameraAddActivity);
    }

    /**
     * Camera modify forwards to an injector that uses the camera add presenter type.
     */
    @Override
    public void injectIotDeviceMonitorCameraModifyActivity(
        IotDeviceMonitorCameraModifyActivity iotDeviceMonitorCameraModifyActivity) {
      injectIotDeviceMonitorCameraModifyActivity2(iotDeviceMonitorCameraModifyActivity);
    }

    @Override
    public void injectIotDeviceMonitorNormalActivity(
        IotDeviceMonitorNormalActivity iotDeviceMonitorNormalActivity) {
      injectIotDeviceMonitorNormalActivity2(iotDeviceMonitorNormalActivity);
    }

    /**
     * NVR monitoring shares DeviceMonitorPresenter with the normal monitor activity.
     */
    @Override
    public void injectIotDeviceMonitorNvrActivity(
        IotDeviceMonitorNvrActivity iotDeviceMonitorNvrActivity) {
      injectIotDeviceMonitorNvrActivity2(iotDeviceMonitorNvrActivity);
    }

    @Override
    public void injectIotDeviceSpecialNormalActivity(
        IotDeviceSpecialNormalActivity iotDeviceSpecialNormalActivity) {
      injectIotDeviceSpecialNormalActivity2(iotDeviceSpecialNormalActivity);
    }

    /**
     * Special steel forwards to an injector that wires DeviceWireRopePresenter.
     */
    @Override
    public void injectIotDeviceSpecialSteelActivity(
        IotDeviceSpecialSteelActivity iotDeviceSpecialSteelActivity) {
      injectIotDeviceSpecialSteelActivity2(iotDeviceSpecialSteelActivity);
    }

    @Override
    public void injectIotDeviceSpecialSteelListActivity(
        IotDeviceSpecialSteelListActivity iotDeviceSpecialSteelListActivity) {
      injectIotDeviceSpecialSteelListActivity2(iotDeviceSpecialSteelListActivity);
    }

    @Override
    public void injectIotMonitorActivity(IotMonitorActivity iotMonitorActivity) {
      injectIotMonitorActivity2(iotMonitorActivity);
    }

    @Override
    public void injectIotMonitorIndexActivity(IotMonitorIndexActivity iotMonitorIndexActivity) {
      injectIotMonitorIndexActivity2(iotMonitorIndexActivity);
    }

    @Override
    public void injectIotMonitorPlayActivity(IotMonitorPlayActivity iotMonitorPlayActivity) {
      injectIotMonitorPlayActivity2(iotMonitorPlayActivity);
    }

    /**
     * Playback forwards to an injector that reuses the play presenter type.
     */
    @Override
    public void injectIotMonitorPlaybackActivity(IotMonitorPlaybackActivity iotMonitorPlaybackActivity) {
      injectIotMonitorPlaybackActivity2(iotMonitorPlaybackActivity);
    }

    @Override
    public void injectIotMonitorTabActivity(IotMonitorTabActivity iotMonitorTabActivity) {
      injectIotMonitorTabActivity2(iotMonitorTabActivity);
    }

    /**
     * Labor access index, list and multi-manage forward to injectors that each set a labor
     * presenter and an EmptyTheme.
     */
    @Override
    public void injectLaborAccessIndexActivity(LaborAccessIndexActivity laborAccessIndexActivity) {
      injectLaborAccessIndexActivity2(laborAccessIndexActivity);
    }

    @Override
    public void injectLaborAccessListActivity(LaborAccessListActivity laborAccessListActivity) {
      injectLaborAccessListActivity2(laborAccessListActivity);
    }

    @Override
    public void injectLaborAccessMultiManageActivity(
        LaborAccessMultiManageActivity laborAccessMultiManageActivity) {
      injectLaborAccessMultiManageActivity2(laborAccessMultiManageActivity);
    }

    @Override
    public void injectLaborAgreementIndexActivity(LaborAgreementIndexActivity laborAgreementIndexActivity) {
    }

    @Override
    public void injectLaborAttendanceAreaActivity(
        LaborAttendanceAreaActivity laborAttendanceAreaActivity) {
      injectLaborAttendanceAreaActivity2(laborAttendanceAreaActivity);
    }

    @Override
    public void injectLaborAttendanceAreaEditActivity(
        LaborAttendanceAreaEditActivity laborAttendanceAreaEditActivity) {
      injectLaborAttendanceAreaEditActivity2(laborAttendanceAreaEditActivity);
    }

    @Override
    public void injectLaborAttendanceAreaSearchActivity(
        LaborAttendanceAreaSearchActivity laborAttendanceAreaSearchActivity) {
      injectLaborAttendanceAreaSearchActivity2(laborAttendanceAreaSearchActivity);
    }

    @Override
    public void injectLaborAttendanceCheckActivity(
        LaborAttendanceCheckActivity laborAttendanceCheckActivity) {
      injectLaborAttendanceCheckActivity2(laborAttendanceCheckActivity);
    }

    @Override
    public void injectLaborAttendanceIndexActivity(
        LaborAttendanceIndexActivity laborAttendanceIndexActivity) {
      injectLaborAttendanceIndexActivity2(laborAttendanceIndexActivity);
    }

    @Override
    public void injectLaborAttendanceRecordActivity(
        LaborAttendanceRecordActivity laborAttendanceRecordActivity) {
      injectLaborAttendanceRecordActivity2(laborAttendanceRecordActivity);
    }

    @Override
    public void injectLaborAttendanceRecordTabActivity(
        LaborAttendanceRecordTabActivity laborAttendanceRecordTabActivity) {
    }

    @Override
    public void injectLaborBlacklistAddActivity(LaborBlacklistAddActivity laborBlacklistAddActivity) {
      injectLaborBlacklistAddActivity2(laborBlacklistAddActivity);
    }

    @Override
    public void injectLaborCredentialsAddActivity(
        LaborCredentialsAddActivity laborCredentialsAddActivity) {
      injectLaborCredentialsAddActivity2(laborCredentialsAddActivity);
    }

    /**
     * Credentials list forwards to an injector using the roster certificate list presenter.
     */
    @Override
    public void injectLaborCredentialsListActivity(
        LaborCredentialsListActivity laborCredentialsListActivity) {
      injectLaborCredentialsListActivity2(laborCredentialsListActivity);
    }

    @Override
    public void injectLaborCredentialsTypeActivity(
        LaborCredentialsTypeActivity laborCredentialsTypeActivity) {
      injectLaborCredentialsTypeActivity2(laborCredentialsTypeActivity);
    }

    @Override
    public void injectLaborDeviceAddActivity(LaborDeviceAddActivity laborDeviceAddActivity) {
      injectLaborDeviceAddActivity2(laborDeviceAddActivity);
    }

    @Override
    public void injectLaborDeviceDetailActivity(LaborDeviceDetailActivity laborDeviceDetailActivity) {
      injectLaborDeviceDetailActivity2(laborDeviceDetailActivity);
    }

    @Override
    public void injectLaborDeviceIndexActivity(LaborDeviceIndexActivity laborDeviceIndexActivity) {
      injectLaborDeviceIndexActivity2(laborDeviceIndexActivity);
    }

    /**
     * Device scan forwards to an injector reusing the device add presenter type.
     */
    @Override
    public void injectLaborDeviceScanActivity(LaborDeviceScanActivity laborDeviceScanActivity) {
      injectLaborDeviceScanActivity2(laborDeviceScanActivity);
    }

    @Override
    public void injectLaborEnterpriseIndexActivity(
        LaborEnterpriseIndexActivity laborEnterpriseIndexActivity) {
      injectLaborEnterpriseIndexActivity2(laborEnterpriseIndexActivity);
    }

    @Override
    public void injectLaborEnterpriseSalarySignedActivity(
        LaborEnterpriseSalarySignedActivity laborEnterpriseSalarySignedActivity) {
      injectLaborEnterpriseSalarySignedActivity2(laborEnterpriseSalarySignedActivity);
    }

    /**
     * Examine activity forwards to its injector; the examine list fragment gets the same presenter
     * type through this component's factory.
     */
    @Override
    public void injectLaborExamineActivity(LaborExamineActivity laborExamineActivity) {
      injectLaborExamineActivity2(laborExamineActivity);
    }

    @Override
    public void injectLaborExamineDetailActivity(LaborExamineDetailActivity laborExamineDetailActivity
        ) {
      injectLaborExamineDetailActivity2(laborExamineDetailActivity);
    }

    @Override
    public void injectLaborExamineRejectActivity(LaborExamineRejectActivity laborExamineRejectActivity
        ) {
      injectLaborExamineRejectActivity2(laborExamineRejectActivity);
    }

    @Override
    public void injectLaborOrganizationActivity(LaborOrganizationActivity laborOrganizationActivity) {
      injectLaborOrganizationActivity2(laborOrganizationActivity);
    }

    @Override
    public void injectLaborPresentIndexActivity(LaborPresentIndexActivity laborPresentIndexActivity) {
      injectLaborPresentIndexActivity2(laborPresentIndexActivity);
    }

    @Override
    public void injectLaborPresentListActivity(LaborPresentListActivity laborPresentListActivity) {
      injectLaborPresentListActivity2(laborPresentListActivity);
    }

    @Override
    public void injectLaborPresentMultiManageActivity(
        LaborPresentMultiManageActivity laborPresentMultiManageActivity) {
      injectLaborPresentMultiManageActivity2(laborPresentMultiManageActivity);
    }

    @Override
    public void injectLaborPresentPersonActivity(LaborPresentPersonActivity laborPresentPersonActivity
        ) {
    }

    @Override
    public void injectLaborRegisterActivity(LaborRegisterActivity laborRegisterActivity) {
      injectLaborRegisterActivity2(laborRegisterActivity);
    }

    @Override
    public void injectLaborRegisterFillActivity(LaborRegisterFillActivity laborRegisterFillActivity) {
      injectLaborRegisterFillActivity2(laborRegisterFillActivity);
    }

    @Override
    public void injectLaborRegisterFillOverseasActivity(
        LaborRegisterFillOverseasActivity laborRegisterFillOverseasActivity) {
      injectLaborRegisterFillOverseasActivity2(laborRegisterFillOverseasActivity);
    }

    @Override
    public void injectLaborRegisterIndexActivity(LaborRegisterIndexActivity laborRegisterIndexActivity
        ) {
      injectLaborRegisterIndexActivity2(laborRegisterIndexActivity);
    }

    @Override
    public void injectLaborRegisterQuickActivity(LaborRegisterQuickActivity laborRegisterQuickActivity
        ) {
      injectLaborRegisterQuickActivity2(laborRegisterQuickActivity);
    }

    @Override
    public void injectLaborRegisterRejectActivity(
        LaborRegisterRejectActivity laborRegisterRejectActivity) {
      injectLaborRegisterRejectActivity2(laborRegisterRejectActivity);
    }

    @Override
    public void injectLaborRegisterRejectDetailActivity(
        LaborRegisterRejectDetailActivity laborRegisterRejectDetailActivity) {
      injectLaborRegisterRejectDetailActivity2(laborRegisterRejectDetailActivity);
    }

    @Override
    public void injectLaborRosterAttendanceActivity(
        LaborRosterAttendanceActivity laborRosterAttendanceActivity) {
      injectLaborRosterAttendanceActivity2(laborRosterAttendanceActivity);
    }

    @Override
    public void injectLaborRosterIndexActivity(LaborRosterIndexActivity laborRosterIndexActivity) {
      injectLaborRosterIndexActivity2(laborRosterIndexActivity);
    }

    @Override
    public void injectLaborRosterInfoActivity(LaborRosterInfoActivity laborRosterInfoActivity) {
    }

    @Override
    public void injectLaborRosterListActivity(LaborRosterListActivity laborRosterListActivity) {
      injectLaborRosterListActivity2(laborRosterListActivity);
    }

    @Override
    public void injectLaborRosterSearchActivity(LaborRosterSearchActivity laborRosterSearchActivity) {
      injectLaborRosterSearchActivity2(laborRosterSearchActivity);
    }

    @Override
    public void injectLaborSalaryDownloadActivity(
        LaborSalaryDownloadActivity laborSalaryDownloadActivity) {
      injectLaborSalaryDownloadActivity2(laborSalaryDownloadActivity);
    }

    @Override
    public void injectLaborSalaryFillActivity(LaborSalaryFillActivity laborSalaryFillActivity) {
      injectLaborSalaryFillActivity2(laborSalaryFillActivity);
    }

    /**
     * Fill multiple forwards to an injector that shares LaborSalaryFillPresenter with the single
     * fill activity.
     */
    @Override
    public void injectLaborSalaryFillMultipleActivity(
        LaborSalaryFillMultipleActivity laborSalaryFillMultipleActivity) {
      injectLaborSalaryFillMultipleActivity2(laborSalaryFillMultipleActivity);
    }

    @Override
    public void injectLaborSalaryFillPersonActivity(
        LaborSalaryFillPersonActivity laborSalaryFillPersonActivity) {
      injectLaborSalaryFillPersonActivity2(laborSalaryFillPersonActivity);
    }

    @Override
    public void injectLaborSalaryIndexActivity(LaborSalaryIndexActivity laborSalaryIndexActivity) {
      injectLaborSalaryIndexActivity2(laborSalaryIndexActivity);
    }

    @Override
    public void injectLaborSalaryOrganizationActivity(
        LaborSalaryOrganizationActivity laborSalaryOrganizationActivity) {
      injectLaborSalaryOrganizationActivity2(laborSalaryOrganizationActivity);
    }

    @Override
    public void injectLaborSalaryPayrollActivity(LaborSalaryPayrollActivity laborSalaryPayrollActivity
        ) {
      injectLaborSalaryPayrollActivity2(laborSalaryPayrollActivity);
    }

    /**
     * Payroll signed forwards to an injector using LaborSalarySignedPresenter.
     */
    @Override
    public void injectLaborSalaryPayrollSignedActivity(
        LaborSalaryPayrollSignedActivity laborSalaryPayrollSignedActivity) {
      injectLaborSalaryPayrollSignedActivity2(laborSalaryPayrollSignedActivity);
    }

    @Override
    public void injectLaborSalaryUploadActivity(LaborSalaryUploadActivity laborSalaryUploadActivity) {
      injectLaborSalaryUploadActivity2(laborSalaryUploadActivity);
    }

    @Override
    public void injectLaborTrainingAddActivity(LaborTrainingAddActivity laborTrainingAddActivity) {
      injectLaborTrainingAddActivity2(laborTrainingAddActivity);
    }

    /**
     * Training add multiple shares the training add presenter type.
     */
    @Override
    public void injectLaborTrainingAddMultipleActivity(
        LaborTrainingAddMultipleActivity laborTrainingAddMultipleActivity) {
      injectLaborTrainingAddMultipleActivity2(laborTrainingAddMultipleActivity);
    }

    @Override
    public void injectLaborTrainingIndexActivity(LaborTrainingIndexActivity laborTrainingIndexActivity
        ) {
      injectLaborTrainingIndexActivity2(laborTrainingIndexActivity);
    }

    @Override
    public void injectLaborTrainingOrganizationActivity(
        LaborTrainingOrganizationActivity laborTrainingOrganizationActivity) {
      injectLaborTrainingOrganizationActivity2(laborTrainingOrganizationActivity);
    }

    @Override
    public void injectLaborTrainingTypeActivity(LaborTrainingTypeActivity laborTrainingTypeActivity) {
      injectLaborTrainingTypeActivity2(laborTrainingTypeActivity);
    }

    @Override
    public void injectLaborTrainingTypeAddActivity(
        LaborTrainingTypeAddActivity laborTrainingTypeAddActivity) {
      injectLaborTrainingTypeAddActivity2(laborTrainingTypeAddActivity);
    }

    @Override
    public void injectLaborWageComplaintActivity(LaborWageComplaintActivity laborWageComplaintActivity
        ) {
      injectLaborWageComplaintActivity2(laborWageComplaintActivity);
    }

    /**
     * Login forwards to an injector over the main helper.
     */
    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectMobileBindActivity(MobileBindActivity mobileBindActivity) {
      injectMobileBindActivity2(mobileBindActivity);
    }

    @Override
    public void injectPersonnelManageActivity(PersonnelManageActivity personnelManageActivity) {
      injectPersonnelManageActivity2(personnelManageActivity);
    }

    @Override
    public void injectProjectBoardActivity(ProjectBoardActivity projectBoardActivity) {
    }

    /**
     * Project detail activity and ProjectDetailFragment get separate presenters of one type.
     */
    @Override
    public void injectProjectDetailActivity(ProjectDetailActivity projectDetailActivity) {
      injectProjectDetailActivity2(projectDetailActivity);
    }

    @Override
    public void injectRegisterActivity(RegisterActivity registerActivity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
      injectSettingsActivity2(settingsActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    @Override
    public void injectUserComplaintActivity(UserComplaintActivity userComplaintActivity) {
      injectUserComplaintActivity2(userComplaintActivity);
    }

    @Override
    public void injectUserInfoActivity(UserInfoActivity userInfoActivity) {
      injectUserInfoActivity2(userInfoActivity);
    }

    @Override
    public void injectUserProjectListActivity(UserProjectListActivity userProjectListActivity) {
      injectUserProjectListActivity2(userProjectListActivity);
    }

    @Override
    public void injectUserRoleListActivity(UserRoleListActivity userRoleListActivity) {
      injectUserRoleListActivity2(userRoleListActivity);
    }

    /**
     * Injected inline rather than through a private helper method; the outcome is the same shape,
     * a new UserSalaryPresenter over a new user helper, with no theme.
     */
    @Override
    public void injectUserSalaryActivity(UserSalaryActivity userSalaryActivity) {
      BaseActivity_MembersInjector.injectMPresenter(userSalaryActivity, new UserSalaryPresenter(userAppRetrofitHelper()));
    }

    @Override
    public void injectUserVerifiedActivity(UserVerifiedActivity userVerifiedActivity) {
      injectUserVerifiedActivity2(userVerifiedActivity);
    }

    /**
     * The web view activity forwards to an injector whose presenter takes no helper at all.
     */
    @Override
    public void injectX5WebViewActivity(X5WebViewActivity x5WebViewActivity) {
      injectX5WebViewActivity2(x5WebViewActivity);
    }

    /**
     * Passes this component as the activity parent, so fragment components can call back into its
     * helper and presenter factories.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedC, activityCImpl);
    }

    /**
     * Views created from an activity get this component as their parent, without a fragment in
     * between.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonC, activityRetainedC, activityCImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // The empty key map means no class is registered as a Hilt view model, so the factory built
      // here has no Hilt-specific classes to create; the ViewModelCBuilder is still supplied under
      // this activity's retained parent.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableMap.<Class<?>, Boolean>of(), new ViewModelCBuilder(singletonC, activityRetainedC));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Kept in step with the empty key map given to the factory above; both say there are no Hilt
      // view model classes.
      return ImmutableMap.<Class<?>, Boolean>of();
    }

    /**
     * The account auth, cancellation and mobile activities each get a presenter over the main
     * helper and no theme.
     */
    private AccountAuthActivity injectAccountAuthActivity2(AccountAuthActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, accountAuthPresenter());
      return instance;
    }

    private AccountCancellationActivity injectAccountCancellationActivity2(
        AccountCancellationActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, accountCancellationPresenter());
      return instance;
    }

    private AccountMobileActivity injectAccountMobileActivity2(AccountMobileActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, accountMobilePresenter());
      return instance;
    }

    /**
     * Presenter first, then theme; each activity injector that sets a theme creates a new
     * EmptyTheme, so no theme object is shared between activities.
     */
    private ConferenceAddActivity injectConferenceAddActivity2(ConferenceAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceAddPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Conference detail uses the conference helper from appRetrofitHelper(), whose unprefixed name
     * refers to the conference area only.
     */
    private ConferenceDetailActivity injectConferenceDetailActivity2(
        ConferenceDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceDetailPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Conference index gets a presenter and a theme like most conference activities.
     */
    private ConferenceIndexActivity injectConferenceIndexActivity2(ConferenceIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private ConferenceJoinActivity injectConferenceJoinActivity2(ConferenceJoinActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceJoinPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private ConferenceMinuteAddActivity injectConferenceMinuteAddActivity2(
        ConferenceMinuteAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceMinuteAddPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private ConferenceMinuteDetailActivity injectConferenceMinuteDetailActivity2(
        ConferenceMinuteDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceMinuteDetailPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The minutes activity receives the minutes index presenter, not the minute detail one.
     */
    private ConferenceMinutesActivity injectConferenceMinutesActivity2(
        ConferenceMinutesActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceMinutesIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private ConferenceQueryActivity injectConferenceQueryActivity2(ConferenceQueryActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceQueryPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The only conference activity injected here without an EmptyTheme; only its presenter is set.
     */
    private ConferenceRoomActivity injectConferenceRoomActivity2(ConferenceRoomActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceRoomPresenter());
      return instance;
    }

    /**
     * Videotape activity gets the videotape index presenter and a theme.
     */
    private ConferenceVideotapeActivity injectConferenceVideotapeActivity2(
        ConferenceVideotapeActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, conferenceVideotapeIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Feedback presenter over the main helper, sharing the main AppApis with login and account
     * presenters.
     */
    private FeedbackActivity injectFeedbackActivity2(FeedbackActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, feedbackPresenter());
      return instance;
    }

    /**
     * Home group, list and search activities each receive a home-area presenter and a theme.
     */
    private HomeProjectGroupActivity injectHomeProjectGroupActivity2(
        HomeProjectGroupActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, homeProjectGroupPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private HomeProjectListActivity injectHomeProjectListActivity2(HomeProjectListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, homeProjectListPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private HomeProjectSearchActivity injectHomeProjectSearchActivity2(
        HomeProjectSearchActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, homeProjectSearchPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The home team activity gets HomeTeamPresenter over the home helper plus a theme.
     */
    private HomeTeamActivity injectHomeTeamActivity2(HomeTeamActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, homeTeamPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Inspection detail presenter over the home helper; a theme is also set.
     */
    private InspectionDetailActivity injectInspectionDetailActivity2(
        InspectionDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, inspectionDetailPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Control record and data analysis presenters are iot presenters without a theme.
     */
    private IotCheckControlRecordActivity injectIotCheckControlRecordActivity2(
        IotCheckControlRecordActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkControlRecordPresenter());
      return instance;
    }

    private IotCheckDataAnalysisActivity injectIotCheckDataAnalysisActivity2(
        IotCheckDataAnalysisActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkDataAnalysisPresenter());
      return instance;
    }

    /**
     * Discharging list gets a theme; its detail screen below does not.
     */
    private IotCheckDischargingActivity injectIotCheckDischargingActivity2(
        IotCheckDischargingActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkDischargingPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The discharging detail activity is wired to CheckDischargeDetailPresenter over the iot
     * helper.
     */
    private IotCheckDischargingDetailActivity injectIotCheckDischargingDetailActivity2(
        IotCheckDischargingDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkDischargeDetailPresenter());
      return instance;
    }

    /**
     * Environment monitoring gets an iot presenter and a theme.
     */
    private IotCheckEnvironmentActivity injectIotCheckEnvironmentActivity2(
        IotCheckEnvironmentActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkEnvironmentPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The iot check index gets CheckIndexPresenter and a theme.
     */
    private IotCheckIndexActivity injectIotCheckIndexActivity2(IotCheckIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Lifter list gets a theme; lifter detail and lifter running do not.
     */
    private IotCheckLifterActivity injectIotCheckLifterActivity2(IotCheckLifterActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkLifterPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Lifter detail presenter over the iot helper, no theme.
     */
    private IotCheckLifterDetailActivity injectIotCheckLifterDetailActivity2(
        IotCheckLifterDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkLifterDetailPresenter());
      return instance;
    }

    /**
     * The lifter running screen uses CheckRunningDataPresenter, the same type as tower running,
     * with one new instance per activity.
     */
    private IotCheckLifterRunningActivity injectIotCheckLifterRunningActivity2(
        IotCheckLifterRunningActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkRunningDataPresenter());
      return instance;
    }

    /**
     * Tower list gets CheckTowerPresenter and a theme.
     */
    private IotCheckTowerActivity injectIotCheckTowerActivity2(IotCheckTowerActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkTowerPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Tower detail and tower info both receive CheckTowerDetailPresenter, so changes to that
     * presenter affect both screens.
     */
    private IotCheckTowerDetailActivity injectIotCheckTowerDetailActivity2(
        IotCheckTowerDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkTowerDetailPresenter());
      return instance;
    }

    /**
     * Reuses the tower detail presenter factory; a separate instance from the detail activity's.
     */
    private IotCheckTowerInfoActivity injectIotCheckTowerInfoActivity2(
        IotCheckTowerInfoActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkTowerDetailPresenter());
      return instance;
    }

    /**
     * Same presenter type as lifter running.
     */
    private IotCheckTowerRunningActivity injectIotCheckTowerRunningActivity2(
        IotCheckTowerRunningActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, checkRunningDataPresenter());
      return instance;
    }

    /**
     * The device index activity gets DeviceIndexPresenter and a theme.
     */
    private IotDeviceIndexActivity injectIotDeviceIndexActivity2(IotDeviceIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Camera list uses DeviceMonitorCameraPresenter; add and modify use a different presenter
     * type.
     */
    private IotDeviceMonitorCameraActivity injectIotDeviceMonitorCameraActivity2(
        IotDeviceMonitorCameraActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceMonitorCameraPresenter());
      return instance;
    }

    /**
     * Shared factory for the camera add and camera modify activities, each of which receives its
     * own presenter.
     */
    DeviceMonitorCameraAddPresenter deviceMonitorCameraAddPresenter() {
      return new DeviceMonitorCameraAddPresenter(iotAppRetrofitHelper());
    }

    private IotDeviceMonitorCameraAddActivity injectIotDeviceMonitorCameraAddActivity2(
        IotDeviceMonitorCameraAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceMonitorCameraAddPresenter());
      return instance;
    }

    /**
     * Camera modify is wired to the add presenter type through the factory above.
     */
    private IotDeviceMonitorCameraModifyActivity injectIotDeviceMonitorCameraModifyActivity2(
        IotDeviceMonitorCameraModifyActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceMonitorCameraAddPresenter());
      return instance;
    }

    /**
     * Shared by the normal monitor and NVR monitor activities; both get the same presenter type
     * over the iot helper.
     */
    DeviceMonitorPresenter deviceMonitorPresenter() {
      return new DeviceMonitorPresenter(iotAppRetrofitHelper());
    }

    private IotDeviceMonitorNormalActivity injectIotDeviceMonitorNormalActivity2(
        IotDeviceMonitorNormalActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceMonitorPresenter());
      return instance;
    }

    private IotDeviceMonitorNvrActivity injectIotDeviceMonitorNvrActivity2(
        IotDeviceMonitorNvrActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceMonitorPresenter());
      return instance;
    }

    /**
     * Special normal device activity gets DeviceSpecialPresenter with no theme.
     */
    private IotDeviceSpecialNormalActivity injectIotDeviceSpecialNormalActivity2(
        IotDeviceSpecialNormalActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceSpecialPresenter());
      return instance;
    }

    /**
     * Used only by the special steel activity below, despite the differing names.
     */
    DeviceWireRopePresenter deviceWireRopePresenter() {
      return new DeviceWireRopePresenter(iotAppRetrofitHelper());
    }

    /**
     * The special steel activity's presenter is DeviceWireRopePresenter, not a steel-named
     * presenter.
     */
    private IotDeviceSpecialSteelActivity injectIotDeviceSpecialSteelActivity2(
        IotDeviceSpecialSteelActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceWireRopePresenter());
      return instance;
    }

    /**
     * Used by the special steel list activity; separate from the wire rope presenter above.
     */
    DeviceSpecialSteelListPresenter deviceSpecialSteelListPresenter() {
      return new DeviceSpecialSteelListPresenter(iotAppRetrofitHelper());
    }

    private IotDeviceSpecialSteelListActivity injectIotDeviceSpecialSteelListActivity2(
        IotDeviceSpecialSteelListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, deviceSpecialSteelListPresenter());
      return instance;
    }

    /**
     * IotMonitorActivity's presenter is built over the home helper, so its requests go through the
     * home AppApis.
     */
    private IotMonitorActivity injectIotMonitorActivity2(IotMonitorActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, iotMonitorPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Monitor index presenter over the iot helper.
     */
    MonitorIndexPresenter monitorIndexPresenter() {
      return new MonitorIndexPresenter(iotAppRetrofitHelper());
    }

    private IotMonitorIndexActivity injectIotMonitorIndexActivity2(IotMonitorIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, monitorIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Shared by the play and playback activities, each receiving its own instance.
     */
    MonitorPlayPresenter monitorPlayPresenter() {
      return new MonitorPlayPresenter(iotAppRetrofitHelper());
    }

    private IotMonitorPlayActivity injectIotMonitorPlayActivity2(IotMonitorPlayActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, monitorPlayPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Playback reuses MonitorPlayPresenter and also gets a theme.
     */
    private IotMonitorPlaybackActivity injectIotMonitorPlaybackActivity2(
        IotMonitorPlaybackActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, monitorPlayPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Built over the home helper, like the other presenters from the home presenter package.
     */
    IotMonitorTabPresenter iotMonitorTabPresenter() {
      return new IotMonitorTabPresenter(homeAppRetrofitHelper());
    }

    private IotMonitorTabActivity injectIotMonitorTabActivity2(IotMonitorTabActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, iotMonitorTabPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Labor access screens all use presenters over the labor helper, with themes.
     */
    private LaborAccessIndexActivity injectLaborAccessIndexActivity2(LaborAccessIndexActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAccessIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborAccessListActivity injectLaborAccessListActivity2(LaborAccessListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAccessListPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborAccessMultiManageActivity injectLaborAccessMultiManageActivity2(
        LaborAccessMultiManageActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAccessMultiManagePresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Attendance area gets a theme; area edit and area search below do not.
     */
    private LaborAttendanceAreaActivity injectLaborAttendanceAreaActivity2(
        LaborAttendanceAreaActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceAreaPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Area edit presenter over the labor helper, no theme.
     */
    private LaborAttendanceAreaEditActivity injectLaborAttendanceAreaEditActivity2(
        LaborAttendanceAreaEditActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceAreaEditPresenter());
      return instance;
    }

    private LaborAttendanceAreaSearchActivity injectLaborAttendanceAreaSearchActivity2(
        LaborAttendanceAreaSearchActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceAreaSearchPresenter());
      return instance;
    }

    /**
     * Attendance check, index and record each get a presenter and a theme.
     */
    private LaborAttendanceCheckActivity injectLaborAttendanceCheckActivity2(
        LaborAttendanceCheckActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceCheckPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborAttendanceIndexActivity injectLaborAttendanceIndexActivity2(
        LaborAttendanceIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborAttendanceRecordActivity injectLaborAttendanceRecordActivity2(
        LaborAttendanceRecordActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborAttendanceRecordPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Blacklist add presenter, no theme.
     */
    private LaborBlacklistAddActivity injectLaborBlacklistAddActivity2(
        LaborBlacklistAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborBlacklistAddPresenter());
      return instance;
    }

    /**
     * Credentials add presenter, no theme.
     */
    private LaborCredentialsAddActivity injectLaborCredentialsAddActivity2(
        LaborCredentialsAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborCredentialsAddPresenter());
      return instance;
    }

    /**
     * The credentials list activity receives LaborRosterCertificateListPresenter, the roster
     * certificate presenter, not a credentials-named one.
     */
    private LaborCredentialsListActivity injectLaborCredentialsListActivity2(
        LaborCredentialsListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRosterCertificateListPresenter());
      return instance;
    }

    private LaborCredentialsTypeActivity injectLaborCredentialsTypeActivity2(
        LaborCredentialsTypeActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborCredentialsTypePresenter());
      return instance;
    }

    /**
     * Device add presenter; the device scan activity below reuses this type.
     */
    private LaborDeviceAddActivity injectLaborDeviceAddActivity2(LaborDeviceAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborDeviceAddPresenter());
      return instance;
    }

    /**
     * Device detail and device index get themes; add and scan do not.
     */
    private LaborDeviceDetailActivity injectLaborDeviceDetailActivity2(LaborDeviceDetailActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborDeviceDetailPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborDeviceIndexActivity injectLaborDeviceIndexActivity2(LaborDeviceIndexActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborDeviceIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Scanning shares LaborDeviceAddPresenter with the add activity, each instance separate.
     */
    private LaborDeviceScanActivity injectLaborDeviceScanActivity2(LaborDeviceScanActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborDeviceAddPresenter());
      return instance;
    }

    /**
     * Enterprise index presenter over the labor helper plus a theme.
     */
    private LaborEnterpriseIndexActivity injectLaborEnterpriseIndexActivity2(
        LaborEnterpriseIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborEnterpriseIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Enterprise salary signed presenter plus a theme.
     */
    private LaborEnterpriseSalarySignedActivity injectLaborEnterpriseSalarySignedActivity2(
        LaborEnterpriseSalarySignedActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborEnterpriseSalarySignedPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Same factory as LaborExamineListFragment uses through activityC, but each gets its own
     * instance.
     */
    private LaborExamineActivity injectLaborExamineActivity2(LaborExamineActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborExaminePresenter());
      return instance;
    }

    /**
     * Examine detail and examine reject presenters, no themes.
     */
    private LaborExamineDetailActivity injectLaborExamineDetailActivity2(
        LaborExamineDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborExamineDetailPresenter());
      return instance;
    }

    private LaborExamineRejectActivity injectLaborExamineRejectActivity2(
        LaborExamineRejectActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborExamineRejectPresenter());
      return instance;
    }

    /**
     * Organization presenter, no theme.
     */
    private LaborOrganizationActivity injectLaborOrganizationActivity2(
        LaborOrganizationActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborOrganizationPresenter());
      return instance;
    }

    /**
     * Present index, list and multi-manage each receive a presenter and a theme.
     */
    private LaborPresentIndexActivity injectLaborPresentIndexActivity2(
        LaborPresentIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborPresentIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The same factory is borrowed by the present company and present work fragments.
     */
    private LaborPresentListActivity injectLaborPresentListActivity2(LaborPresentListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborPresentListPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborPresentMultiManageActivity injectLaborPresentMultiManageActivity2(
        LaborPresentMultiManageActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborPresentMultiManagePresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Register, fill, fill overseas and index receive labor presenters without themes; quick
     * register below also gets a theme.
     */
    private LaborRegisterActivity injectLaborRegisterActivity2(LaborRegisterActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterPresenter());
      return instance;
    }

    private LaborRegisterFillActivity injectLaborRegisterFillActivity2(
        LaborRegisterFillActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterFillPresenter());
      return instance;
    }

    private LaborRegisterFillOverseasActivity injectLaborRegisterFillOverseasActivity2(
        LaborRegisterFillOverseasActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterFillOverseasPresenter());
      return instance;
    }

    private LaborRegisterIndexActivity injectLaborRegisterIndexActivity2(
        LaborRegisterIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterIndexPresenter());
      return instance;
    }

    /**
     * The only register-flow activity here that also receives an EmptyTheme.
     */
    private LaborRegisterQuickActivity injectLaborRegisterQuickActivity2(
        LaborRegisterQuickActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterQuickPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Register reject and reject detail presenters, no themes.
     */
    private LaborRegisterRejectActivity injectLaborRegisterRejectActivity2(
        LaborRegisterRejectActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterRejectPresenter());
      return instance;
    }

    private LaborRegisterRejectDetailActivity injectLaborRegisterRejectDetailActivity2(
        LaborRegisterRejectDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRegisterRejectDetailPresenter());
      return instance;
    }

    /**
     * Roster attendance, index, list and search each get a presenter and a theme.
     */
    private LaborRosterAttendanceActivity injectLaborRosterAttendanceActivity2(
        LaborRosterAttendanceActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRosterAttendancePresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborRosterIndexActivity injectLaborRosterIndexActivity2(LaborRosterIndexActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRosterIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborRosterListActivity injectLaborRosterListActivity2(LaborRosterListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRosterListPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborRosterSearchActivity injectLaborRosterSearchActivity2(LaborRosterSearchActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborRosterSearchPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary download presenter plus a theme.
     */
    private LaborSalaryDownloadActivity injectLaborSalaryDownloadActivity2(
        LaborSalaryDownloadActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryDownloadPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary fill and fill multiple share LaborSalaryFillPresenter.
     */
    private LaborSalaryFillActivity injectLaborSalaryFillActivity2(LaborSalaryFillActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryFillPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Reuses the fill presenter factory; a separate instance from LaborSalaryFillActivity's.
     */
    private LaborSalaryFillMultipleActivity injectLaborSalaryFillMultipleActivity2(
        LaborSalaryFillMultipleActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryFillPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary fill person presenter plus a theme.
     */
    private LaborSalaryFillPersonActivity injectLaborSalaryFillPersonActivity2(
        LaborSalaryFillPersonActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryFillPersonPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary index presenter plus a theme.
     */
    private LaborSalaryIndexActivity injectLaborSalaryIndexActivity2(LaborSalaryIndexActivity instance
        ) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary organization presenter, no theme.
     */
    private LaborSalaryOrganizationActivity injectLaborSalaryOrganizationActivity2(
        LaborSalaryOrganizationActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryOrganizationPresenter());
      return instance;
    }

    /**
     * Salary payroll presenter plus a theme.
     */
    private LaborSalaryPayrollActivity injectLaborSalaryPayrollActivity2(
        LaborSalaryPayrollActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryPayrollPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The payroll signed activity gets LaborSalarySignedPresenter.
     */
    private LaborSalaryPayrollSignedActivity injectLaborSalaryPayrollSignedActivity2(
        LaborSalaryPayrollSignedActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalarySignedPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Salary upload presenter plus a theme.
     */
    private LaborSalaryUploadActivity injectLaborSalaryUploadActivity2(
        LaborSalaryUploadActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborSalaryUploadPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Training add and add multiple share LaborTrainingAddPresenter.
     */
    private LaborTrainingAddActivity injectLaborTrainingAddActivity2(
        LaborTrainingAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingAddPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Reuses the training add factory; separate instance.
     */
    private LaborTrainingAddMultipleActivity injectLaborTrainingAddMultipleActivity2(
        LaborTrainingAddMultipleActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingAddPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Training index, organization, type and type add each get a presenter and a theme.
     */
    private LaborTrainingIndexActivity injectLaborTrainingIndexActivity2(
        LaborTrainingIndexActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingIndexPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborTrainingOrganizationActivity injectLaborTrainingOrganizationActivity2(
        LaborTrainingOrganizationActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingOrganizationPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborTrainingTypeActivity injectLaborTrainingTypeActivity2(
        LaborTrainingTypeActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingTypePresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    private LaborTrainingTypeAddActivity injectLaborTrainingTypeAddActivity2(
        LaborTrainingTypeAddActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborTrainingTypeAddPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Wage complaint presenter plus a theme.
     */
    private LaborWageComplaintActivity injectLaborWageComplaintActivity2(
        LaborWageComplaintActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, laborWageComplaintPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Login, main and mobile bind presenters are all built over the main helper, without themes.
     */
    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, loginPresenter());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, mainPresenter());
      return instance;
    }

    private MobileBindActivity injectMobileBindActivity2(MobileBindActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, mobileBindPresenter());
      return instance;
    }

    /**
     * Personnel manage uses a home presenter and a theme.
     */
    private PersonnelManageActivity injectPersonnelManageActivity2(PersonnelManageActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, personnelManagePresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * A theme is set along with the project detail presenter.
     */
    private ProjectDetailActivity injectProjectDetailActivity2(ProjectDetailActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, projectDetailPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * Settings uses the user helper, not the main one.
     */
    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, settingPresenter());
      return instance;
    }

    /**
     * Splash presenter over the main helper.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, splashPresenter());
      return instance;
    }

    /**
     * User complaint, info, project list, role list and verified activities get presenters over
     * the user helper, without themes.
     */
    private UserComplaintActivity injectUserComplaintActivity2(UserComplaintActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, userComplaintPresenter());
      return instance;
    }

    private UserInfoActivity injectUserInfoActivity2(UserInfoActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, userInfoPresenter());
      return instance;
    }

    private UserProjectListActivity injectUserProjectListActivity2(UserProjectListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, userProjectListPresenter());
      return instance;
    }

    private UserRoleListActivity injectUserRoleListActivity2(UserRoleListActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, userRoleListPresenter());
      return instance;
    }

    private UserVerifiedActivity injectUserVerifiedActivity2(UserVerifiedActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, userVerifiedPresenter());
      return instance;
    }

    /**
     * WebViewPresenter is constructed with no helper, so this activity's presenter has no link to
     * any AppApis in this graph.
     */
    private X5WebViewActivity injectX5WebViewActivity2(X5WebViewActivity instance) {
      BaseActivity_MembersInjector.injectMPresenter(instance, new WebViewPresenter());
      BaseThemeActivity_MembersInjector.injectEmptyTheme(instance, new EmptyTheme());
      return instance;
    }

    /**
     * The conference helper; its unprefixed name is easy to mistake for the main one, which is
     * mainAppRetrofitHelper below. A new helper each call over the memoized conference AppApis.
     */
    com.pelnevik.building.conference.data.net.AppRetrofitHelper appRetrofitHelper() {
      return new com.pelnevik.building.conference.data.net.AppRetrofitHelper(singletonC.conferenceAppApisProvider.get());
    }

    /**
     * Each presenter factory below builds a new presenter over a new helper on every call; nothing
     * here caches presenters.
     */
    AccountAuthPresenter accountAuthPresenter() {
      return new AccountAuthPresenter(mainAppRetrofitHelper());
    }

    AccountCancellationPresenter accountCancellationPresenter() {
      return new AccountCancellationPresenter(mainAppRetrofitHelper());
    }

    AccountMobilePresenter accountMobilePresenter() {
      return new AccountMobilePresenter(mainAppRetrofitHelper());
    }

    /**
     * Conference presenters all go through appRetrofitHelper(), so they share the conference
     * AppApis.
     */
    ConferenceAddPresenter conferenceAddPresenter() {
      return new ConferenceAddPresenter(appRetrofitHelper());
    }

    ConferenceDetailPresenter conferenceDetailPresenter() {
      return new ConferenceDetailPresenter(appRetrofitHelper());
    }

    ConferenceJoinPresenter conferenceJoinPresenter() {
      return new ConferenceJoinPresenter(appRetrofitHelper());
    }

    ConferenceMinuteAddPresenter conferenceMinuteAddPresenter() {
      return new ConferenceMinuteAddPresenter(appRetrofitHelper());
    }

    ConferenceMinuteDetailPresenter conferenceMinuteDetailPresenter() {
      return new ConferenceMinuteDetailPresenter(appRetrofitHelper());
    }

    ConferenceQueryPresenter conferenceQueryPresenter() {
      return new ConferenceQueryPresenter(appRetrofitHelper());
    }

    FeedbackPresenter feedbackPresenter() {
      return new FeedbackPresenter(mainAppRetrofitHelper());
    }

    HomeProjectGroupPresenter homeProjectGroupPresenter() {
      return new HomeProjectGroupPresenter(homeAppRetrofitHelper());
    }

    HomeProjectListPresenter homeProjectListPresenter() {
      return new HomeProjectListPresenter(homeAppRetrofitHelper());
    }

    HomeProjectSearchPresenter homeProjectSearchPresenter() {
      return new HomeProjectSearchPresenter(homeAppRetrofitHelper());
    }

    /**
     * New home helper on each call; wraps the memoized home AppApis, shared with fragment
     * presenters that borrow this method.
     */
    com.pelnevik.building.home.data.net.AppRetrofitHelper homeAppRetrofitHelper() {
      return new com.pelnevik.building.home.data.net.AppRetrofitHelper(singletonC.homeAppApisProvider.get());
    }

    CheckControlRecordPresenter checkControlRecordPresenter() {
      return new CheckControlRecordPresenter(iotAppRetrofitHelper());
    }

    /**
     * New iot helper on each call over the memoized iot AppApis; every iot-package presenter
     * factory here calls it.
     */
    com.pelnevik.building.iot.data.net.AppRetrofitHelper iotAppRetrofitHelper() {
      return new com.pelnevik.building.iot.data.net.AppRetrofitHelper(singletonC.iotAppApisProvider.get());
    }

    CheckDataAnalysisPresenter checkDataAnalysisPresenter() {
      return new CheckDataAnalysisPresenter(iotAppRetrofitHelper());
    }

    CheckDischargingPresenter checkDischargingPresenter() {
      return new CheckDischargingPresenter(iotAppRetrofitHelper());
    }

    CheckDischargeDetailPresenter checkDischargeDetailPresenter() {
      return new CheckDischargeDetailPresenter(iotAppRetrofitHelper());
    }

    CheckEnvironmentPresenter checkEnvironmentPresenter() {
      return new CheckEnvironmentPresenter(iotAppRetrofitHelper());
    }

    CheckIndexPresenter checkIndexPresenter() {
      return new CheckIndexPresenter(iotAppRetrofitHelper());
    }

    CheckLifterPresenter checkLifterPresenter() {
      return new CheckLifterPresenter(iotAppRetrofitHelper());
    }

    CheckLifterDetailPresenter checkLifterDetailPresenter() {
      return new CheckLifterDetailPresenter(iotAppRetrofitHelper());
    }

    CheckRunningDataPresenter checkRunningDataPresenter() {
      return new CheckRunningDataPresenter(iotAppRetrofitHelper());
    }

    CheckTowerPresenter checkTowerPresenter() {
      return new CheckTowerPresenter(iotAppRetrofitHelper());
    }

    CheckTowerDetailPresenter checkTowerDetailPresenter() {
      return new CheckTowerDetailPresenter(iotAppRetrofitHelper());
    }

    /**
     * Index, minutes, room and videotape conference presenters use the same conference helper
     * method.
     */
    ConferenceIndexPresenter conferenceIndexPresenter() {
      return new ConferenceIndexPresenter(appRetrofitHelper());
    }

    ConferenceMinutesIndexPresenter conferenceMinutesIndexPresenter() {
      return new ConferenceMinutesIndexPresenter(appRetrofitHelper());
    }

    ConferenceRoomPresenter conferenceRoomPresenter() {
      return new ConferenceRoomPresenter(appRetrofitHelper());
    }

    ConferenceVideotapeIndexPresenter conferenceVideotapeIndexPresenter() {
      return new ConferenceVideotapeIndexPresenter(appRetrofitHelper());
    }

    /**
     * Device index, camera and special presenters are iot presenters like the check presenters.
     */
    DeviceIndexPresenter deviceIndexPresenter() {
      return new DeviceIndexPresenter(iotAppRetrofitHelper());
    }

    DeviceMonitorCameraPresenter deviceMonitorCameraPresenter() {
      return new DeviceMonitorCameraPresenter(iotAppRetrofitHelper());
    }

    DeviceSpecialPresenter deviceSpecialPresenter() {
      return new DeviceSpecialPresenter(iotAppRetrofitHelper());
    }

    /**
     * HomeTeam, inspection detail and IotMonitor presenters use the home helper.
     */
    HomeTeamPresenter homeTeamPresenter() {
      return new HomeTeamPresenter(homeAppRetrofitHelper());
    }

    InspectionDetailPresenter inspectionDetailPresenter() {
      return new InspectionDetailPresenter(homeAppRetrofitHelper());
    }

    IotMonitorPresenter iotMonitorPresenter() {
      return new IotMonitorPresenter(homeAppRetrofitHelper());
    }

    /**
     * New labor helper on each call; fragment components call this through activityC, so the labor
     * AppApis is the same object for activities and fragments.
     */
    com.pelnevik.building.labor.data.net.AppRetrofitHelper laborAppRetrofitHelper() {
      return new com.pelnevik.building.labor.data.net.AppRetrofitHelper(singletonC.laborAppApisProvider.get());
    }

    /**
     * All labor presenter factories below wrap a fresh labor helper, so they differ only in
     * presenter type.
     */
    LaborAccessIndexPresenter laborAccessIndexPresenter() {
      return new LaborAccessIndexPresenter(laborAppRetrofitHelper());
    }

    LaborAccessListPresenter laborAccessListPresenter() {
      return new LaborAccessListPresenter(laborAppRetrofitHelper());
    }

    LaborAccessMultiManagePresenter laborAccessMultiManagePresenter() {
      return new LaborAccessMultiManagePresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceAreaEditPresenter laborAttendanceAreaEditPresenter() {
      return new LaborAttendanceAreaEditPresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceAreaPresenter laborAttendanceAreaPresenter() {
      return new LaborAttendanceAreaPresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceAreaSearchPresenter laborAttendanceAreaSearchPresenter() {
      return new LaborAttendanceAreaSearchPresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceCheckPresenter laborAttendanceCheckPresenter() {
      return new LaborAttendanceCheckPresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceIndexPresenter laborAttendanceIndexPresenter() {
      return new LaborAttendanceIndexPresenter(laborAppRetrofitHelper());
    }

    LaborAttendanceRecordPresenter laborAttendanceRecordPresenter() {
      return new LaborAttendanceRecordPresenter(laborAppRetrofitHelper());
    }

    LaborBlacklistAddPresenter laborBlacklistAddPresenter() {
      return new LaborBlacklistAddPresenter(laborAppRetrofitHelper());
    }

    LaborCredentialsAddPresenter laborCredentialsAddPresenter() {
      return new LaborCredentialsAddPresenter(laborAppRetrofitHelper());
    }

    LaborCredentialsTypePresenter laborCredentialsTypePresenter() {
      return new LaborCredentialsTypePresenter(laborAppRetrofitHelper());
    }

    LaborDeviceAddPresenter laborDeviceAddPresenter() {
      return new LaborDeviceAddPresenter(laborAppRetrofitHelper());
    }

    LaborDeviceDetailPresenter laborDeviceDetailPresenter() {
      return new LaborDeviceDetailPresenter(laborAppRetrofitHelper());
    }

    LaborDeviceIndexPresenter laborDeviceIndexPresenter() {
      return new LaborDeviceIndexPresenter(laborAppRetrofitHelper());
    }

    LaborEnterpriseIndexPresenter laborEnterpriseIndexPresenter() {
      return new LaborEnterpriseIndexPresenter(laborAppRetrofitHelper());
    }

    LaborEnterpriseSalarySignedPresenter laborEnterpriseSalarySignedPresenter() {
      return new LaborEnterpriseSalarySignedPresenter(laborAppRetrofitHelper());
    }

    LaborExamineDetailPresenter laborExamineDetailPresenter() {
      return new LaborExamineDetailPresenter(laborAppRetrofitHelper());
    }

    /**
     * Also called from FragmentCImpl for the examine list fragment.
     */
    LaborExaminePresenter laborExaminePresenter() {
      return new LaborExaminePresenter(laborAppRetrofitHelper());
    }

    LaborExamineRejectPresenter laborExamineRejectPresenter() {
      return new LaborExamineRejectPresenter(laborAppRetrofitHelper());
    }

    LaborOrganizationPresenter laborOrganizationPresenter() {
      return new LaborOrganizationPresenter(laborAppRetrofitHelper());
    }

    LaborPresentIndexPresenter laborPresentIndexPresenter() {
      return new LaborPresentIndexPresenter(laborAppRetrofitHelper());
    }

    /**
     * Also called from FragmentCImpl for the present company and present work fragments.
     */
    LaborPresentListPresenter laborPresentListPresenter() {
      return new LaborPresentListPresenter(laborAppRetrofitHelper());
    }

    LaborPresentMultiManagePresenter laborPresentMultiManagePresenter() {
      return new LaborPresentMultiManagePresenter(laborAppRetrofitHelper());
    }

    LaborRegisterFillOverseasPresenter laborRegisterFillOverseasPresenter() {
      return new LaborRegisterFillOverseasPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterFillPresenter laborRegisterFillPresenter() {
      return new LaborRegisterFillPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterIndexPresenter laborRegisterIndexPresenter() {
      return new LaborRegisterIndexPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterPresenter laborRegisterPresenter() {
      return new LaborRegisterPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterQuickPresenter laborRegisterQuickPresenter() {
      return new LaborRegisterQuickPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterRejectDetailPresenter laborRegisterRejectDetailPresenter() {
      return new LaborRegisterRejectDetailPresenter(laborAppRetrofitHelper());
    }

    LaborRegisterRejectPresenter laborRegisterRejectPresenter() {
      return new LaborRegisterRejectPresenter(laborAppRetrofitHelper());
    }

    LaborRosterAttendancePresenter laborRosterAttendancePresenter() {
      return new LaborRosterAttendancePresenter(laborAppRetrofitHelper());
    }

    LaborRosterCertificateListPresenter laborRosterCertificateListPresenter() {
      return new LaborRosterCertificateListPresenter(laborAppRetrofitHelper());
    }

    LaborRosterIndexPresenter laborRosterIndexPresenter() {
      return new LaborRosterIndexPresenter(laborAppRetrofitHelper());
    }

    LaborRosterListPresenter laborRosterListPresenter() {
      return new LaborRosterListPresenter(laborAppRetrofitHelper());
    }

    LaborRosterSearchPresenter laborRosterSearchPresenter() {
      return new LaborRosterSearchPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryDownloadPresenter laborSalaryDownloadPresenter() {
      return new LaborSalaryDownloadPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryFillPersonPresenter laborSalaryFillPersonPresenter() {
      return new LaborSalaryFillPersonPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryFillPresenter laborSalaryFillPresenter() {
      return new LaborSalaryFillPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryIndexPresenter laborSalaryIndexPresenter() {
      return new LaborSalaryIndexPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryOrganizationPresenter laborSalaryOrganizationPresenter() {
      return new LaborSalaryOrganizationPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryPayrollPresenter laborSalaryPayrollPresenter() {
      return new LaborSalaryPayrollPresenter(laborAppRetrofitHelper());
    }

    LaborSalarySignedPresenter laborSalarySignedPresenter() {
      return new LaborSalarySignedPresenter(laborAppRetrofitHelper());
    }

    LaborSalaryUploadPresenter laborSalaryUploadPresenter() {
      return new LaborSalaryUploadPresenter(laborAppRetrofitHelper());
    }

    LaborTrainingAddPresenter laborTrainingAddPresenter() {
      return new LaborTrainingAddPresenter(laborAppRetrofitHelper());
    }

    LaborTrainingIndexPresenter laborTrainingIndexPresenter() {
      return new LaborTrainingIndexPresenter(laborAppRetrofitHelper());
    }

    LaborTrainingOrganizationPresenter laborTrainingOrganizationPresenter() {
      return new LaborTrainingOrganizationPresenter(laborAppRetrofitHelper());
    }

    LaborTrainingTypeAddPresenter laborTrainingTypeAddPresenter() {
      return new LaborTrainingTypeAddPresenter(laborAppRetrofitHelper());
    }

    LaborTrainingTypePresenter laborTrainingTypePresenter() {
      return new LaborTrainingTypePresenter(laborAppRetrofitHelper());
    }

    LaborWageComplaintPresenter laborWageComplaintPresenter() {
      return new LaborWageComplaintPresenter(laborAppRetrofitHelper());
    }

    /**
     * Login, main and mobile bind presenters depend on the main AppApis from the top-level
     * injection module.
     */
    LoginPresenter loginPresenter() {
      return new LoginPresenter(mainAppRetrofitHelper());
    }

    MainPresenter mainPresenter() {
      return new MainPresenter(mainAppRetrofitHelper());
    }

    MobileBindPresenter mobileBindPresenter() {
      return new MobileBindPresenter(mainAppRetrofitHelper());
    }

    /**
     * Wraps the same AppApis that injectMyApplication2 stores on MyApplication, since both read
     * appApisProvider.
     */
    com.pelnevik.building.data.net.AppRetrofitHelper mainAppRetrofitHelper() {
      return new com.pelnevik.building.data.net.AppRetrofitHelper(singletonC.appApisProvider.get());
    }

    PersonnelManagePresenter personnelManagePresenter() {
      return new PersonnelManagePresenter(homeAppRetrofitHelper());
    }

    /**
     * Also called from FragmentCImpl for the project detail fragment.
     */
    ProjectDetailPresenter projectDetailPresenter() {
      return new ProjectDetailPresenter(homeAppRetrofitHelper());
    }

    SettingPresenter settingPresenter() {
      return new SettingPresenter(userAppRetrofitHelper());
    }

    SplashPresenter splashPresenter() {
      return new SplashPresenter(mainAppRetrofitHelper());
    }

    /**
     * New user helper on each call over the memoized user AppApis; used by settings, user
     * activities and the user index fragment.
     */
    com.pelnevik.building.user.data.net.AppRetrofitHelper userAppRetrofitHelper() {
      return new com.pelnevik.building.user.data.net.AppRetrofitHelper(singletonC.userAppApisProvider.get());
    }

    UserComplaintPresenter userComplaintPresenter() {
      return new UserComplaintPresenter(userAppRetrofitHelper());
    }

    UserInfoPresenter userInfoPresenter() {
      return new UserInfoPresenter(userAppRetrofitHelper());
    }

    UserProjectListPresenter userProjectListPresenter() {
      return new UserProjectListPresenter(userAppRetrofitHelper());
    }

    UserRoleListPresenter userRoleListPresenter() {
      return new UserRoleListPresenter(userAppRetrofitHelper());
    }

    UserVerifiedPresenter userVerifiedPresenter() {
      return new UserVerifiedPresenter(userAppRetrofitHelper());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a builder under this activity's retained parent; each call yields a new builder.
      return new ViewModelCBuilder(singletonC, activityRetainedC);
    }
  }

  // View-model-scoped component; both maps it exposes are empty, so no view model is created
  // through Hilt bindings here.
  private static final class ViewModelCImpl extends MyApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedC;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * The SavedStateHandle and lifecycle are required by the builder but not stored here.
     */
    ViewModelCImpl(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedC,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonC = singletonC;
      this.activityRetainedC = activityRetainedC;


    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // No assisted view model factories are registered.
      return ImmutableMap.<Class<?>, Object>of();
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // No view model providers are registered, matching the empty key maps returned by the
      // activity component.
      return ImmutableMap.<Class<?>, javax.inject.Provider<ViewModel>>of();
    }
  }

  // Service-scoped component holding only its singleton parent; it declares no inject methods of
  // its own.
  private static final class ServiceCImpl extends MyApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonC;

    private final ServiceCImpl serviceCImpl = this;

    ServiceCImpl(SingletonCImpl singletonC, Service serviceParam) {
      this.singletonC = singletonC;


    }
  }

  // Retained component that outlives individual activity instances; it creates activity components
  // and owns one lifecycle object.
  private static final class ActivityRetainedCImpl extends MyApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonC;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Memoized through DoubleCheck, so getActivityRetainedLifecycle returns the same object for
     * the life of this component.
     */
    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    /**
     * The holder is handed to initialize but not kept as a field.
     */
    ActivityRetainedCImpl(SingletonCImpl singletonC,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonC = singletonC;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The lifecycle is created only on the first get(), not in the constructor.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder; every activity component built from it shares this
      // retained parent.
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * One provider class covers this component's bindings by switching on an integer id instead of
     * one class per binding; 0 is the only id handled here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonC;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonC, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonC = singletonC;
        this.activityRetainedCImpl = activityRetainedCImpl;
        // The id chooses the branch in get(); it is fixed at construction, so a provider never
        // changes what it returns.
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any id other than 0 throws AssertionError, so a new binding needs a new case added
        // alongside its provider field.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Application-wide component. It keeps the modules, builds the shared HTTP objects and per-area
  // AppApis lazily through memoized providers, and hands out retained and service component
  // builders.
  private static final class SingletonCImpl extends MyApplication_HiltComponents.SingletonC {
    /**
     * Module fields are kept so the switching provider can pass them to their factory methods when
     * a binding is first requested.
     */
    private final com.pelnevik.building.home.injection.module.AppDiModule homeModule;

    private final HttpModule httpModule;

    /**
     * Self reference passed to switching providers and child builders so they call back into this
     * exact singleton.
     */
    private final SingletonCImpl singletonCImpl = this;

    private final AppDiModule conferenceModule;

    private final com.pelnevik.building.iot.injection.module.AppDiModule iotModule;

    private final com.pelnevik.building.labor.injection.module.AppDiModule laborModule;

    private final com.pelnevik.building.user.injection.module.AppDiModule userModule;

    private final HttpConfigModule httpConfigModule;

    private final com.pelnevik.building.injection.AppDiModule appModule;

    private final com.pelnevik.building.message.injection.module.AppDiModule messageModule;

    /**
     * Each provider field is wrapped in DoubleCheck, so every binding here is created at most once
     * per singleton and then reused, even across threads.
     */
    private Provider<Retrofit.Builder> retrofitBuilderProvider;

    private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

    private Provider<HttpConfig> httpConfigProvider;

    private Provider<OkHttpClient> okHttpClientProvider;

    private Provider<Retrofit> retrofitProvider;

    /**
     * The main-area AppApis; also injected into MyApplication.
     */
    private Provider<com.pelnevik.building.data.net.AppApis> appApisProvider;

    /**
     * Each area's AppApis provider is read by the matching helper method in ActivityCImpl or, for
     * message, in FragmentCImpl.
     */
    private Provider<com.pelnevik.building.conference.data.net.AppApis> conferenceAppApisProvider;

    private Provider<com.pelnevik.building.home.data.net.AppApis> homeAppApisProvider;

    private Provider<com.pelnevik.building.iot.data.net.AppApis> iotAppApisProvider;

    private Provider<com.pelnevik.building.labor.data.net.AppApis> laborAppApisProvider;

    private Provider<com.pelnevik.building.user.data.net.AppApis> userAppApisProvider;

    private Provider<com.pelnevik.building.message.data.net.AppApis> messageAppApisProvider;

    /**
     * Stores the modules first, then installs providers; no HTTP object is created during
     * construction.
     */
    SingletonCImpl(AppDiModule conferenceModuleParam,
        com.pelnevik.building.home.injection.module.AppDiModule homeModuleParam,
        com.pelnevik.building.injection.AppDiModule appModuleParam,
        com.pelnevik.building.iot.injection.module.AppDiModule iotModuleParam,
        com.pelnevik.building.labor.injection.module.AppDiModule laborModuleParam,
        com.pelnevik.building.message.injection.module.AppDiModule messageModuleParam,
        com.pelnevik.building.user.injection.module.AppDiModule userModuleParam,
        HttpConfigModule httpConfigModuleParam, HttpModule httpModuleParam) {
      this.homeModule = homeModuleParam;
      this.httpModule = httpModuleParam;
      this.conferenceModule = conferenceModuleParam;
      this.iotModule = iotModuleParam;
      this.laborModule = laborModuleParam;
      this.userModule = userModuleParam;
      this.httpConfigModule = httpConfigModuleParam;
      this.appModule = appModuleParam;
      this.messageModule = messageModuleParam;


      // Providers must be assigned before anything calls get(), and this call finishes inside the
      // constructor, so no caller can see a null provider.
      initialize(conferenceModuleParam, homeModuleParam, appModuleParam, iotModuleParam, laborModuleParam, messageModuleParam, userModuleParam, httpConfigModuleParam, httpModuleParam);

    }

    /**
     * Assignment order here does not decide creation order: each switching provider reads its
     * dependencies from the singleton's fields only when get() runs, by which point all twelve
     * fields are set.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppDiModule conferenceModuleParam,
        final com.pelnevik.building.home.injection.module.AppDiModule homeModuleParam,
        final com.pelnevik.building.injection.AppDiModule appModuleParam,
        final com.pelnevik.building.iot.injection.module.AppDiModule iotModuleParam,
        final com.pelnevik.building.labor.injection.module.AppDiModule laborModuleParam,
        final com.pelnevik.building.message.injection.module.AppDiModule messageModuleParam,
        final com.pelnevik.building.user.injection.module.AppDiModule userModuleParam,
        final HttpConfigModule httpConfigModuleParam, final HttpModule httpModuleParam) {
      // Id 2 is the Retrofit builder; it is used only by the Retrofit provider.
      this.retrofitBuilderProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit.Builder>(singletonCImpl, 2));
      this.okHttpBuilderProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient.Builder>(singletonCImpl, 4));
      // HttpConfig is memoized, so the client and the Retrofit instance receive the same config
      // object.
      this.httpConfigProvider = DoubleCheck.provider(new SwitchingProvider<HttpConfig>(singletonCImpl, 5));
      this.okHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      // Id 1 is Retrofit; every area's AppApis is built from this one memoized instance.
      this.retrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 1));
      // Id 0 is the main AppApis; its first get() pulls in Retrofit, and through it the whole HTTP
      // chain.
      this.appApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.data.net.AppApis>(singletonCImpl, 0));
      // Ids 6 through 11 are the conference, home, iot, labor, user and message AppApis, each
      // built from the same Retrofit.
      this.conferenceAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.conference.data.net.AppApis>(singletonCImpl, 6));
      this.homeAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.home.data.net.AppApis>(singletonCImpl, 7));
      this.iotAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.iot.data.net.AppApis>(singletonCImpl, 8));
      this.laborAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.labor.data.net.AppApis>(singletonCImpl, 9));
      this.userAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.user.data.net.AppApis>(singletonCImpl, 10));
      this.messageAppApisProvider = DoubleCheck.provider(new SwitchingProvider<com.pelnevik.building.message.data.net.AppApis>(singletonCImpl, 11));
    }

    @Override
    public void injectMyApplication(MyApplication myApplication) {
      injectMyApplication2(myApplication);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // An empty set means no module sets this flag, so Hilt keeps its default behavior for
      // fragment contexts.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call gives a new builder; every retained component built from it shares this
      // singleton.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // New builder per call; each service component points back at this singleton.
      return new ServiceCBuilder(singletonCImpl);
    }

    private MyApplication injectMyApplication2(MyApplication instance) {
      // Triggers the main AppApis provider; on the first call this also creates the Retrofit
      // builder, OkHttp builder, HttpConfig, client and Retrofit instance, all of which later
      // presenters reuse.
      MyApplication_MembersInjector.injectAppApis(instance, appApisProvider.get());
      return instance;
    }

    /**
     * Maps each of the twelve ids to one factory call; DoubleCheck around it makes each id's
     * result a singleton.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example: a first laborAppApisProvider.get() reaches case 9, which asks for Retrofit
        // (case 1); that needs the Retrofit builder (case 2), the client (case 3, which needs the
        // OkHttp builder, case 4, and HttpConfig, case 5) and HttpConfig again, which is already
        // memoized.
        switch (id) {
          case 0: // com.pelnevik.building.data.net.AppApis 
          // Built from the top-level injection module and the shared Retrofit; the same object
          // reaches MyApplication and every main-area helper.
          return (T) AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.appModule, singletonCImpl.retrofitProvider.get());

          case 1: // retrofit2.Retrofit 
          // Client and config come from memoized providers, so the Retrofit instance shares its
          // HttpConfig with the client it uses.
          return (T) HttpModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.httpModule, singletonCImpl.retrofitBuilderProvider.get(), singletonCImpl.okHttpClientProvider.get(), singletonCImpl.httpConfigProvider.get());

          case 2: // retrofit2.Retrofit.Builder 
          // Only the Retrofit provider asks for this builder, so it is configured once.
          return (T) HttpModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder(singletonCImpl.httpModule);

          case 3: // okhttp3.OkHttpClient 
          // The OkHttp builder and config are memoized; a second client is never built for this
          // singleton.
          return (T) HttpModule_ProvideClientFactory.provideClient(singletonCImpl.httpModule, singletonCImpl.okHttpBuilderProvider.get(), singletonCImpl.httpConfigProvider.get());

          case 4: // okhttp3.OkHttpClient.Builder 
          // Only the client provider uses this builder.
          return (T) HttpModule_ProvideOkHttpBuilderFactory.provideOkHttpBuilder(singletonCImpl.httpModule);

          case 5: // com.dortanor.base.core.common.HttpConfig 
          // The config comes from httpConfigModule, which build() defaults when none was given.
          return (T) HttpConfigModule_ProvideHttpConfigFactory.provideHttpConfig(singletonCImpl.httpConfigModule);

          case 6: // com.pelnevik.building.conference.data.net.AppApis 
          // Each area case uses its own module instance but the shared Retrofit, so the seven
          // AppApis providers all hold interfaces built from one Retrofit.
          return (T) com.pelnevik.building.conference.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.conferenceModule, singletonCImpl.retrofitProvider.get());

          case 7: // com.pelnevik.building.home.data.net.AppApis 
          return (T) com.pelnevik.building.home.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.homeModule, singletonCImpl.retrofitProvider.get());

          case 8: // com.pelnevik.building.iot.data.net.AppApis 
          return (T) com.pelnevik.building.iot.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.iotModule, singletonCImpl.retrofitProvider.get());

          case 9: // com.pelnevik.building.labor.data.net.AppApis 
          return (T) com.pelnevik.building.labor.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.laborModule, singletonCImpl.retrofitProvider.get());

          case 10: // com.pelnevik.building.user.data.net.AppApis 
          return (T) com.pelnevik.building.user.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.userModule, singletonCImpl.retrofitProvider.get());

          case 11: // com.pelnevik.building.message.data.net.AppApis 
          return (T) com.pelnevik.building.message.injection.module.AppDiModule_ProvideServiceFactory.provideService(singletonCImpl.messageModule, singletonCImpl.retrofitProvider.get());

          // An unknown id throws AssertionError; adding a binding requires a new case here and a
          // provider field that passes its id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
