/*
 * Dagger members injector that sets TopScreenActivity's presenter field from a provider each time
 * injectMembers is called.
 */
package jp.co.welrirel.printsystem.printsmash;

import dagger.MembersInjector;

import javax.inject.Provider;

import jp.co.welrirel.printsystem.printsmash.view.topscreen.TopScreenPresenter;

public final class TopScreenActivity_MembersInjector implements MembersInjector<TopScreenActivity> {
  private final Provider<TopScreenPresenter> topScreenPresenterProvider;

  public TopScreenActivity_MembersInjector(Provider<TopScreenPresenter> topScreenPresenterProvider) {
    this.topScreenPresenterProvider = topScreenPresenterProvider;
  }

  public static MembersInjector<TopScreenActivity> create(Provider<TopScreenPresenter> topScreenPresenterProvider) {
    return new TopScreenActivity_MembersInjector(topScreenPresenterProvider);
  }

  @Override
  public void injectMembers(TopScreenActivity instance) {
    // Each call asks the provider again for a presenter.
    injectTopScreenPresenter(instance, topScreenPresenterProvider.get());
  }

  public static void injectTopScreenPresenter(TopScreenActivity instance,
      TopScreenPresenter topScreenPresenter) {
    // Direct assignment works because the field is package-private and this class is in the same
    // package.
    instance.topScreenPresenter = topScreenPresenter;
  }
}
