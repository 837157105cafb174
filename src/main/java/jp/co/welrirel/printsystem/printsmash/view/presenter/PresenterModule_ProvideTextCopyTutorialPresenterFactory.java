/*
 * Supplies TextCopyTutorialPresenter instances. The factory keeps one PresenterModule, and get()
 * hands it to the static provideTextCopyTutorialPresenter, which calls the module's method and
 * rejects null.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialPresenter;

public final class PresenterModule_ProvideTextCopyTutorialPresenterFactory implements Factory<TextCopyTutorialPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideTextCopyTutorialPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public TextCopyTutorialPresenter get() {
    return provideTextCopyTutorialPresenter(module);
  }

  public static PresenterModule_ProvideTextCopyTutorialPresenterFactory create(
      PresenterModule module) {
    return new PresenterModule_ProvideTextCopyTutorialPresenterFactory(module);
  }

  /**
   * Throws NullPointerException if the module yields null. The module runs on every request, so
   * whether callers share one presenter depends only on that method.
   */
  public static TextCopyTutorialPresenter provideTextCopyTutorialPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideTextCopyTutorialPresenter());
  }
}
