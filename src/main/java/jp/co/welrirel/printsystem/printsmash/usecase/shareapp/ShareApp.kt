/*
 * Builds a share chooser that hides this app's own activities, choosing a strategy by
 * CheckAPI.isAndroid11(). The newer path keeps target as is and names the app's own matching
 * components in EXTRA_EXCLUDE_COMPONENTS. The older path rebuilds the choice from explicit copies
 * of target, one per activity of another app. Neither path modifies target.
 */
package jp.co.welrirel.printsystem.printsmash.usecase.shareapp

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Parcelable
import java.util.Collections
import jp.co.welrirel.printsystem.CheckAPI

/**
 * 共有シート（ChooserIntent）に自アプリを表示させないためのUseCase
 */
class ShareApp {
    /**
     * 共有シートを生成する
     *
     * @param context
     * @param target   共有するIntent
     * @param title    共有シートに表示する文字
     * @return 共有シート（自アプリ以外）
     */
    fun createChooserWithoutOwnApp(context: Context, target: Intent, title: CharSequence?): Intent =
            if(CheckAPI.isAndroid11()) {
                createRoomChooserWithoutOwnApp(context, target, title)
            }else {
                createOldChooserWithoutOwnApp(context, target, title)
            }

    /**
     * Android11以前の共有シートを生成する
     * @param context
     * @param target   共有するIntent
     * @param title    共有シートに表示する文字
     * @return 共有シート（自アプリ以外）
     */
    private fun createOldChooserWithoutOwnApp(context: Context, target: Intent, title: CharSequence?): Intent {
        val pm = context.packageManager

        // Only activities that declare the default category are returned, which is the set an
        // implicit start could reach.
        val resInfoList = pm.queryIntentActivities(
                target, PackageManager.MATCH_DEFAULT_ONLY)

        // With nothing resolvable there is nothing to filter, so a plain chooser over target is
        // returned.
        if (resInfoList.isEmpty()) {
            return Intent.createChooser(target, title)
        }

        // Sorting in place by label fixes the order of intentList, so the alphabetically first
        // non-own app becomes the chooser's main intent.
        Collections.sort(resInfoList, ResolveInfo.DisplayNameComparator(pm))

        //自アプリ以外の情報のみ抽出
        val intentList: MutableList<Intent> = ArrayList()
        for (resInfo in resInfoList) {
            if (context.applicationContext.packageName == resInfo.activityInfo.packageName) {
                continue
            }

            // Each copy keeps target's action, data and extras but is pinned to one package and
            // activity; matches for apps B and C give two such intents.
            val intent = Intent(target)
            intent.setPackage(resInfo.activityInfo.packageName)
            intent.setClassName(resInfo.activityInfo.packageName, resInfo.activityInfo.name)
            intentList.add(intent)
        }

        // 自アプリ以外に候補がない場合
        if (intentList.isEmpty()) {
            return Intent.createChooser(target, title)
        }

        // The first explicit intent becomes the chooser's target and is removed from the list, so
        // the rest, passed as EXTRA_INITIAL_INTENTS, don't show it twice.
        val chooserIntent = Intent.createChooser(intentList.removeAt(0), title)
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Android11以降の共有シートを生成する
     * @param context
     * @param target   共有するIntent
     * @param title    共有シートに表示する文字
     * @return 共有シート（自アプリ以外）
     */
    private fun createRoomChooserWithoutOwnApp(context: Context, target: Intent, title: CharSequence?): Intent {
        val pm = context.packageManager
        val chooserIntent = Intent.createChooser(target, title)

        val componentList: MutableList<ComponentName> = ArrayList()
        val resInfoList = pm.queryIntentActivities(target, 0)
        for (resInfo in resInfoList) {
            val packageName = resInfo.activityInfo.packageName
            // Only the app's own components are kept, because these are what the exclusion extra
            // lists.
            if (context.applicationContext.packageName == packageName) {
                val cn = ComponentName(packageName, resInfo.activityInfo.name)
                componentList.add(cn)
            }
        }

        chooserIntent.putExtra(
                Intent.EXTRA_EXCLUDE_COMPONENTS, componentList.toTypedArray<Parcelable>())

        return chooserIntent
    }
}
