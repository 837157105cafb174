/*
 * Dagger members injector that assigns TutorialActivity's package-visible tutorialPresenter field
 * from a Provider. It can do so only because the field is not private and both classes share a
 * package.
 */
package jp.co.welrirel.printsystem.printsmash.view.tutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<TutorialPresenter> tutorialPresenterProvider;

  public TutorialActivity_MembersInjector(
      Provider<TutorialPresenter> tutorialPresenterProvider) {
    this.tutorialPresenterProvider = tutorialPresenterProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<TutorialPresenter> tutorialPresenterProvider) {
    return new TutorialActivity_MembersInjector(tutorialPresenterProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // binding.
    injectTutorialPresenter(instance, tutorialPresenterProvider.get());
  }

  public static void injectTutorialPresenter(TutorialActivity instance,
      TutorialPresenter tutorialPresenter) {
    instance.tutorialPresenter = tutorialPresenter;
  }
}
