/*
 * Supplies MapPresenter instances by routing every get() through the static provideMapPresenter,
 * which calls the held PresenterModule and null-checks the result.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.map.MapPresenter;

public final class PresenterModule_ProvideMapPresenterFactory implements Factory<MapPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideMapPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public MapPresenter get() {
    return provideMapPresenter(module);
  }

  public static PresenterModule_ProvideMapPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideMapPresenterFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException here. Instance reuse is decided entirely
   * by the module method.
   */
  public static MapPresenter provideMapPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMapPresenter());
  }
}
