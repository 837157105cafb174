/*
 * Dagger members injector for ConnectExplainActivity. injectMembers takes a presenter from the
 * provider and writes it into the activity's connectExplainPresenter field. create and the
 * constructor only wrap the provider, and the static setter lets callers assign the field
 * directly.
 */
package jp.co.welrirel.printsystem.printsmash.view.connectexplain;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectExplainActivity_MembersInjector implements MembersInjector<ConnectExplainActivity> {
  private final Provider<ConnectExplainPresenter> connectExplainPresenterProvider;

  public ConnectExplainActivity_MembersInjector(
      Provider<ConnectExplainPresenter> connectExplainPresenterProvider) {
    this.connectExplainPresenterProvider = connectExplainPresenterProvider;
  }

  public static MembersInjector<ConnectExplainActivity> create(
      Provider<ConnectExplainPresenter> connectExplainPresenterProvider) {
    return new ConnectExplainActivity_MembersInjector(connectExplainPresenterProvider);
  }

  @Override
  public void injectMembers(ConnectExplainActivity instance) {
    // Provider.get runs on every injection, so whether activities share one presenter depends on
    // the binding's scope.
    injectConnectExplainPresenter(instance, connectExplainPresenterProvider.get());
  }

  public static void injectConnectExplainPresenter(ConnectExplainActivity instance,
      ConnectExplainPresenter connectExplainPresenter) {
    instance.connectExplainPresenter = connectExplainPresenter;
  }
}
