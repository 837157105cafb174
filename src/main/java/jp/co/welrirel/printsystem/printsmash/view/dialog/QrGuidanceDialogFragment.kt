/*
 * Shows a non-cancelable QR guidance dialog whose checkbox lets the user turn the guidance off,
 * and whose OK button runs an optional caller callback and then closes it. onCreateDialog builds a
 * titleless dialog and sets up the binding and analytics manager. onCreateView then fills and
 * wires those views, so it relies on onCreateDialog having run first. Each checkbox change updates
 * the stored preference and reports to analytics.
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
import jp.co.welrirel.printsystem.databinding.DialogQrGuidanceBinding
import jp.co.welrirel.printsystem.printsmash.entity.constants.AnalyticsId
import jp.co.welrirel.printsystem.printsmash.repository.SettingsSharedPref
import jp.co.welrirel.printsystem.printsmash.usecase.analytics.FireBaseAnalyticsManager

class QrGuidanceDialogFragment : DialogFragment() {
    private lateinit var binding: DialogQrGuidanceBinding
    private lateinit var settingsSharedPref: SettingsSharedPref
    private var guidanceButtonCallback: GuidanceButtonCallback? = null
    private lateinit var fireBaseAnalyticsManager: FireBaseAnalyticsManager


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The super result is discarded; a plain titleless Dialog is built instead, and the view
        // returned by onCreateView becomes its content.
        super.onCreateDialog(savedInstanceState)

        // DialogFragment creates its dialog before asking for its view, so inflating here makes
        // binding ready for onCreateView.
        binding = DialogQrGuidanceBinding.inflate(requireActivity().layoutInflater)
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

        binding.tvTitleText.text = getText(R.string.qr_guidance_title)

        // The box starts selected when the stored preference says the guidance is hidden.
        binding.cbQrGuidance.isSelected = !settingsSharedPref.isShowQrGuidance()

        // Checked means do not show again, so analytics and the preference both get the inverse:
        // checking stores false.
        binding.cbQrGuidance.setOnCheckedChangeListener { view, b ->
            val analyticsEnabled = !b
            fireBaseAnalyticsManager.setAnalyticsKeyForSwitch(AnalyticsId.SWITCH_IS_SHOW_QR_GUIDANCE, analyticsEnabled)
            view.isSelected = b
            settingsSharedPref.setShowQrGuidance(!b)
        }

        // The callback runs before dismiss, while the fragment is still attached.
        binding.rlOkButtonLayout.setOnClickListener {
            guidanceButtonCallback?.callBack()
            dismiss()
        }

        // Back and outside taps do nothing; only the OK button closes the dialog.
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
        fun newInstance(): QrGuidanceDialogFragment {
            return QrGuidanceDialogFragment()
        }
    }

}
