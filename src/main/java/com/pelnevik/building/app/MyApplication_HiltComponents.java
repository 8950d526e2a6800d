/*
 * Declares the Dagger component tree that Hilt uses to inject this application: a root singleton
 * component and six child subcomponents, each tied to an Android lifetime (service, retained
 * activity, activity, ViewModel, fragment, view). A parent makes a child available by listing a
 * small builder module that registers the subcomponent and binds its builder to Hilt's builder
 * interface. At run time the chain is built top down: the application owns SingletonC, an activity
 * gets an ActivityRetainedC from it, and that builds ActivityC, under which fragments and views
 * build theirs. Parent bindings are visible in every descendant.
 */
package com.pelnevik.building.app;

import com.pelnevik.building.common.ui.activity.X5WebViewActivity_GeneratedInjector;
import com.pelnevik.building.conference.injection.module.AppDiModule;
import com.pelnevik.building.conference.ui.activity.ConferenceAddActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceDetailActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceIndexActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceJoinActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteAddActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceMinuteDetailActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceMinutesActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceQueryActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceRoomActivity_GeneratedInjector;
import com.pelnevik.building.conference.ui.activity.ConferenceVideotapeActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.HomeIndexActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.HomeProjectGroupActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.HomeProjectListActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.HomeProjectSearchActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.HomeTeamActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.InspectionDetailActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.IotMonitorActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.IotMonitorTabActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.PersonnelManageActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.ProjectBoardActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.activity.ProjectDetailActivity_GeneratedInjector;
import com.pelnevik.building.home.ui.fragment.HomeIndexSimpleFragment_GeneratedInjector;
import com.pelnevik.building.home.ui.fragment.IotMonitorListFragment_GeneratedInjector;
import com.pelnevik.building.home.ui.fragment.ProjectBoardFragment_GeneratedInjector;
import com.pelnevik.building.home.ui.fragment.ProjectDetailFragment_GeneratedInjector;
import com.pelnevik.building.injection.HttpConfigModule;
import com.pelnevik.building.iot.ui.activity.IotCheckControlRecordActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckDataAnalysisActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckDischargingDetailActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckEnvironmentActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckIndexActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterDetailActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckLifterRunningActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerDetailActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerInfoActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotCheckTowerRunningActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceIndexActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraAddActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorCameraModifyActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNormalActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceMonitorNvrActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialNormalActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotDeviceSpecialSteelListActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotMonitorIndexActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotMonitorPlayActivity_GeneratedInjector;
import com.pelnevik.building.iot.ui.activity.IotMonitorPlaybackActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAccessIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAccessListActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAccessMultiManageActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAgreementIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaEditActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceAreaSearchActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceCheckActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborAttendanceRecordTabActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborBlacklistAddActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsAddActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsListActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborCredentialsTypeActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborDeviceAddActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborDeviceDetailActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborDeviceIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborDeviceScanActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborEnterpriseSalarySignedActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborExamineActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborExamineDetailActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborExamineRejectActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborOrganizationActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborPresentIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborPresentListActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborPresentMultiManageActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborPresentPersonActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterFillOverseasActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterQuickActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRegisterRejectDetailActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRosterAttendanceActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRosterIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRosterInfoActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRosterListActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborRosterSearchActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryDownloadActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillMultipleActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryFillPersonActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryOrganizationActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryPayrollSignedActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborSalaryUploadActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingAddMultipleActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingIndexActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingOrganizationActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborTrainingTypeAddActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.activity.LaborWageComplaintActivity_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborAgreementTabFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborAttendanceTabFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborDeviceListFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseCompanyFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseSalaryFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborEnterpriseStatisticsFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborExamineListFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborPresentCompanyFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborPresentPersonFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborPresentStatisticsFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborPresentTabFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborPresentWorkFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborRosterCareerFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborRosterInfoFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborRosterSalaryFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborRosterTrainingFragment_GeneratedInjector;
import com.pelnevik.building.labor.ui.fragment.LaborTrainingStatisticsFragment_GeneratedInjector;
import com.pelnevik.building.ui.activity.AccountAuthActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.AccountCancellationActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.AccountMobileActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.FeedbackActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.FindPasswordActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.LoginActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.MainActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.MobileBindActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.RegisterActivity_GeneratedInjector;
import com.pelnevik.building.ui.activity.SplashActivity_GeneratedInjector;
import com.pelnevik.building.ui.fragment.EnterpriseIndexFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.MessageIndexFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.PasswordCodeFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.PasswordMobileFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.PasswordSubmitFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.ProjectIndexFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.RegisterCodeFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.RegisterLoginFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.RegisterMobileFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.RegisterSubmitFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.TopIndexFragment_GeneratedInjector;
import com.pelnevik.building.ui.fragment.UserIndexFragment_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.SettingsActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserComplaintActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserInfoActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserProjectListActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserRoleListActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserSalaryActivity_GeneratedInjector;
import com.pelnevik.building.user.ui.activity.UserVerifiedActivity_GeneratedInjector;
import com.dortanor.base.core.injection.module.HttpModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import jakarta.inject.Singleton;

/**
 * Only a namespace: the nested types below carry all the wiring, and components refer to each
 * other by names such as MyApplication_HiltComponents.ActivityC.
 */
public final class MyApplication_HiltComponents {
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed in SingletonC's modules, this makes ActivityRetainedC a direct child of the application
   * graph and the only route from it down to activities and ViewModels.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    /**
     * Requests for ActivityRetainedComponentBuilder resolve to ActivityRetainedC.Builder;
     * SingletonC exposes it through the retained-builder entry point, which is how an activity
     * obtains the retained component that outlives its configuration changes.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed by ActivityRetainedC rather than SingletonC, so every ActivityC is built inside a
   * retained component and sees its retained-scoped bindings, while the application graph cannot
   * create activity components directly.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    /**
     * Binds ActivityComponentBuilder to ActivityC.Builder; ActivityRetainedC exposes it via
     * ActivityComponentManager's entry point, so the retained component must exist before an
     * activity can get its own component.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also listed by ActivityRetainedC, making ViewModelC a sibling of ActivityC rather than its
   * child; ViewModel bindings therefore see retained and singleton bindings but nothing
   * activity-scoped, such as the Activity instance.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    /**
     * ViewModelComponentBuilder maps to ViewModelC.Builder; the Hilt ViewModel factory asks for it
     * each time it creates a ViewModel, so each created ViewModel gets its own ViewModelC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Listed by ActivityC, so ViewC components hang under an activity: view bindings can use the
   * activity and its scoped objects but no fragment bindings.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    /**
     * Binds ViewComponentBuilder to ViewC.Builder; ActivityC exposes it through
     * ViewComponentManager's builder entry point, which a view reaches through its activity.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Listed by ActivityC, so every fragment component is a child of its host activity's component
   * and inherits activity, retained and singleton bindings.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    /**
     * FragmentComponentBuilder resolves to FragmentC.Builder, reached through ActivityC's
     * FragmentComponentBuilderEntryPoint, so the host activity must already have its component
     * when a fragment is injected.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Listed only by FragmentC, so ViewWithFragmentC exists only beneath a fragment and is separate
   * from ViewC, which sits directly under the activity.
   */
  @dagger.Module(
      subcomponents = MyApplication_HiltComponents.ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Binds ViewWithFragmentComponentBuilder to ViewWithFragmentC.Builder, reached through
     * FragmentC's ViewWithFragmentComponentBuilderEntryPoint when a view is created inside a
     * fragment.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Root component, one per application. Several listed modules share the simple name AppDiModule,
   * so all but the imported conference one are spelled with full package names. Dagger merges all
   * listed modules into one graph, so their order is irrelevant, but two modules supplying the
   * same unqualified key would be rejected as duplicates. Carrying both the jakarta and javax
   * Singleton scopes lets bindings marked with either be cached here. The interfaces add the
   * application's inject method and the entry points Hilt reads to reach the retained and service
   * builders and the fragment-context flag.
   */
  @Component(
      modules = {
          com.pelnevik.building.labor.injection.module.AppDiModule.class,
          com.pelnevik.building.iot.injection.module.AppDiModule.class,
          AppDiModule.class,
          com.pelnevik.building.injection.AppDiModule.class,
          com.pelnevik.building.home.injection.module.AppDiModule.class,
          com.pelnevik.building.message.injection.module.AppDiModule.class,
          com.pelnevik.building.user.injection.module.AppDiModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HttpConfigModule.class,
          HttpModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent, GeneratedComponent {
  }

  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Dagger implements this builder; its setter and build() come from ServiceComponentBuilder,
     * and the Service passed in becomes a binding inside this component only.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Built through ActivityRetainedComponentBuilder; since only SingletonC lists the module
    // binding it, a retained component can only be made from the application component.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements X5WebViewActivity_GeneratedInjector,
      ConferenceAddActivity_GeneratedInjector, ConferenceDetailActivity_GeneratedInjector,
      ConferenceIndexActivity_GeneratedInjector, ConferenceJoinActivity_GeneratedInjector,
      ConferenceMinuteAddActivity_GeneratedInjector, ConferenceMinuteDetailActivity_GeneratedInjector,
      ConferenceMinutesActivity_GeneratedInjector, ConferenceQueryActivity_GeneratedInjector,
      ConferenceRoomActivity_GeneratedInjector, ConferenceVideotapeActivity_GeneratedInjector,
      HomeIndexActivity_GeneratedInjector, HomeProjectGroupActivity_GeneratedInjector,
      HomeProjectListActivity_GeneratedInjector, HomeProjectSearchActivity_GeneratedInjector,
      HomeTeamActivity_GeneratedInjector, InspectionDetailActivity_GeneratedInjector,
      IotMonitorActivity_GeneratedInjector, IotMonitorTabActivity_GeneratedInjector,
      PersonnelManageActivity_GeneratedInjector, ProjectBoardActivity_GeneratedInjector,
      ProjectDetailActivity_GeneratedInjector, IotCheckControlRecordActivity_GeneratedInjector,
      IotCheckDataAnalysisActivity_GeneratedInjector, IotCheckDischargingActivity_GeneratedInjector,
      IotCheckDischargingDetailActivity_GeneratedInjector, IotCheckEnvironmentActivity_GeneratedInjector,
      IotCheckIndexActivity_GeneratedInjector, IotCheckLifterActivity_GeneratedInjector,
      IotCheckLifterDetailActivity_GeneratedInjector, IotCheckLifterRunningActivity_GeneratedInjector,
      IotCheckTowerActivity_GeneratedInjector, IotCheckTowerDetailActivity_GeneratedInjector,
      IotCheckTowerInfoActivity_GeneratedInjector, IotCheckTowerRunningActivity_GeneratedInjector,
      IotDeviceIndexActivity_GeneratedInjector, IotDeviceMonitorCameraActivity_GeneratedInjector,
      IotDeviceMonitorCameraAddActivity_GeneratedInjector, IotDeviceMonitorCameraModifyActivity_GeneratedInjector,
      IotDeviceMonitorNormalActivity_GeneratedInjector, IotDeviceMonitorNvrActivity_GeneratedInjector,
      IotDeviceSpecialNormalActivity_GeneratedInjector, IotDeviceSpecialSteelActivity_GeneratedInjector,
      IotDeviceSpecialSteelListActivity_GeneratedInjector, IotMonitorIndexActivity_GeneratedInjector,
      IotMonitorPlayActivity_GeneratedInjector, IotMonitorPlaybackActivity_GeneratedInjector,
      LaborAccessIndexActivity_GeneratedInjector, LaborAccessListActivity_GeneratedInjector,
      LaborAccessMultiManageActivity_GeneratedInjector, LaborAgreementIndexActivity_GeneratedInjector,
      LaborAttendanceAreaActivity_GeneratedInjector, LaborAttendanceAreaEditActivity_GeneratedInjector,
      LaborAttendanceAreaSearchActivity_GeneratedInjector, LaborAttendanceCheckActivity_GeneratedInjector,
      LaborAttendanceIndexActivity_GeneratedInjector, LaborAttendanceRecordActivity_GeneratedInjector,
      LaborAttendanceRecordTabActivity_GeneratedInjector, LaborBlacklistAddActivity_GeneratedInjector,
      LaborCredentialsAddActivity_GeneratedInjector, LaborCredentialsListActivity_GeneratedInjector,
      LaborCredentialsTypeActivity_GeneratedInjector, LaborDeviceAddActivity_GeneratedInjector,
      LaborDeviceDetailActivity_GeneratedInjector, LaborDeviceIndexActivity_GeneratedInjector,
      LaborDeviceScanActivity_GeneratedInjector, LaborEnterpriseIndexActivity_GeneratedInjector,
      LaborEnterpriseSalarySignedActivity_GeneratedInjector, LaborExamineActivity_GeneratedInjector,
      LaborExamineDetailActivity_GeneratedInjector, LaborExamineRejectActivity_GeneratedInjector,
      LaborOrganizationActivity_GeneratedInjector, LaborPresentIndexActivity_GeneratedInjector,
      LaborPresentListActivity_GeneratedInjector, LaborPresentMultiManageActivity_GeneratedInjector,
      LaborPresentPersonActivity_GeneratedInjector, LaborRegisterActivity_GeneratedInjector,
      LaborRegisterFillActivity_GeneratedInjector, LaborRegisterFillOverseasActivity_GeneratedInjector,
      LaborRegisterIndexActivity_GeneratedInjector, LaborRegisterQuickActivity_GeneratedInjector,
      LaborRegisterRejectActivity_GeneratedInjector, LaborRegisterRejectDetailActivity_GeneratedInjector,
      LaborRosterAttendanceActivity_GeneratedInjector, LaborRosterIndexActivity_GeneratedInjector,
      LaborRosterInfoActivity_GeneratedInjector, LaborRosterListActivity_GeneratedInjector,
      LaborRosterSearchActivity_GeneratedInjector, LaborSalaryDownloadActivity_GeneratedInjector,
      LaborSalaryFillActivity_GeneratedInjector, LaborSalaryFillMultipleActivity_GeneratedInjector,
      LaborSalaryFillPersonActivity_GeneratedInjector, LaborSalaryIndexActivity_GeneratedInjector,
      LaborSalaryOrganizationActivity_GeneratedInjector, LaborSalaryPayrollActivity_GeneratedInjector,
      LaborSalaryPayrollSignedActivity_GeneratedInjector, LaborSalaryUploadActivity_GeneratedInjector,
      LaborTrainingAddActivity_GeneratedInjector, LaborTrainingAddMultipleActivity_GeneratedInjector,
      LaborTrainingIndexActivity_GeneratedInjector, LaborTrainingOrganizationActivity_GeneratedInjector,
      LaborTrainingTypeActivity_GeneratedInjector, LaborTrainingTypeAddActivity_GeneratedInjector,
      LaborWageComplaintActivity_GeneratedInjector, AccountAuthActivity_GeneratedInjector,
      AccountCancellationActivity_GeneratedInjector, AccountMobileActivity_GeneratedInjector,
      FeedbackActivity_GeneratedInjector, FindPasswordActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector, MainActivity_GeneratedInjector,
      MobileBindActivity_GeneratedInjector, RegisterActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector, SettingsActivity_GeneratedInjector,
      UserComplaintActivity_GeneratedInjector, UserInfoActivity_GeneratedInjector,
      UserProjectListActivity_GeneratedInjector, UserRoleListActivity_GeneratedInjector, UserSalaryActivity_GeneratedInjector,
      UserVerifiedActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // ActivityComponentBuilder supplies the setter taking the Activity plus build(); that Activity
    // then becomes injectable anywhere under this component, including its fragments and views.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = HiltWrapper_HiltViewModelFactory_ViewModelModule.class
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * The inherited setters seed per-ViewModel state such as its SavedStateHandle before build();
     * everything else comes from the retained parent.
     */
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Built via ViewComponentBuilder, whose setter takes the View that becomes a binding in this
     * component.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public abstract static class FragmentC implements HomeIndexSimpleFragment_GeneratedInjector,
      IotMonitorListFragment_GeneratedInjector, ProjectBoardFragment_GeneratedInjector,
      ProjectDetailFragment_GeneratedInjector, LaborAgreementTabFragment_GeneratedInjector,
      LaborAttendanceTabFragment_GeneratedInjector, LaborDeviceListFragment_GeneratedInjector,
      LaborEnterpriseCompanyFragment_GeneratedInjector, LaborEnterpriseSalaryFragment_GeneratedInjector,
      LaborEnterpriseStatisticsFragment_GeneratedInjector, LaborExamineListFragment_GeneratedInjector,
      LaborPresentCompanyFragment_GeneratedInjector, LaborPresentPersonFragment_GeneratedInjector,
      LaborPresentStatisticsFragment_GeneratedInjector, LaborPresentTabFragment_GeneratedInjector,
      LaborPresentWorkFragment_GeneratedInjector, LaborRosterCareerFragment_GeneratedInjector,
      LaborRosterInfoFragment_GeneratedInjector, LaborRosterSalaryFragment_GeneratedInjector,
      LaborRosterTrainingFragment_GeneratedInjector, LaborTrainingStatisticsFragment_GeneratedInjector,
      EnterpriseIndexFragment_GeneratedInjector, MessageIndexFragment_GeneratedInjector,
      PasswordCodeFragment_GeneratedInjector, PasswordMobileFragment_GeneratedInjector,
      PasswordSubmitFragment_GeneratedInjector, ProjectIndexFragment_GeneratedInjector,
      RegisterCodeFragment_GeneratedInjector, RegisterLoginFragment_GeneratedInjector,
      RegisterMobileFragment_GeneratedInjector, RegisterSubmitFragment_GeneratedInjector,
      TopIndexFragment_GeneratedInjector, UserIndexFragment_GeneratedInjector,
      FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // FragmentComponentBuilder's setter takes the Fragment, which becomes a binding here and in
    // any ViewWithFragmentC built beneath it.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Built via ViewWithFragmentComponentBuilder, which seeds only the View; the Fragment binding
     * is inherited from the FragmentC parent rather than passed in.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
