/*
 * Dagger member injector that fills ScanOperatingFragment's package-visible presenter field.
 * injectMembers takes a value from the provider on each call, and the static helper assigns a
 * given presenter directly.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanOperatingFragment_MembersInjector implements MembersInjector<ScanOperatingFragment> {
  private final Provider<ScanOperatingPresenter> scanOperatingPresenterProvider;

  public ScanOperatingFragment_MembersInjector(
      Provider<ScanOperatingPresenter> scanOperatingPresenterProvider) {
    this.scanOperatingPresenterProvider = scanOperatingPresenterProvider;
  }

  public static MembersInjector<ScanOperatingFragment> create(
      Provider<ScanOperatingPresenter> scanOperatingPresenterProvider) {
    return new ScanOperatingFragment_MembersInjector(scanOperatingPresenterProvider);
  }

  @Override
  public void injectMembers(ScanOperatingFragment instance) {
    // Provider.get runs on every injection; whether it returns the same presenter depends on how
    // that binding is scoped.
    injectScanOperatingPresenter(instance, scanOperatingPresenterProvider.get());
  }

  public static void injectScanOperatingPresenter(ScanOperatingFragment instance,
      ScanOperatingPresenter scanOperatingPresenter) {
    instance.scanOperatingPresenter = scanOperatingPresenter;
  }
}
