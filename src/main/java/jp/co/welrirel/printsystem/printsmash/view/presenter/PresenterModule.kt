/*
 * Supplies the Dagger graph with presenter instances for the app's screens. Each @Provides method
 * builds one presenter with its no-argument constructor and hands it to whatever injection site
 * requests that type, such as a fragment's @Inject field. None of the methods carries a scope
 * annotation, so Dagger calls the method again for every injection and each site gets its own new
 * presenter. The optional Context is held on the module, but no provider reads it, so either
 * constructor yields the same presenters.
 */
package jp.co.welrirel.printsystem.printsmash.view.presenter

import android.content.Context

import dagger.Module
import dagger.Provides

import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainPresenter
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaPresenter
import jp.co.welrirel.printsystem.printsmash.view.map.MapPresenter
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationPresenter
import jp.co.welrirel.printsystem.printsmash.view.print.AddFilePresenter
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiPresenter
import jp.co.welrirel.printsystem.printsmash.view.print.OperatingPresenter
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewPresenter
import jp.co.welrirel.printsystem.printsmash.view.print.PrintFilePresenter
import jp.co.welrirel.printsystem.printsmash.view.print.PrintPresenter
import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperatePresenter
import jp.co.welrirel.printsystem.printsmash.view.print.SendFilePresenter
import jp.co.welrirel.printsystem.printsmash.view.scan.FileReceivePresenter
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListPresenter
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanOperatingPresenter
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanPresenter
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsPresenter
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialPresenter
import jp.co.welrirel.printsystem.printsmash.view.topscreen.TopScreenPresenter
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialPresenter

@Module
class PresenterModule {

    /**
     * Null when the module is built with the no-argument constructor; only the second constructor
     * sets it.
     */
    var context: Context? = null

    /**
     * Allows building the module without a Context, which leaves context null.
     */
    constructor()

    /**
     * Stores the given Context so it can later be read through the public property.
     */
    constructor(context: Context) {
        this.context = context
    }

    /**
     * Unscoped provider: a fresh TutorialPresenter is created for each injection, so no state is
     * shared between the screens that receive one.
     */
    @Provides
    fun provideTutorialPresenter(): TutorialPresenter {
        return TutorialPresenter()
    }

    @Provides
    fun provideConnectExplainPresenter(): ConnectExplainPresenter {
        return ConnectExplainPresenter()
    }

    @Provides
    fun provideEulaPresenter(): EulaPresenter {
        return EulaPresenter()
    }

    @Provides
    fun provideOperatingPresenter(): OperatingPresenter {
        return OperatingPresenter()
    }

    @Provides
    fun providePreviewPresenter(): PreviewPresenter {
        return PreviewPresenter()
    }

    @Provides
    fun provideTopScreenPresenter(): TopScreenPresenter {
        return TopScreenPresenter()
    }

    @Provides
    fun provideMapPresenter(): MapPresenter {
        return MapPresenter()
    }

    @Provides
    fun providePrintFilePresenter(): PrintFilePresenter {
        return PrintFilePresenter()
    }

    @Provides
    fun provideTextCopyTutorialPresenter(): TextCopyTutorialPresenter {
        return TextCopyTutorialPresenter()
    }

    @Provides
    fun provideUpdatedSettingsPresenter(): UpdatedSettingsPresenter {
        return UpdatedSettingsPresenter()
    }

    @Provides
    fun provideScanOperatingPresenter(): ScanOperatingPresenter {
        return ScanOperatingPresenter()
    }

    @Provides
    fun provideAddFilePresenter(): AddFilePresenter {
        return AddFilePresenter()
    }

    @Provides
    fun provideScanFileListPresenter(): ScanFileListPresenter {
        return ScanFileListPresenter()
    }

    /**
     * The print and scan flows get separate PrintPresenter and ScanPresenter objects from their
     * own providers, and neither shares an instance with the other.
     */
    @Provides
    fun providePrintPresenter(): PrintPresenter {
        return PrintPresenter()
    }

    @Provides
    fun provideScanPresenter(): ScanPresenter {
        return ScanPresenter()
    }

    @Provides
    fun provideNotificationPresenter(): NotificationPresenter {
        return NotificationPresenter()
    }

    @Provides
    fun provideSendFilePresenter(): SendFilePresenter {
        return SendFilePresenter()
    }

    @Provides
    fun provideConnectWifiPresenter(): ConnectWifiPresenter {
        return ConnectWifiPresenter()
    }

    @Provides
    fun provideFileReceivePresenter(): FileReceivePresenter {
        return FileReceivePresenter()
    }

    @Provides
    fun provideSelectOperatePresenter(): SelectOperatePresenter {
        return SelectOperatePresenter()
    }

}
