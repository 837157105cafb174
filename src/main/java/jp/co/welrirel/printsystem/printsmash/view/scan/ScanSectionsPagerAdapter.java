package jp.co.welrirel.printsystem.printsmash.view.scan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment;

/**
 * Fixed four-page sequence of the scan flow: history, operating guide, Wi-Fi connection and file
 * receive. ScanActivity.selectTab moves between them by index.
 */
public class ScanSectionsPagerAdapter extends FragmentPagerAdapter {

    private static final int MAX_FRAGMENTS = 4;

    public ScanSectionsPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new ScanOperatingFragment();
            case 2:
                return new ConnectWifiFragment();
            case 3:
                return new FileReceiveFragment();
            default:
                return new ScanFileListFragment();
        }
    }

    @Override
    public int getCount() {
        return MAX_FRAGMENTS;
    }
}
