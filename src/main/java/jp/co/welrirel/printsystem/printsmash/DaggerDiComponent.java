/*
 * Builds the dependency-injection component that hands each screen its presenter. A Builder
 * collects an optional PresenterModule, and build wraps it in DiComponentImpl. Every inject call
 * routes to a private helper, which asks the matching PresenterModule factory for a presenter and
 * stores it in the target through that target's MembersInjector. One module instance is shared by
 * all injections. No presenter is kept here, so each inject call requests a presenter from its
 * factory again.
 */
package jp.co.welrirel.printsystem.printsmash;

import dagger.internal.Preconditions;

import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity;
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity;
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity;
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity;
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideAddFilePresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideConnectExplainPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideConnectWifiPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideEulaPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideFileReceivePresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideMapPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideNotificationPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideOperatingPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvidePreviewPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvidePrintFilePresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvidePrintPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideScanFileListPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideScanOperatingPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideScanPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideSelectOperatePresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideSendFilePresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideTextCopyTutorialPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideTopScreenPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideTutorialPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule_ProvideUpdatedSettingsPresenterFactory;
import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.OperatingFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.OperatingFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintFileFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperateFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperateFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFileFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.scan.FileReceiveFragment;
import jp.co.welrirel.printsystem.printsmash.view.scan.FileReceiveFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListFragment;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanOperatingFragment;
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanOperatingFragment_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity;
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity;
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity_MembersInjector;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity;
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity_MembersInjector;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDiComponent {
  private DaggerDiComponent() {
  }

  // Returns a new, empty Builder; callers who want their own module set it before calling build.
  public static Builder builder() {
    return new Builder();
  }

  // Shortcut for builder().build(), so the component uses a PresenterModule made with its
  // no-argument constructor.
  public static DiComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    /**
     * Stays null until presenterModule() is called; build fills it in if it is still null.
     */
    private PresenterModule presenterModule;

    private Builder() {
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      // Passing null throws NullPointerException here, so a null can never reach build and stand
      // in for the default. Calling this twice keeps only the last module.
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public DiComponent build() {
      // With no explicit module, a default PresenterModule is created at build time, one for each
      // build call.
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      // The component keeps its own reference to this module, so later calls on the Builder do not
      // change a component that is already built.
      return new DiComponentImpl(presenterModule);
    }
  }

  // Holds the single module and implements every DiComponent inject overload by delegating to a
  // private helper named after the target type.
  private static final class DiComponentImpl implements DiComponent {
    /**
     * Source of every presenter this component supplies; every factory call below receives this
     * same instance.
     */
    private final PresenterModule presenterModule;

    private final DiComponentImpl diComponentImpl = this;

    private DiComponentImpl(PresenterModule presenterModuleParam) {
      this.presenterModule = presenterModuleParam;
    }

    /**
     * Each public overload only picks a helper by the argument's static type; the actual work
     * happens in the private helpers below.
     */
    @Override
    public void inject(TutorialActivity activity) {
      injectTutorialActivity(activity);
    }

    @Override
    public void inject(EulaActivity eulaActivity) {
      injectEulaActivity(eulaActivity);
    }

    @Override
    public void inject(OperatingFragment operatingFragment) {
      injectOperatingFragment(operatingFragment);
    }

    @Override
    public void inject(PreviewActivity activity) {
      injectPreviewActivity(activity);
    }

    @Override
    public void inject(TopScreenActivity activity) {
      injectTopScreenActivity(activity);
    }

    @Override
    public void inject(MapActivity baseActivity) {
      injectMapActivity(baseActivity);
    }

    @Override
    public void inject(PrintFileFragment printFileFragment) {
      injectPrintFileFragment(printFileFragment);
    }

    @Override
    public void inject(UpdatedSettingsActivity updatedSettingsActivity) {
      injectUpdatedSettingsActivity(updatedSettingsActivity);
    }

    @Override
    public void inject(ScanOperatingFragment scanOperatingFragment) {
      injectScanOperatingFragment(scanOperatingFragment);
    }

    @Override
    public void inject(TextCopyTutorialActivity activity) {
      injectTextCopyTutorialActivity(activity);
    }

    @Override
    public void inject(AddFileFragment addFileFragment) {
      injectAddFileFragment(addFileFragment);
    }

    @Override
    public void inject(ScanFileListFragment scanFileListFragment) {
      injectScanFileListFragment(scanFileListFragment);
    }

    @Override
    public void inject(PrintActivity activity) {
      injectPrintActivity(activity);
    }

    @Override
    public void inject(ScanActivity activity) {
      injectScanActivity(activity);
    }

    @Override
    public void inject(NotificationActivity notificationActivity) {
      injectNotificationActivity(notificationActivity);
    }

    @Override
    public void inject(SendFileFragment sendFileFragment) {
      injectSendFileFragment(sendFileFragment);
    }

    @Override
    public void inject(ConnectWifiFragment connectWifiFragment) {
      injectConnectWifiFragment(connectWifiFragment);
    }

    @Override
    public void inject(FileReceiveFragment fileReceiveFragment) {
      injectFileReceiveFragment(fileReceiveFragment);
    }

    @Override
    public void inject(ConnectExplainActivity connectExplainActivity) {
      injectConnectExplainActivity(connectExplainActivity);
    }

    @Override
    public void inject(SelectOperateFragment selectOperateFragment) {
      injectSelectOperateFragment(selectOperateFragment);
    }

    /**
     * Every helper follows one pattern: the factory call builds the presenter from the module,
     * then the MembersInjector hands it to the instance. The inject overloads ignore the returned
     * instance.
     */
    private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
      TutorialActivity_MembersInjector.injectTutorialPresenter(instance, PresenterModule_ProvideTutorialPresenterFactory.provideTutorialPresenter(presenterModule));
      return instance;
    }

    /**
     * The activity has no presenter from this component until inject has run, so it cannot rely on
     * one before that call.
     */
    private EulaActivity injectEulaActivity(EulaActivity instance) {
      EulaActivity_MembersInjector.injectEulaPresenter(instance, PresenterModule_ProvideEulaPresenterFactory.provideEulaPresenter(presenterModule));
      return instance;
    }

    /**
     * Fragments get their presenter the same way as activities; this component does not treat them
     * differently.
     */
    private OperatingFragment injectOperatingFragment(OperatingFragment instance) {
      OperatingFragment_MembersInjector.injectOperatingPresenter(instance, PresenterModule_ProvideOperatingPresenterFactory.provideOperatingPresenter(presenterModule));
      return instance;
    }

    /**
     * Trace for the preview screen: inject(PreviewActivity) calls this helper,
     * providePreviewPresenter(presenterModule) builds the presenter, and injectPreviewPresenter
     * stores it on the activity.
     */
    private PreviewActivity injectPreviewActivity(PreviewActivity instance) {
      PreviewActivity_MembersInjector.injectPreviewPresenter(instance, PresenterModule_ProvidePreviewPresenterFactory.providePreviewPresenter(presenterModule));
      return instance;
    }

    /**
     * TopScreenActivity needs no import because it is in this class's own package.
     */
    private TopScreenActivity injectTopScreenActivity(TopScreenActivity instance) {
      TopScreenActivity_MembersInjector.injectTopScreenPresenter(instance, PresenterModule_ProvideTopScreenPresenterFactory.provideTopScreenPresenter(presenterModule));
      return instance;
    }

    /**
     * Although the overload's parameter is named baseActivity, only a MapActivity reaches this
     * helper, because Java chooses overloads by static type.
     */
    private MapActivity injectMapActivity(MapActivity instance) {
      MapActivity_MembersInjector.injectMapPresenter(instance, PresenterModule_ProvideMapPresenterFactory.provideMapPresenter(presenterModule));
      return instance;
    }

    /**
     * Calling inject twice on the same fragment passes it a second factory result, which takes the
     * place of the first.
     */
    private PrintFileFragment injectPrintFileFragment(PrintFileFragment instance) {
      PrintFileFragment_MembersInjector.injectPrintFilePresenter(instance, PresenterModule_ProvidePrintFilePresenterFactory.providePrintFilePresenter(presenterModule));
      return instance;
    }

    private UpdatedSettingsActivity injectUpdatedSettingsActivity(
        UpdatedSettingsActivity instance) {
      UpdatedSettingsActivity_MembersInjector.injectUpdatedSettingsPresenter(instance, PresenterModule_ProvideUpdatedSettingsPresenterFactory.provideUpdatedSettingsPresenter(presenterModule));
      return instance;
    }

    private ScanOperatingFragment injectScanOperatingFragment(ScanOperatingFragment instance) {
      // Scan-side fragments draw from the same module instance as the print-side fragments.
      ScanOperatingFragment_MembersInjector.injectScanOperatingPresenter(instance, PresenterModule_ProvideScanOperatingPresenterFactory.provideScanOperatingPresenter(presenterModule));
      return instance;
    }

    private TextCopyTutorialActivity injectTextCopyTutorialActivity(
        TextCopyTutorialActivity instance) {
      // The text-copy tutorial presenter is passed in through a method named
      // injectTutorialPresenter, the same name TutorialActivity's injector uses, but here it is
      // called on TextCopyTutorialActivity's own injector class.
      TextCopyTutorialActivity_MembersInjector.injectTutorialPresenter(instance, PresenterModule_ProvideTextCopyTutorialPresenterFactory.provideTextCopyTutorialPresenter(presenterModule));
      return instance;
    }

    private AddFileFragment injectAddFileFragment(AddFileFragment instance) {
      AddFileFragment_MembersInjector.injectAddFilePresenter(instance, PresenterModule_ProvideAddFilePresenterFactory.provideAddFilePresenter(presenterModule));
      return instance;
    }

    private ScanFileListFragment injectScanFileListFragment(ScanFileListFragment instance) {
      ScanFileListFragment_MembersInjector.injectScanFileListPresenter(instance, PresenterModule_ProvideScanFileListPresenterFactory.provideScanFileListPresenter(presenterModule));
      return instance;
    }

    private PrintActivity injectPrintActivity(PrintActivity instance) {
      // Only the activity itself is injected here. Its print fragments, such as AddFileFragment,
      // PrintFileFragment and SendFileFragment, each need their own inject call.
      PrintActivity_MembersInjector.injectPrintPresenter(instance, PresenterModule_ProvidePrintPresenterFactory.providePrintPresenter(presenterModule));
      return instance;
    }

    private ScanActivity injectScanActivity(ScanActivity instance) {
      // Injecting ScanActivity does not inject ScanFileListFragment, ScanOperatingFragment or
      // FileReceiveFragment; each of them has its own overload.
      ScanActivity_MembersInjector.injectScanPresenter(instance, PresenterModule_ProvideScanPresenterFactory.provideScanPresenter(presenterModule));
      return instance;
    }

    private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
      // The notification screen gets its presenter from provideNotificationPresenter, once per
      // inject call.
      NotificationActivity_MembersInjector.injectNotificationPresenter(instance, PresenterModule_ProvideNotificationPresenterFactory.provideNotificationPresenter(presenterModule));
      return instance;
    }

    private SendFileFragment injectSendFileFragment(SendFileFragment instance) {
      SendFileFragment_MembersInjector.injectSendFilePresenter(instance, PresenterModule_ProvideSendFilePresenterFactory.provideSendFilePresenter(presenterModule));
      return instance;
    }

    private ConnectWifiFragment injectConnectWifiFragment(ConnectWifiFragment instance) {
      ConnectWifiFragment_MembersInjector.injectConnectWifiPresenter(instance, PresenterModule_ProvideConnectWifiPresenterFactory.provideConnectWifiPresenter(presenterModule));
      return instance;
    }

    private FileReceiveFragment injectFileReceiveFragment(FileReceiveFragment instance) {
      FileReceiveFragment_MembersInjector.injectFileReceivePresenter(instance, PresenterModule_ProvideFileReceivePresenterFactory.provideFileReceivePresenter(presenterModule));
      return instance;
    }

    private ConnectExplainActivity injectConnectExplainActivity(ConnectExplainActivity instance) {
      ConnectExplainActivity_MembersInjector.injectConnectExplainPresenter(instance, PresenterModule_ProvideConnectExplainPresenterFactory.provideConnectExplainPresenter(presenterModule));
      return instance;
    }

    private SelectOperateFragment injectSelectOperateFragment(SelectOperateFragment instance) {
      // SelectOperateFragment's injector method is named injectPresenter rather than after the
      // presenter type, but it still receives the SelectOperate factory's result.
      SelectOperateFragment_MembersInjector.injectPresenter(instance, PresenterModule_ProvideSelectOperatePresenterFactory.provideSelectOperatePresenter(presenterModule));
      return instance;
    }
  }
}
