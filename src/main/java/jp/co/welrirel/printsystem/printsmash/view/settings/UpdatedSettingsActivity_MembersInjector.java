/*
 * Supplies UpdatedSettingsActivity with its presenter for Dagger: injectMembers asks the Provider
 * for a value on each call and assigns it straight to the activity's package-visible
 * updatedSettingsPresenter field. The static create builds the injector, and
 * injectUpdatedSettingsPresenter sets the field directly, which only compiles while that field
 * stays non-private.
 */
package jp.co.welrirel.printsystem.printsmash.view.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdatedSettingsActivity_MembersInjector implements MembersInjector<UpdatedSettingsActivity> {
  private final Provider<UpdatedSettingsPresenter> updatedSettingsPresenterProvider;

  public UpdatedSettingsActivity_MembersInjector(
      Provider<UpdatedSettingsPresenter> updatedSettingsPresenterProvider) {
    this.updatedSettingsPresenterProvider = updatedSettingsPresenterProvider;
  }

  public static MembersInjector<UpdatedSettingsActivity> create(
      Provider<UpdatedSettingsPresenter> updatedSettingsPresenterProvider) {
    return new UpdatedSettingsActivity_MembersInjector(updatedSettingsPresenterProvider);
  }

  @Override
  public void injectMembers(UpdatedSettingsActivity instance) {
    injectUpdatedSettingsPresenter(instance, updatedSettingsPresenterProvider.get());
  }

  public static void injectUpdatedSettingsPresenter(UpdatedSettingsActivity instance,
      UpdatedSettingsPresenter updatedSettingsPresenter) {
    instance.updatedSettingsPresenter = updatedSettingsPresenter;
  }
}
