/*
 * Fills the presenter field of a NotificationActivity. injectMembers asks the provider for a
 * presenter on each call and writes it straight into the field, so the field must stay visible
 * within the package.
 */
package jp.co.welrirel.printsystem.printsmash.view.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationActivity_MembersInjector implements MembersInjector<NotificationActivity> {
  private final Provider<NotificationPresenter> notificationPresenterProvider;

  public NotificationActivity_MembersInjector(Provider<NotificationPresenter> notificationPresenterProvider) {
    this.notificationPresenterProvider = notificationPresenterProvider;
  }

  public static MembersInjector<NotificationActivity> create(
      Provider<NotificationPresenter> notificationPresenterProvider) {
    return new NotificationActivity_MembersInjector(notificationPresenterProvider);
  }

  @Override
  public void injectMembers(NotificationActivity instance) {
    // The provider decides whether each injection gets a new presenter or a shared one.
    injectNotificationPresenter(instance, notificationPresenterProvider.get());
  }

  public static void injectNotificationPresenter(NotificationActivity instance,
      NotificationPresenter notificationPresenter) {
    instance.notificationPresenter = notificationPresenter;
  }
}
