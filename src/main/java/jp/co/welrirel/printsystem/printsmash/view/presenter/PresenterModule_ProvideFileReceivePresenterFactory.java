/*
 * Supplies FileReceivePresenter instances from PresenterModule. get() delegates to the static
 * provideFileReceivePresenter, so callers with or without a factory instance share the same
 * null-checked path.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.scan.FileReceivePresenter;

public final class PresenterModule_ProvideFileReceivePresenterFactory implements Factory<FileReceivePresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideFileReceivePresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public FileReceivePresenter get() {
    return provideFileReceivePresenter(module);
  }

  public static PresenterModule_ProvideFileReceivePresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideFileReceivePresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module's method returns null. Each call reaches that
   * method again, since no result is stored.
   */
  public static FileReceivePresenter provideFileReceivePresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileReceivePresenter());
  }
}
