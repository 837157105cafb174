/*
 * Fills the presenter field of a PrintFileFragment from a Provider. injectMembers asks the
 * provider for a presenter on each call and assigns it straight to the package-private field
 * through injectPrintFilePresenter. create is a static factory for the injector.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrintFileFragment_MembersInjector implements MembersInjector<PrintFileFragment> {
  private final Provider<PrintFilePresenter> printFilePresenterProvider;

  public PrintFileFragment_MembersInjector(Provider<PrintFilePresenter> printFilePresenterProvider) {
    this.printFilePresenterProvider = printFilePresenterProvider;
  }

  public static MembersInjector<PrintFileFragment> create(
      Provider<PrintFilePresenter> printFilePresenterProvider) {
    return new PrintFileFragment_MembersInjector(printFilePresenterProvider);
  }

  @Override
  public void injectMembers(PrintFileFragment instance) {
    injectPrintFilePresenter(instance, printFilePresenterProvider.get());
  }

  public static void injectPrintFilePresenter(PrintFileFragment instance,
      PrintFilePresenter printFilePresenter) {
    instance.printFilePresenter = printFilePresenter;
  }
}
