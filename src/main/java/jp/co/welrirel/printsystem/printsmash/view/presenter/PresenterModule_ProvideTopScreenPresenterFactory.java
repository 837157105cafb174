/*
 * Supplies TopScreenPresenter instances by forwarding each get() to the static
 * provideTopScreenPresenter, which invokes the held PresenterModule and null-checks the result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.topscreen.TopScreenPresenter;

public final class PresenterModule_ProvideTopScreenPresenterFactory implements Factory<TopScreenPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideTopScreenPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public TopScreenPresenter get() {
    return provideTopScreenPresenter(module);
  }

  public static PresenterModule_ProvideTopScreenPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideTopScreenPresenterFactory(module);
  }

  /**
   * A null return from the module becomes a NullPointerException here. The factory caches nothing,
   * so instance reuse is decided by the module.
   */
  public static TopScreenPresenter provideTopScreenPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTopScreenPresenter());
  }
}
