/*
 * Supplies PrintPresenter instances by routing get() through the static providePrintPresenter,
 * which invokes the held PresenterModule and null-checks the return.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.PrintPresenter;

public final class PresenterModule_ProvidePrintPresenterFactory implements Factory<PrintPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvidePrintPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public PrintPresenter get() {
    return providePrintPresenter(module);
  }

  public static PresenterModule_ProvidePrintPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvidePrintPresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null. Every call reaches the module again,
   * since nothing is stored here.
   */
  public static PrintPresenter providePrintPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePrintPresenter());
  }
}
