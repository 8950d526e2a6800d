/*
 * Dagger members injector that fills BaseFragment's @Inject mPresenter field. injectMembers takes
 * one presenter from the provider and writes it straight into the field through the static
 * injectMPresenter. BaseFragment casts mPresenter in onViewCreated and onDestroy, and the field is
 * lateinit, so injection has to happen before either of those runs.
 */
package com.dortanor.base.core.ui.fragment;

import com.dortanor.base.core.presenter.IBasePresenter;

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
public final class BaseFragment_MembersInjector<P extends IBasePresenter<?>> implements MembersInjector<BaseFragment<P>> {
  private final Provider<P> mPresenterProvider;

  private BaseFragment_MembersInjector(Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends IBasePresenter<?>> MembersInjector<BaseFragment<P>> create(
      Provider<P> mPresenterProvider) {
    return new BaseFragment_MembersInjector<P>(mPresenterProvider);}

  @Override
  public void injectMembers(BaseFragment<P> instance) {
    // Each call takes a new value from the provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.dortanor.base.core.ui.fragment.BaseFragment.mPresenter")
  public static <P extends IBasePresenter<?>> void injectMPresenter(BaseFragment<P> instance,
      P mPresenter) {
    // A direct field write: a public lateinit Kotlin property exposes its backing field to Java
    // with the same visibility.
    instance.mPresenter = mPresenter;
  }
}
