/*
 * Tracks the selected page of the connection guide and drives the activity it is given. Selecting
 * a page stores it and updates the dots, finishing closes the activity, and fragments are built
 * with a layout id in their arguments. The page indices and layout ids are fixed values that the
 * activity and fragment read.
 */
package jp.co.welrirel.printsystem.printsmash.view.connectexplain

import android.os.Bundle
import android.util.Log
import jp.co.welrirel.printsystem.R
import jp.co.welrirel.printsystem.printsmash.view.presenter.BasePresenter

class ConnectExplainPresenter : BasePresenter {

    private var connectExplainActivity: ConnectExplainActivity? = null
    val TAG = "ConnectExplainPresenter"

    val LAYOUT_VPN: Int = R.layout.fragment_explain_step_vpn
    val LAYOUT_WIFI: Int = R.layout.fragment_explain_step_wifi
    val LAYOUT_NOTICE: Int = R.layout.fragment_explain_step_notice
    val NUM_PAGES: Int = 3
    val STEP_WIFI: Int = 0
    val STEP_VPN: Int = 1
    val STEP_NOTICE: Int = 2

    var selectedPage: Int = -1
    var BUNDLE_LAYOUT_ID = "layout_id"

    fun setActivity(sourceActivity: ConnectExplainActivity) {
        connectExplainActivity = sourceActivity
    }

    override fun onCreate() {
        Log.i(TAG, " onCreate ")
        // Starts on page 0, the Wi-Fi page, so the first dot is lit as the activity opens.
        setSelected(0)
    }

    override fun onCreateView() {
        Log.i(TAG, " onCreateView ")
    }

    override fun onResume() {
        Log.i(TAG, " onResume ")
    }

    fun setSelected(position: Int) {
        Log.i(TAG, " setSelectedPage ")
        selectedPage = position
        connectExplainActivity?.setDot(position)
    }

    fun finishExplain() {
        Log.i(TAG, " finishExplain ")
        connectExplainActivity?.finish()
    }

    /**
     * step takes a layout id, not a page index. LAYOUT_WIFI and LAYOUT_NOTICE are kept as given,
     * and any other value, page indices included, yields LAYOUT_VPN.
     */
    fun getConnectExplainFragment(step: Int): ConnectExplainFragment {
        Log.i(TAG, " getTutorialFragment ")
        var args: Bundle = Bundle()
        var fragment: ConnectExplainFragment = ConnectExplainFragment()

        if(step == LAYOUT_WIFI) {
            args.putInt(BUNDLE_LAYOUT_ID, LAYOUT_WIFI)
        } else if(step == LAYOUT_NOTICE) {
            args.putInt(BUNDLE_LAYOUT_ID, LAYOUT_NOTICE)
        }
        else {
            args.putInt(BUNDLE_LAYOUT_ID, LAYOUT_VPN)
        }
        fragment.arguments = args
        return fragment
    }
}
