/*
 * Supplies PreviewPresenter instances from the PresenterModule held since construction. get()
 * delegates to the static providePreviewPresenter, which null-checks the module's result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.print.PreviewPresenter;

public final class PresenterModule_ProvidePreviewPresenterFactory implements Factory<PreviewPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvidePreviewPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public PreviewPresenter get() {
    return providePreviewPresenter(module);
  }

  public static PresenterModule_ProvidePreviewPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvidePreviewPresenterFactory(module);
  }

  /**
   * Throws NullPointerException when the module yields null. Each request calls the module again,
   * so any sharing of instances lives there.
   */
  public static PreviewPresenter providePreviewPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePreviewPresenter());
  }
}
