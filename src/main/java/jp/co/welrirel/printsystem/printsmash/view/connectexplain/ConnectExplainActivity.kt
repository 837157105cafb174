/*
 * Shows a three-page swipeable connection guide whose pages come from the injected presenter. Each
 * page change goes to the presenter, which stores the page and calls back into setDot to light the
 * matching dot. The title is hidden only on the notice page, and the close button has the
 * presenter finish the activity.
 */
package jp.co.welrirel.printsystem.printsmash.view.connectexplain

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import javax.inject.Inject
import jp.co.welrirel.printsystem.databinding.ActivityConnectExplainBinding
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication

class ConnectExplainActivity : AppCompatActivity() {
    @Inject
    lateinit var connectExplainPresenter: ConnectExplainPresenter

    private var vpnExplain: ConnectExplainFragment? = null
    private var wifiExplain: ConnectExplainFragment? = null
    private var noticeExplain: ConnectExplainFragment? = null
    private lateinit var binding: ActivityConnectExplainBinding

    val TAG = "ConnectExplainActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrintSmashApplication.getInstance().di().inject(this)
        // Window features must be requested before setContentView adds the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()

        binding = ActivityConnectExplainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must run after the binding is set, because presenter.onCreate calls setSelected(0),
        // which reaches setDot and reads the dot views.
        connectExplainPresenter.setActivity(this)
        connectExplainPresenter.onCreate()

        val pagerAdapter = ScreenSlidePagerAdapter(this)
        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.e(TAG, "onPageSelected : $position")
                connectExplainPresenter.setSelected(position)
                // A fresh presenter is built here only to read the fixed constant STEP_NOTICE (2),
                // so the title is hidden on the notice page and shown again on the other pages.
                if(position == ConnectExplainPresenter().STEP_NOTICE) {
                    binding.connectExplainTitle.visibility = View.GONE
                } else { showPageTitle() }
            }
        })

        binding.closeButton.setOnClickListener {
            connectExplainPresenter.finishExplain()
        }

    }

    override fun onResume() {
        super.onResume()
        connectExplainPresenter.onResume()
    }

    fun showPageTitle() {
        binding.connectExplainTitle.visibility = View.VISIBLE
    }

    fun setDot(selectPage: Int) {
        val dots = arrayOf(binding.ivPage0, binding.ivPage1, binding.ivPage2)
        // Exactly one dot is enabled, the one at selectPage; with 1, dots 0 and 2 are disabled. A
        // value outside 0..2, such as the presenter's initial -1, leaves all three disabled.
        for (i in 0..2) {
            dots[i].isEnabled = i == selectPage
        }
    }

    private inner class ScreenSlidePagerAdapter(fa: FragmentActivity) :
        FragmentStateAdapter(fa) {
        override fun getItemCount(): Int = connectExplainPresenter.NUM_PAGES

        /**
         * Maps page index to layout: 1 gives the VPN page, 2 the notice page, and every other
         * index, including 0, the Wi-Fi page. Each call builds a new fragment and overwrites the
         * matching field.
         */
        override fun createFragment(position: Int): Fragment {
            if (position == connectExplainPresenter.STEP_VPN) {
                vpnExplain = connectExplainPresenter
                    .getConnectExplainFragment(connectExplainPresenter.LAYOUT_VPN)
                return vpnExplain!!
            } else if (position == connectExplainPresenter.STEP_NOTICE) {
                noticeExplain = connectExplainPresenter
                    .getConnectExplainFragment(connectExplainPresenter.LAYOUT_NOTICE)
                return noticeExplain!!
            } else {
                wifiExplain = connectExplainPresenter
                    .getConnectExplainFragment(connectExplainPresenter.LAYOUT_WIFI)
                return wifiExplain!!
            }
        }
    }
}
