/*
 * Supplies ScanPresenter instances. get() passes the held PresenterModule to the static
 * provideScanPresenter, which calls the module and checks the result for null.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.scan.ScanPresenter;

public final class PresenterModule_ProvideScanPresenterFactory implements Factory<ScanPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideScanPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public ScanPresenter get() {
    return provideScanPresenter(module);
  }

  public static PresenterModule_ProvideScanPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideScanPresenterFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here. Nothing is cached, so each call
   * reaches the module afresh.
   */
  public static ScanPresenter provideScanPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScanPresenter());
  }
}
