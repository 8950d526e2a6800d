/*
 * Dagger factory for EmptyTheme. create returns one shared factory, and get or newInstance builds
 * a new EmptyTheme on each call with no dependencies.
 */
package com.pelnevik.building.common.ui;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class EmptyTheme_Factory implements Factory<EmptyTheme> {
  @Override
  public EmptyTheme get() {
    return newInstance();
  }

  public static EmptyTheme_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmptyTheme newInstance() {
    return new EmptyTheme();
  }

  // This holder delays building the shared factory until create first runs.
  private static final class InstanceHolder {
    private static final EmptyTheme_Factory INSTANCE = new EmptyTheme_Factory();
  }
}
