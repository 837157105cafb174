/*
 * Sets ScanActivity's package-private scanPresenter field from a Dagger Provider. injectMembers
 * calls get() on the provider and passes the result to the static injectScanPresenter, which can
 * also be called directly with a ready presenter.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<ScanPresenter> scanPresenterProvider;

  public ScanActivity_MembersInjector(Provider<ScanPresenter> scanPresenterProvider) {
    this.scanPresenterProvider = scanPresenterProvider;
  }

  public static MembersInjector<ScanActivity> create(
      Provider<ScanPresenter> scanPresenterProvider) {
    return new ScanActivity_MembersInjector(scanPresenterProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    injectScanPresenter(instance, scanPresenterProvider.get());
  }

  public static void injectScanPresenter(ScanActivity instance, ScanPresenter scanPresenter) {
    instance.scanPresenter = scanPresenter;
  }
}
