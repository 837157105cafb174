/*
 * Assigns OperatingFragment's presenter field from a provider. Each injectMembers call asks the
 * provider again, so whether a new presenter is made depends on that provider.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperatingFragment_MembersInjector implements MembersInjector<OperatingFragment> {
  private final Provider<OperatingPresenter> operatingPresenterProvider;

  public OperatingFragment_MembersInjector(
      Provider<OperatingPresenter> operatingPresenterProvider) {
    this.operatingPresenterProvider = operatingPresenterProvider;
  }

  public static MembersInjector<OperatingFragment> create(
      Provider<OperatingPresenter> operatingPresenterProvider) {
    return new OperatingFragment_MembersInjector(operatingPresenterProvider);
  }

  @Override
  public void injectMembers(OperatingFragment instance) {
    injectOperatingPresenter(instance, operatingPresenterProvider.get());
  }

  public static void injectOperatingPresenter(OperatingFragment instance,
      OperatingPresenter operatingPresenter) {
    // This works because the field is package-private and this class shares its package.
    instance.operatingPresenter = operatingPresenter;
  }
}
