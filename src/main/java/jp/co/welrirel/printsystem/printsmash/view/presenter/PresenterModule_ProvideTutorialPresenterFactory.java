/*
 * Supplies TutorialPresenter instances from PresenterModule. get() delegates to the static
 * provideTutorialPresenter with the module held since construction, and that helper rejects a null
 * result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialPresenter;

public final class PresenterModule_ProvideTutorialPresenterFactory implements Factory<TutorialPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideTutorialPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public TutorialPresenter get() {
    return provideTutorialPresenter(module);
  }

  public static PresenterModule_ProvideTutorialPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideTutorialPresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module returns null. Each call reaches the module again,
   * since no presenter is stored here.
   */
  public static TutorialPresenter provideTutorialPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTutorialPresenter());
  }
}
