/*
 * Injects SelectOperatePresenter into a SelectOperateFragment. injectMembers takes a presenter
 * from the held Provider on each call and writes it to the fragment's package-private presenter
 * field via injectPresenter. create wraps a Provider in a new injector.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectOperateFragment_MembersInjector implements MembersInjector<SelectOperateFragment> {
  private final Provider<SelectOperatePresenter> presenterProvider;

  public SelectOperateFragment_MembersInjector(
      Provider<SelectOperatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectOperateFragment> create(
      Provider<SelectOperatePresenter> presenterProvider) {
    return new SelectOperateFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectOperateFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelectOperateFragment instance,
      SelectOperatePresenter presenter) {
    instance.presenter = presenter;
  }
}
