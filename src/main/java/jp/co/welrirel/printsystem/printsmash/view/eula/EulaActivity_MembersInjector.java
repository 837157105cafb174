/*
 * Fills EulaActivity's eulaPresenter field for the dependency-injection framework: each
 * injectMembers call takes a fresh value from the provider and assigns it through
 * injectEulaPresenter, which can do so only because that field is not private.
 */
package jp.co.welrirel.printsystem.printsmash.view.eula;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EulaActivity_MembersInjector implements MembersInjector<EulaActivity> {
  private final Provider<EulaPresenter> eulaPresenterProvider;

  public EulaActivity_MembersInjector(Provider<EulaPresenter> eulaPresenterProvider) {
    this.eulaPresenterProvider = eulaPresenterProvider;
  }

  public static MembersInjector<EulaActivity> create(
      Provider<EulaPresenter> eulaPresenterProvider) {
    return new EulaActivity_MembersInjector(eulaPresenterProvider);
  }

  @Override
  public void injectMembers(EulaActivity instance) {
    injectEulaPresenter(instance, eulaPresenterProvider.get());
  }

  public static void injectEulaPresenter(EulaActivity instance, EulaPresenter eulaPresenter) {
    instance.eulaPresenter = eulaPresenter;
  }
}
