/*
 * Assigns the tutorialPresenter field of a TextCopyTutorialActivity from a Provider, as a Dagger
 * MembersInjector. injectMembers fetches a presenter from the provider and writes it through the
 * static injectTutorialPresenter, which relies on the field being non-private and visible within
 * this package.
 */
package jp.co.welrirel.printsystem.printsmash.view.textcopytutorial;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextCopyTutorialActivity_MembersInjector implements MembersInjector<TextCopyTutorialActivity> {
  private final Provider<TextCopyTutorialPresenter> tutorialPresenterProvider;

  public TextCopyTutorialActivity_MembersInjector(
      Provider<TextCopyTutorialPresenter> tutorialPresenterProvider) {
    this.tutorialPresenterProvider = tutorialPresenterProvider;
  }

  public static MembersInjector<TextCopyTutorialActivity> create(
      Provider<TextCopyTutorialPresenter> tutorialPresenterProvider) {
    return new TextCopyTutorialActivity_MembersInjector(tutorialPresenterProvider);
  }

  @Override
  public void injectMembers(TextCopyTutorialActivity instance) {
    // Each call asks the provider again, so whether activities share a presenter depends on how
    // the provider is scoped.
    injectTutorialPresenter(instance, tutorialPresenterProvider.get());
  }

  public static void injectTutorialPresenter(TextCopyTutorialActivity instance,
      TextCopyTutorialPresenter tutorialPresenter) {
    instance.tutorialPresenter = tutorialPresenter;
  }
}
