/*
 * Supplies AddFilePresenter instances by delegating to PresenterModule. get() passes the held
 * module to the static provideAddFilePresenter, which calls the module's own method each time.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.AddFilePresenter;

public final class PresenterModule_ProvideAddFilePresenterFactory implements Factory<AddFilePresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideAddFilePresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public AddFilePresenter get() {
    return provideAddFilePresenter(module);
  }

  public static PresenterModule_ProvideAddFilePresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideAddFilePresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module method returns null, so a bad provider fails here
   * rather than later at injection.
   */
  public static AddFilePresenter provideAddFilePresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAddFilePresenter());
  }
}
