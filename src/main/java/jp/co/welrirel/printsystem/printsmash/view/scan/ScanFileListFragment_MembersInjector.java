/*
 * Sets ScanFileListFragment's package-private scanFileListPresenter field from a Dagger Provider.
 * Each injectMembers call calls get() on the provider and passes the result to the static
 * injectScanFileListPresenter, which also accepts a presenter supplied directly. Whether each call
 * yields a new or shared presenter depends on the provider.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanFileListFragment_MembersInjector implements MembersInjector<ScanFileListFragment> {
  private final Provider<ScanFileListPresenter> scanFileListPresenterProvider;

  public ScanFileListFragment_MembersInjector(
      Provider<ScanFileListPresenter> scanFileListPresenterProvider) {
    this.scanFileListPresenterProvider = scanFileListPresenterProvider;
  }

  public static MembersInjector<ScanFileListFragment> create(
      Provider<ScanFileListPresenter> scanFileListPresenterProvider) {
    return new ScanFileListFragment_MembersInjector(scanFileListPresenterProvider);
  }

  @Override
  public void injectMembers(ScanFileListFragment instance) {
    injectScanFileListPresenter(instance, scanFileListPresenterProvider.get());
  }

  public static void injectScanFileListPresenter(ScanFileListFragment instance,
      ScanFileListPresenter scanFileListPresenter) {
    instance.scanFileListPresenter = scanFileListPresenter;
  }
}
