/*
 * Supplies EulaPresenter instances. get() forwards to the static provideEulaPresenter with the
 * module held since construction, and that helper null-checks the module's result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.eula.EulaPresenter;

public final class PresenterModule_ProvideEulaPresenterFactory implements Factory<EulaPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideEulaPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public EulaPresenter get() {
    return provideEulaPresenter(module);
  }

  public static PresenterModule_ProvideEulaPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideEulaPresenterFactory(module);
  }

  /**
   * Calls the module on every request and throws NullPointerException if it yields null. Any
   * caching must happen in the module.
   */
  public static EulaPresenter provideEulaPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEulaPresenter());
  }
}
