/*
 * Injects SendFilePresenter into a SendFileFragment. injectMembers obtains a presenter from the
 * stored Provider on each call and assigns it through the static injectSendFilePresenter to the
 * fragment's package-private field. create builds a new injector around a given Provider. Whether
 * repeated calls share one presenter depends on the Provider's binding.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendFileFragment_MembersInjector implements MembersInjector<SendFileFragment> {
  private final Provider<SendFilePresenter> sendFilePresenterProvider;

  public SendFileFragment_MembersInjector(
      Provider<SendFilePresenter> sendFilePresenterProvider) {
    this.sendFilePresenterProvider = sendFilePresenterProvider;
  }

  public static MembersInjector<SendFileFragment> create(
      Provider<SendFilePresenter> sendFilePresenterProvider) {
    return new SendFileFragment_MembersInjector(sendFilePresenterProvider);
  }

  @Override
  public void injectMembers(SendFileFragment instance) {
    injectSendFilePresenter(instance, sendFilePresenterProvider.get());
  }

  public static void injectSendFilePresenter(SendFileFragment instance,
      SendFilePresenter sendFilePresenter) {
    instance.sendFilePresenter = sendFilePresenter;
  }
}
