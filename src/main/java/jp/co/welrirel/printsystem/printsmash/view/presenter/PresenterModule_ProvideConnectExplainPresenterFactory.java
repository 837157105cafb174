/*
 * Supplies ConnectExplainPresenter instances through PresenterModule. get() and the static helper
 * share one path: the module's provideConnectExplainPresenter is called on every request, and its
 * result is null-checked.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainPresenter;

public final class PresenterModule_ProvideConnectExplainPresenterFactory implements Factory<ConnectExplainPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideConnectExplainPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public ConnectExplainPresenter get() {
    return provideConnectExplainPresenter(module);
  }

  public static PresenterModule_ProvideConnectExplainPresenterFactory create(
      PresenterModule module) {
    return new PresenterModule_ProvideConnectExplainPresenterFactory(module);
  }

  /**
   * The null check means a module returning null raises NullPointerException immediately. Reuse of
   * an instance depends only on the module method.
   */
  public static ConnectExplainPresenter provideConnectExplainPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectExplainPresenter());
  }
}
