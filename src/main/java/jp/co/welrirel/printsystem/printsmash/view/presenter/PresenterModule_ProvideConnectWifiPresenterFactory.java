/*
 * Supplies ConnectWifiPresenter instances by forwarding each get() to the held PresenterModule
 * through the static provideConnectWifiPresenter helper, which also rejects a null result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiPresenter;

public final class PresenterModule_ProvideConnectWifiPresenterFactory implements Factory<ConnectWifiPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideConnectWifiPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public ConnectWifiPresenter get() {
    return provideConnectWifiPresenter(module);
  }

  public static PresenterModule_ProvideConnectWifiPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideConnectWifiPresenterFactory(module);
  }

  /**
   * A null result from the module throws NullPointerException here. Nothing is cached, so each
   * call reaches the module again.
   */
  public static ConnectWifiPresenter provideConnectWifiPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideConnectWifiPresenter());
  }
}
