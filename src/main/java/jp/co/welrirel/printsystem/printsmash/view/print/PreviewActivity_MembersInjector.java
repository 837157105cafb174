/*
 * Assigns PreviewActivity's presenter field from a provider, asking the provider again on each
 * injectMembers call.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewActivity_MembersInjector implements MembersInjector<PreviewActivity> {
  private final Provider<PreviewPresenter> previewPresenterProvider;

  public PreviewActivity_MembersInjector(Provider<PreviewPresenter> previewPresenterProvider) {
    this.previewPresenterProvider = previewPresenterProvider;
  }

  public static MembersInjector<PreviewActivity> create(
      Provider<PreviewPresenter> previewPresenterProvider) {
    return new PreviewActivity_MembersInjector(previewPresenterProvider);
  }

  @Override
  public void injectMembers(PreviewActivity instance) {
    injectPreviewPresenter(instance, previewPresenterProvider.get());
  }

  public static void injectPreviewPresenter(PreviewActivity instance,
      PreviewPresenter previewPresenter) {
    // This works because the field is package-private and this class is in the same package.
    instance.previewPresenter = previewPresenter;
  }
}
