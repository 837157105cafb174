/*
 * Fills ConnectWifiFragment's connectWifiPresenter field for Dagger. Each injectMembers call gets
 * a presenter from the provider and assigns it through the static helper. That helper writes the
 * field directly, so the field cannot be private.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ConnectWifiFragment_MembersInjector implements MembersInjector<ConnectWifiFragment> {
  private final Provider<ConnectWifiPresenter> connectWifiPresenterProvider;

  public ConnectWifiFragment_MembersInjector(
      Provider<ConnectWifiPresenter> connectWifiPresenterProvider) {
    this.connectWifiPresenterProvider = connectWifiPresenterProvider;
  }

  public static MembersInjector<ConnectWifiFragment> create(
      Provider<ConnectWifiPresenter> connectWifiPresenterProvider) {
    return new ConnectWifiFragment_MembersInjector(connectWifiPresenterProvider);
  }

  @Override
  public void injectMembers(ConnectWifiFragment instance) {
    // Asks the provider for a presenter on every call, so whether instances are shared depends on
    // how the provider is bound.
    injectConnectWifiPresenter(instance, connectWifiPresenterProvider.get());
  }

  public static void injectConnectWifiPresenter(ConnectWifiFragment instance,
      ConnectWifiPresenter connectWifiPresenter) {
    instance.connectWifiPresenter = connectWifiPresenter;
  }
}
