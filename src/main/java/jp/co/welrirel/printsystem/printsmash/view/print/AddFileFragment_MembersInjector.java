/*
 * Fills AddFileFragment's addFilePresenter field for Dagger. injectMembers takes one presenter
 * from the provider on each call and assigns it through the static helper, which writes the
 * package-private field directly.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so only the fields shown here are set; constructors and
 * other state are left unchanged.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddFileFragment_MembersInjector implements MembersInjector<AddFileFragment> {
  private final Provider<AddFilePresenter> addFilePresenterProvider;

  public AddFileFragment_MembersInjector(Provider<AddFilePresenter> addFilePresenterProvider) {
    this.addFilePresenterProvider = addFilePresenterProvider;
  }

  public static MembersInjector<AddFileFragment> create(
      Provider<AddFilePresenter> addFilePresenterProvider) {
    return new AddFileFragment_MembersInjector(addFilePresenterProvider);
  }

  @Override
  public void injectMembers(AddFileFragment instance) {
    injectAddFilePresenter(instance, addFilePresenterProvider.get());
  }

  public static void injectAddFilePresenter(AddFileFragment instance,
      AddFilePresenter addFilePresenter) {
    instance.addFilePresenter = addFilePresenter;
  }
}
