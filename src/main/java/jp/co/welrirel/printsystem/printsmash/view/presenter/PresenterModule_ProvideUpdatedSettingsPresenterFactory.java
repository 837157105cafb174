/*
 * Supplies UpdatedSettingsPresenter instances. The factory holds one PresenterModule, and each
 * get() forwards it to the static provideUpdatedSettingsPresenter, which calls the module method
 * and null-checks its return.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsPresenter;

public final class PresenterModule_ProvideUpdatedSettingsPresenterFactory implements Factory<UpdatedSettingsPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideUpdatedSettingsPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public UpdatedSettingsPresenter get() {
    return provideUpdatedSettingsPresenter(module);
  }

  public static PresenterModule_ProvideUpdatedSettingsPresenterFactory create(
      PresenterModule module) {
    return new PresenterModule_ProvideUpdatedSettingsPresenterFactory(module);
  }

  /**
   * A null from the module throws NullPointerException here. Because nothing is cached, whether
   * presenters are shared is decided entirely by the module.
   */
  public static UpdatedSettingsPresenter provideUpdatedSettingsPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpdatedSettingsPresenter());
  }
}
