/*
 * Dagger members injector for BaseThemeActivity. injectMembers takes a presenter and an EmptyTheme
 * from its two providers and writes them onto the activity: the presenter through the base
 * activity's injector, and the theme through injectEmptyTheme.
 */
package com.pelnevik.building.common.ui;

import com.dortanor.base.core.presenter.IBasePresenter;
import com.dortanor.base.core.ui.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseThemeActivity_MembersInjector<P extends IBasePresenter<?>> implements MembersInjector<BaseThemeActivity<P>> {
  // The providers are stored as raw types. The typed parameters of create are what keep the casts
  // in injectMembers valid.
  private final Provider presenterProvider;

  private final Provider emptyThemeProvider;

  private BaseThemeActivity_MembersInjector(Provider presenterProvider,
      Provider emptyThemeProvider) {
    this.presenterProvider = presenterProvider;
    this.emptyThemeProvider = emptyThemeProvider;
  }

  public static <P extends IBasePresenter<?>> MembersInjector<BaseThemeActivity<P>> create(
      Provider<P> presenterProvider, Provider<EmptyTheme> emptyThemeProvider) {
    return new BaseThemeActivity_MembersInjector<>(presenterProvider, emptyThemeProvider);}

  @Override
  @SuppressWarnings({
      "unchecked",
      "rawtypes"
  })
  public void injectMembers(BaseThemeActivity<P> instance) {
    // The presenter is set before the theme. Whether each get returns a new or a shared object
    // depends on the provider's binding.
    BaseActivity_MembersInjector.injectMPresenter(instance, (P) presenterProvider.get());
    injectEmptyTheme(instance, (EmptyTheme) emptyThemeProvider.get());}

  @InjectedFieldSignature("com.pelnevik.building.common.ui.BaseThemeActivity.emptyTheme")
  public static <P extends IBasePresenter<?>> void injectEmptyTheme(BaseThemeActivity<P> instance,
      EmptyTheme emptyTheme) {
    // Assigns the field directly, so emptyTheme must stay accessible from this package.
    instance.emptyTheme = emptyTheme;}
}
