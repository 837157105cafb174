/*
 * Supplies NotificationPresenter instances. The factory keeps one PresenterModule, and each get()
 * forwards it to the static provideNotificationPresenter, which invokes the module and rejects
 * null.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationPresenter;

public final class PresenterModule_ProvideNotificationPresenterFactory implements Factory<NotificationPresenter> {
  private final PresenterModule module;

  public PresenterModule_ProvideNotificationPresenterFactory(PresenterModule module) {
    this.module = module;
  }

  @Override
  public NotificationPresenter get() {
    return provideNotificationPresenter(module);
  }

  public static PresenterModule_ProvideNotificationPresenterFactory create(PresenterModule module) {
    return new PresenterModule_ProvideNotificationPresenterFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null. Because no result is kept, whether
   * callers share one presenter depends only on the module.
   */
  public static NotificationPresenter provideNotificationPresenter(PresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationPresenter());
  }
}
