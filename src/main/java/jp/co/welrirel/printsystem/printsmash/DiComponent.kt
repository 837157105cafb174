/*
 * Declares the Dagger component that builds presenters and puts them into screens. Dagger
 * generates its implementation from PresenterModule. Each inject overload fills the @Inject fields
 * of the activity or fragment passed to it. A screen must call its overload before it reads those
 * fields, or they stay unset. Kotlin picks an overload by the argument's compile-time type, so
 * every new screen that needs injection needs its own entry here.
 */
package jp.co.welrirel.printsystem.printsmash

import dagger.Component
import javax.inject.Singleton
import jp.co.welrirel.printsystem.printsmash.view.connectexplain.ConnectExplainActivity
import jp.co.welrirel.printsystem.printsmash.view.eula.EulaActivity
import jp.co.welrirel.printsystem.printsmash.view.map.MapActivity
import jp.co.welrirel.printsystem.printsmash.view.notification.NotificationActivity
import jp.co.welrirel.printsystem.printsmash.view.presenter.PresenterModule
import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment
import jp.co.welrirel.printsystem.printsmash.view.print.OperatingFragment
import jp.co.welrirel.printsystem.printsmash.view.print.PreviewActivity
import jp.co.welrirel.printsystem.printsmash.view.print.PrintActivity
import jp.co.welrirel.printsystem.printsmash.view.print.PrintFileFragment
import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperateFragment
import jp.co.welrirel.printsystem.printsmash.view.print.SendFileFragment
import jp.co.welrirel.printsystem.printsmash.view.scan.FileReceiveFragment
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanFileListFragment
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanOperatingFragment
import jp.co.welrirel.printsystem.printsmash.view.settings.UpdatedSettingsActivity
import jp.co.welrirel.printsystem.printsmash.view.textcopytutorial.TextCopyTutorialActivity
import jp.co.welrirel.printsystem.printsmash.view.tutorial.TutorialActivity

@Singleton
@Component(modules = [PresenterModule::class])
interface DiComponent {
    fun inject(activity: TopScreenActivity)
    fun inject(activity: ConnectExplainActivity)
    fun inject(activity: EulaActivity)
    fun inject(activity: MapActivity)
    fun inject(activity: NotificationActivity)
    fun inject(fragment: AddFileFragment)
    fun inject(fragment: ConnectWifiFragment)
    fun inject(fragment: OperatingFragment)
    fun inject(activity: PreviewActivity)
    fun inject(activity: PrintActivity)
    fun inject(fragment: PrintFileFragment)
    fun inject(fragment: SelectOperateFragment)
    fun inject(fragment: SendFileFragment)
    fun inject(fragment: FileReceiveFragment)
    fun inject(activity: ScanActivity)
    fun inject(fragment: ScanFileListFragment)
    fun inject(fragment: ScanOperatingFragment)
    fun inject(activity: UpdatedSettingsActivity)
    fun inject(activity: TextCopyTutorialActivity)
    fun inject(activity: TutorialActivity)
}
