/*
 * Supplies ScanFileListPresenter instances. The factory holds one PresenterModule, and each get()
 * forwards it to the static provideScanFileListPresenter, which calls the module and rejects null.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListPresenter;

public final class PresenterModule_ProvideScanFileListPresenterFactory implements Factory<ScanFileListPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideScanFileListPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public ScanFileListPresenter get() {
    return provideScanFileListPresenter(module);
  }

  public static PresenterModule_ProvideScanFileListPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideScanFileListPresenterFactory(module);
  }

  /**
   * A null return from the module becomes a NullPointerException here. Because the factory keeps
   * no result, any reuse must come from the module.
   */
  public static ScanFileListPresenter provideScanFileListPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideScanFileListPresenter());
  }
}
