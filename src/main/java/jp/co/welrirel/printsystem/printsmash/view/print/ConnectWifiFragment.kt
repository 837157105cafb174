/*
 * Shows the Wi-Fi connection step of the print or scan flow, either as Wi-Fi instructions or as an
 * encrypted QR code, and hands user events to an injected ConnectWifiPresenter. onCreate injects
 * the presenter and registers the fragment with it. onCreateView inflates the binding and adds a
 * view-lifecycle observer that re-registers the fragment, forwards resume and pause, and sets
 * screen brightness. The public methods wire the back button, the FAQ link, the warning banner and
 * the choice between the QR and Wi-Fi views.
 */
package jp.co.welrirel.printsystem.printsmash.view.print

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.common.util.Base64Utils

import javax.inject.Inject

import jp.co.welrirel.printsystem.R
import jp.co.welrirel.printsystem.databinding.FragmentWifiInfoBinding
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication
import jp.co.welrirel.printsystem.printsmash.repository.AesUtils
import jp.co.welrirel.printsystem.printsmash.usecase.qrcode.QrcodeMaker
import jp.co.welrirel.printsystem.printsmash.view.scan.ScanActivity

class ConnectWifiFragment : Fragment(), View.OnClickListener, LifecycleObserver {
    @Inject
    public lateinit var connectWifiPresenter: ConnectWifiPresenter
    private lateinit var binding: FragmentWifiInfoBinding
    private var mLastClickTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var app = PrintSmashApplication.getInstance()
        // Injection must happen before the next two lines, because connectWifiPresenter is
        // lateinit and reading it earlier throws.
        app.di().inject(this)
        connectWifiPresenter.setFragment(this)
        connectWifiPresenter.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWifiInfoBinding.inflate(inflater, container, false)
        connectWifiPresenter.onCreateView()
        // The observer is added to viewLifecycleOwner, so it lives with this view, and a recreated
        // view gets a fresh observer instead of a duplicate.
        val observer = object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Re-attaches this fragment before the presenter's onResume runs whenever either
                // of these presenter checks is true.
                if (connectWifiPresenter.isNotExitFragment() || connectWifiPresenter.isNotExitPresenter()) {
                    connectWifiPresenter.setFragment(this@ConnectWifiFragment)
                }
                connectWifiPresenter.onResume()
                // 表示場所がQRコードか、Wi-Fi接続かで、画面の明るさをセット
                if (binding.rlQRCodeView.visibility == View.VISIBLE) {
                    setScreenBrightness(true)
                } else {
                    setScreenBrightness(false)
                }
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                // PresenterのonPauseの処理
                connectWifiPresenter!!.onPause()
                // 画面の明るさを戻す
                setScreenBrightness(false)
            }
        }
        viewLifecycleOwner.lifecycle.addObserver(observer)
        return binding.root
    }

    override fun onClick(view: View) {
        Log.d(TAG, "onClick:" + view.getId())
        // Debounce: with mLastClickTime at 5000 ms, a click at 5600 ms gives 600 < 1000 and is
        // dropped without updating the time, so a click at 6100 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()

        when (view.getId()) {
            R.id.rl_toolbar_back_layout -> {
                Log.d(TAG, "WifiSettings back")
                connectWifiPresenter.proceedToPreviousTab()
            }

            R.id.tv_wifi_connect_faq -> {
                Log.d(TAG, "WifiSettings faq")
                connectWifiPresenter.goToFaq()
            }
        }
    }

    /**
     * Casts the host to ScanActivity or PrintActivity according to the flag, so a flag that
     * doesn't match the host throws ClassCastException. It also shows the matching flow image and
     * routes the header back button to onClick.
     */
    fun inflateView(isScanActivity: Boolean) {
        val rlBackLayout = if (isScanActivity) {
            (activity as ScanActivity).binding.scanHeader.rlToolbarBackLayout.also {
                binding.ivOperatingFlowPrint.visibility = View.GONE
                binding.ivOperatingFlowScan.visibility = View.VISIBLE
            }
        } else {
            (activity as PrintActivity).binding.printHeader.rlToolbarBackLayout.also {
                binding.ivOperatingFlowPrint.visibility = View.VISIBLE
                binding.ivOperatingFlowScan.visibility = View.GONE
            }
        }
        rlBackLayout.setOnClickListener(this)
    }

    fun setConnectFaqTextViewOnClickListener() {
        binding.tvWifiConnectFaq.setOnClickListener(this)
    }

    /**
     * Only isEnabled decides the banner: false sets the turn-on text and shows it, and true hides
     * it.
     */
    fun setWarningText(
        isEnabled: Boolean,
        isConnected: Boolean,
        isValidSSID: Boolean
    ) {
        Log.d(TAG, "set Warning Text $isEnabled")
        if (isEnabled) {
            binding.rlWifiConnectWarning.visibility = View.GONE
        } else {
            binding.tvWifiWarningText.setText(R.string.wifi_connect_turn_on)
            binding.rlWifiConnectWarning.visibility = View.VISIBLE
        }
    }

    fun showQRCodeView(isScanActivity: Boolean, isPhoto: Boolean){
        // A scan flow always gets the Wi-Fi view. The QR view appears only in the print flow when
        // the presenter allows it, and only then is a code built.
        if (isScanActivity || !connectWifiPresenter.isShowQRCode()) {
            binding.rlQRCodeView.visibility = View.GONE
            binding.rlWifiConnectView.visibility = View.VISIBLE
        } else {
            binding.rlQRCodeView.visibility = View.VISIBLE
            binding.rlWifiConnectView.visibility = View.GONE
            // QRコードを作って表示させる
            createQRCode(isPhoto)
        }
    }

    // QRコードレイアウトの画面表示時に手動で最大輝度にして、離脱時に自動輝度に戻す
    private fun setScreenBrightness(isQRCode: Boolean) {
        // The attributes are edited here and assigned back at the end, which applies the new
        // brightness to the window.
        val lp = requireActivity().window.attributes
        // onResume picks this branch from the QR view's visibility at that moment, so it follows
        // whatever showQRCodeView last set; onPause always takes the false branch.
        if (isQRCode) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            requireActivity().window
                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
            requireActivity().window
                .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        requireActivity().window.attributes = lp
    }

    // QRコード「画像」を作成する
    private fun createQRCode(isPhoto: Boolean) {
        // QRコードに載せるデータを作成する
        try {
            // The data is encrypted, Base64-encoded and rendered as a bitmap. Any exception in
            // these steps is only logged, so ivQrcode keeps its previous image.
            val qrcodeMaker = QrcodeMaker()
            val rawData = qrcodeMaker.createQrcodeData(isPhoto)
            // 暗号化の処理
            val encData = AesUtils().encrypt(rawData)
            // ASCII文字列に変換
            val qrcodeText = Base64Utils.encode(encData)
            // QRコードの画像を作成して、画面に表示させる
            val qrcodeImage = qrcodeMaker.makeQRCode(qrcodeText, 300)
            binding.ivQrcode.setImageBitmap(qrcodeImage)
        } catch (e: java.lang.Exception) {
            // 例外はログに出力する
            Log.e(TAG, LOG_EXCEPTION, e)
        }
    }

    companion object {
        private const val TAG = "ConnectWifiFragment"
        // ログ出力
        const val LOG_EXCEPTION = "Exception"
    }
}
