/*
 * Supplies SelectOperatePresenter instances from PresenterModule. Each get() forwards the held
 * module to the static provideSelectOperatePresenter, which invokes it and rejects a null result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperatePresenter;

public final class PresenterModule_ProvideSelectOperatePresenterFactory implements Factory<SelectOperatePresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideSelectOperatePresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public SelectOperatePresenter get() {
    return provideSelectOperatePresenter(module);
  }

  public static PresenterModule_ProvideSelectOperatePresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideSelectOperatePresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null. The factory keeps no instance, so
   * any reuse of presenters is up to the module method.
   */
  public static SelectOperatePresenter provideSelectOperatePresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSelectOperatePresenter());
  }
}
