/*
 * Dagger members injector that fills BaseActivity's @Inject mPresenter field. injectMembers takes
 * one presenter from the provider and writes it into the field through the static
 * injectMPresenter. mPresenter is lateinit, and BaseActivity reads it in onPresenterAttach and
 * onDestroy, so those reads throw if injection has not run first.
 */
package com.dortanor.base.core.ui.activity;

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
public final class BaseActivity_MembersInjector<P extends IBasePresenter<?>> implements MembersInjector<BaseActivity<P>> {
  private final Provider<P> mPresenterProvider;

  private BaseActivity_MembersInjector(Provider<P> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static <P extends IBasePresenter<?>> MembersInjector<BaseActivity<P>> create(
      Provider<P> mPresenterProvider) {
    return new BaseActivity_MembersInjector<P>(mPresenterProvider);}

  @Override
  public void injectMembers(BaseActivity<P> instance) {
    // Each call takes a new value from the provider.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  @InjectedFieldSignature("com.dortanor.base.core.ui.activity.BaseActivity.mPresenter")
  public static <P extends IBasePresenter<?>> void injectMPresenter(BaseActivity<P> instance,
      P mPresenter) {
    // A direct field write: a public lateinit Kotlin property exposes its backing field to Java
    // with the same visibility.
    instance.mPresenter = mPresenter;
  }
}
