/*
 * Dagger members injector for MapActivity: injectMembers fills its package-private mapPresenter
 * field with the provider's get() result, through the static injectMapPresenter setter, which must
 * sit in the same package to reach that field.
 */
package jp.co.welrirel.printsystem.printsmash.view.map;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapActivity_MembersInjector implements MembersInjector<MapActivity> {
  private final Provider<MapPresenter> mapPresenterProvider;

  public MapActivity_MembersInjector(Provider<MapPresenter> mapPresenterProvider) {
    this.mapPresenterProvider = mapPresenterProvider;
  }

  public static MembersInjector<MapActivity> create(Provider<MapPresenter> mapPresenterProvider) {
    return new MapActivity_MembersInjector(mapPresenterProvider);
  }

  @Override
  public void injectMembers(MapActivity instance) {
    injectMapPresenter(instance, mapPresenterProvider.get());
  }

  public static void injectMapPresenter(MapActivity instance, MapPresenter mapPresenter) {
    instance.mapPresenter = mapPresenter;
  }
}
