/*
 * Dagger MembersInjector for FileReceiveFragment. It keeps a Provider of FileReceivePresenter, and
 * injectMembers takes one instance from it and writes it into the fragment's package-visible
 * field; that is why the field is not private.
 */
package jp.co.welrirel.printsystem.printsmash.view.scan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileReceiveFragment_MembersInjector implements MembersInjector<FileReceiveFragment> {
  private final Provider<FileReceivePresenter> fileReceivePresenterProvider;

  public FileReceiveFragment_MembersInjector(Provider<FileReceivePresenter> fileReceivePresenterProvider) {
    this.fileReceivePresenterProvider = fileReceivePresenterProvider;
  }

  public static MembersInjector<FileReceiveFragment> create(
      Provider<FileReceivePresenter> fileReceivePresenterProvider) {
    return new FileReceiveFragment_MembersInjector(fileReceivePresenterProvider);
  }

  @Override
  public void injectMembers(FileReceiveFragment instance) {
    injectFileReceivePresenter(instance, fileReceivePresenterProvider.get());
  }

  /**
   * Static, so a caller can set the field with a presenter it already holds, without going through
   * the provider.
   */
  public static void injectFileReceivePresenter(FileReceiveFragment instance,
      FileReceivePresenter fileReceivePresenter) {
    instance.fileReceivePresenter = fileReceivePresenter;
  }
}
