/*
 * Supplies ScanOperatingPresenter instances by delegating each get() to the static
 * provideScanOperatingPresenter. That helper calls the held PresenterModule and null-checks the
 * presenter it returns.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.scan.ScanOperatingPresenter;

public final class PresenterModule_ProvideScanOperatingPresenterFactory implements Factory<ScanOperatingPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideScanOperatingPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public ScanOperatingPresenter get() {
    return provideScanOperatingPresenter(module);
  }

  public static PresenterModule_ProvideScanOperatingPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideScanOperatingPresenterFactory(module);
  }

  /**
   * Throws NullPointerException if the module yields null. The module method runs on every
   * request, so whether instances are shared depends on it.
   */
  public static ScanOperatingPresenter provideScanOperatingPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScanOperatingPresenter());
  }
}
