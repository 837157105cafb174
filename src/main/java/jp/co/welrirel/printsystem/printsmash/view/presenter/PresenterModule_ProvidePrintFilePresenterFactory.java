/*
 * Supplies PrintFilePresenter instances. Every get() passes the held PresenterModule to the static
 * providePrintFilePresenter, which calls the module method and rejects a null result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.PrintFilePresenter;

public final class PresenterModule_ProvidePrintFilePresenterFactory implements Factory<PrintFilePresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvidePrintFilePresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public PrintFilePresenter get() {
    return providePrintFilePresenter(module);
  }

  public static PresenterModule_ProvidePrintFilePresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvidePrintFilePresenterFactory(module);
  }

  /**
   * A null from the module raises NullPointerException immediately. No result is cached, so
   * instance reuse is decided by the module alone.
   */
  public static PrintFilePresenter providePrintFilePresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePrintFilePresenter());
  }
}
