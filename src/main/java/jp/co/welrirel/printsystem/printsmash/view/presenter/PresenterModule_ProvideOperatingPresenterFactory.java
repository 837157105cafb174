/*
 * Supplies OperatingPresenter instances by forwarding each get() to the static
 * provideOperatingPresenter, which calls the held PresenterModule and checks its result for null.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.OperatingPresenter;

public final class PresenterModule_ProvideOperatingPresenterFactory implements Factory<OperatingPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideOperatingPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public OperatingPresenter get() {
    return provideOperatingPresenter(module);
  }

  public static PresenterModule_ProvideOperatingPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideOperatingPresenterFactory(module);
  }

  /**
   * A null return from the module throws NullPointerException here. The factory stores nothing, so
   * every call reaches the module afresh.
   */
  public static OperatingPresenter provideOperatingPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideOperatingPresenter());
  }
}
