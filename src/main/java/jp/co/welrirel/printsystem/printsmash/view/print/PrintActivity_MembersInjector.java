/*
 * Sets PrintActivity's printPresenter field from a Provider, calling get on each injectMembers
 * call. The constructor and create only hold the provider, and injectPrintPresenter does the field
 * assignment.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintActivity_MembersInjector implements MembersInjector<PrintActivity> {
  private final Provider<PrintPresenter> printPresenterProvider;

  public PrintActivity_MembersInjector(Provider<PrintPresenter> printPresenterProvider) {
    this.printPresenterProvider = printPresenterProvider;
  }

  public static MembersInjector<PrintActivity> create(
      Provider<PrintPresenter> printPresenterProvider) {
    return new PrintActivity_MembersInjector(printPresenterProvider);
  }

  @Override
  public void injectMembers(PrintActivity instance) {
    injectPrintPresenter(instance, printPresenterProvider.get());
  }

  public static void injectPrintPresenter(PrintActivity instance, PrintPresenter printPresenter) {
    instance.printPresenter = printPresenter;
  }
}
