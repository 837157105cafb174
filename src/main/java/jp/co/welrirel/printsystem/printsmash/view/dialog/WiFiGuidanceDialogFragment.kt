/*
 * Shows a non-cancelable Wi-Fi guidance dialog whose picture and explanation depend on a mode
 * integer passed through fragment arguments. newInstance stores the mode under kAlertMode.
 * onCreateDialog then builds a titleless dialog and the binding. After that, onCreateView reads
 * the mode, picks the layout and wires the checkbox and OK button. The checkbox stores an inverted
 * show-guidance preference and reports it to analytics. The OK button runs an optional callback
 * before dismissing.
 */
package jp.co.welrirel.printsystem.printsmash.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment

import com.google.firebase.analytics.FirebaseAnalytics

import jp.co.welrirel.printsystem.R
import jp.co.welrirel.printsystem.databinding.DialogWifiGuidanceBinding
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager

class WiFiGuidanceDialogFragment : DialogFragment() {
    var mode = 0
    private lateinit var binding: DialogWifiGuidanceBinding
    private lateinit var  settingsSharedPref: SettingsSharedPref
    private var guidanceButtonCallback: GuidanceButtonCallback? = null
    private lateinit var fireBaseAnalyticsManager: FireBaseAnalyticsManager


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        // Inflated here because the dialog is created before onCreateView, which uses binding and
        // the analytics manager without checking them.
        binding = DialogWifiGuidanceBinding.inflate(requireActivity().layoutInflater)
        val dialog = Dialog(requireContext())

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        fireBaseAnalyticsManager = FireBaseAnalyticsManager(FirebaseAnalytics.getInstance(requireContext()))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        settingsSharedPref = SettingsSharedPref(requireActivity().applicationContext)

        binding.tvTitleText.text = getText(R.string.wifi_guidance_title)

        // A missing argument falls back to 0, which equals kPhoto, so an instance made without
        // newInstance shows the photo layout.
        val mode = requireArguments().getInt(kAlertMode, 0)
        // kPhoto and kPdf both show the send image and differ only in text. kScan and any unknown
        // value take the else branch, so newInstance(2) or newInstance(7) shows the scan image.
        when (mode) {
            kPhoto ->  {
                binding.ivGuideScanImage.visibility = View.GONE
                binding.ivGuideSendImage.visibility = View.VISIBLE
                binding.tvWifiGuidanceExplainUnderImage.text = this.getText(R.string.wifi_guidance_explain_photo)
            }
            kPdf ->  {
                binding.ivGuideScanImage.visibility = View.GONE
                binding.ivGuideSendImage.visibility = View.VISIBLE
                binding.tvWifiGuidanceExplainUnderImage.text = this.getText(R.string.wifi_guidance_explain_pdf)
            }
            else -> {
                binding.ivGuideScanImage.visibility = View.VISIBLE
                binding.ivGuideSendImage.visibility = View.GONE
                binding.tvWifiGuidanceExplainUnderImage.text = this.getText(R.string.wifi_guidance_explain_scan)
            }
        }

        // The box starts selected when the stored preference says Wi-Fi guidance is hidden.
        binding.cbWifiGuidance.isSelected = !settingsSharedPref.isShowWiFiGuidance()

        // A checked box means do not show again: analytics receives false and the preference is
        // set to false.
        binding.cbWifiGuidance.setOnCheckedChangeListener { view, b ->
            val analyticsEnabled = !b
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_IS_SHOW_WIFI_GUIDANCE, analyticsEnabled)
            view.isSelected = b
            settingsSharedPref.setShowWiFiGuidance(!b)
        }

        // The caller's callback fires first, then the dialog closes.
        binding.rlOkButtonLayout.setOnClickListener {
            guidanceButtonCallback?.callBack()
            dismiss()
        }

        // Only the OK button can close the dialog.
        isCancelable = false

        return binding.root
    }

    fun setGuidanceButtonCallback(callback: GuidanceButtonCallback) {
        guidanceButtonCallback = callback
    }

    open class GuidanceButtonCallback {
        open fun callBack() {}
    }

    companion object {
        /**
         * This is the bundle key shared by newInstance and onCreateView.
         */
        const val kAlertMode = "mode"

        /**
         * The mode travels in fragment arguments, so it is still there when the system recreates
         * the fragment.
         */
        fun newInstance(mode: Int): WiFiGuidanceDialogFragment {
            val dialog = WiFiGuidanceDialogFragment()
            val args = Bundle()
            args.putInt(kAlertMode, mode)

            dialog.arguments = args

            return dialog
        }

        /**
         * Mode values read in onCreateView; only kPhoto and kPdf are matched explicitly.
         */
        const val kPhoto = 0
        const val kPdf = 1
        const val kScan = 2
    }
}
