/*
 * Supplies SendFilePresenter instances by routing every get() through the static
 * provideSendFilePresenter, which calls the held PresenterModule and null-checks its answer.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.SendFilePresenter;

public final class PresenterModule_ProvideSendFilePresenterFactory implements Factory<SendFilePresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideSendFilePresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public SendFilePresenter get() {
    return provideSendFilePresenter(module);
  }

  public static PresenterModule_ProvideSendFilePresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideSendFilePresenterFactory(module);
  }

  /**
   * A null from the module raises NullPointerException immediately. Because no result is stored,
   * each call reaches the module again.
   */
  public static SendFilePresenter provideSendFilePresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSendFilePresenter());
  }
}
