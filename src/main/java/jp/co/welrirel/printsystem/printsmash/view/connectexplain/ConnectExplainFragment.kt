/*
 * Inflates one of three explanation layouts, picked by the layout id in its arguments. On resume
 * it asks the hosting ConnectExplainActivity to show the title unless the presenter's selected
 * page is the notice page. Arguments are set by ConnectExplainPresenter.getConnectExplainFragment,
 * and a fragment built without them falls back to the Wi-Fi layout.
 */
package jp.co.welrirel.printsystem.printsmash.view.connectexplain

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.co.welrirel.printsystem.databinding.FragmentExplainStepNoticeBinding
import jp.co.welrirel.printsystem.databinding.FragmentExplainStepVpnBinding
import jp.co.welrirel.printsystem.databinding.FragmentExplainStepWifiBinding

class ConnectExplainFragment : Fragment() {
    /**
     * Holds the resource id of the inflated layout; it stays -1 until onCreateView reads the
     * arguments.
     */
    private var layoutId = -1
    private lateinit var stepVpnBinding: FragmentExplainStepVpnBinding
    private lateinit var stepWifiBinding: FragmentExplainStepWifiBinding
    private lateinit var stepNoticeBinding: FragmentExplainStepNoticeBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val arguments = this.arguments
        // Null arguments give -1, and an absent key gives getInt's default of 0. Neither matches a
        // layout resource id, so both reach the Wi-Fi fallback below.
        layoutId = arguments?.getInt(ConnectExplainPresenter().BUNDLE_LAYOUT_ID) ?: -1

        if (layoutId == ConnectExplainPresenter().LAYOUT_VPN) {
            stepVpnBinding = FragmentExplainStepVpnBinding.inflate(inflater, container, false)
            return stepVpnBinding.root
        } else if (layoutId == ConnectExplainPresenter().LAYOUT_WIFI) {
            stepWifiBinding = FragmentExplainStepWifiBinding.inflate(inflater, container, false)
            return stepWifiBinding.root
        } else if (layoutId == ConnectExplainPresenter().LAYOUT_NOTICE) {
            stepNoticeBinding = FragmentExplainStepNoticeBinding.inflate(inflater, container, false)
            return stepNoticeBinding.root
        } else {
            Log.e(TAG, "Handling as default layout")
            // The fallback rewrites layoutId so that onResume logs this page as Wi-Fi.
            layoutId = ConnectExplainPresenter().LAYOUT_WIFI
            stepWifiBinding = FragmentExplainStepWifiBinding.inflate(inflater, container, false)
            return stepWifiBinding.root
        }

    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, " onResume() ")

        // The hard cast requires the fragment to be attached to a ConnectExplainActivity and
        // throws otherwise.
        val selectedPage = (activity as ConnectExplainActivity).connectExplainPresenter.selectedPage
        Log.i(TAG, "selectedPage : $selectedPage")
        // The notice page keeps its title hidden
        if(selectedPage != ConnectExplainPresenter().STEP_NOTICE) {
            (activity as ConnectExplainActivity?)?.showPageTitle()
        }

        if (layoutId == ConnectExplainPresenter().LAYOUT_VPN) {
            Log.i(TAG, "LAYOUT_VPN")
        } else if (layoutId == ConnectExplainPresenter().LAYOUT_WIFI) {
            Log.i(TAG, "LAYOUT_WIFI")
        } else if (layoutId == ConnectExplainPresenter().LAYOUT_NOTICE) {
            Log.i(TAG, "LAYOUT_NOTICE")
        } else {
            Log.i("ConnectExplainFragment: ", "DEFAULT TUtorial")
        }
    }

    companion object {
        private const val TAG = "ConnectExplainFragment"
    }
}
