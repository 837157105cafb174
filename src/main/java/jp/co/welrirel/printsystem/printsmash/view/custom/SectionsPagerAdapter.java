/*
 * Supplies the print flow pager with six fragments in a fixed order by page index, creating a new
 * fragment on each getItem call. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
 * currently shown is moved to the resumed state, and the others stay at most started.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.ConnectWifiFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.OperatingFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.PrintFileFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SelectOperateFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.SendFileFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Must equal the number of cases in getItem (0 to 5), because the pager asks for every index
     * below getCount.
     */
    public final int maxFragments = 6;

    public SectionsPagerAdapter(FragmentManager fm, boolean isPDFSelected) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes 0 to 5 map to the six steps in page order. Any other index is logged and falls
        // back to a new AddFileFragment, the same fragment as page 0.
        switch (position) {
            case 0: {
                return new AddFileFragment();
            }
            case 1: {
                return new SelectOperateFragment();
            }
            case 2: {
                return new OperatingFragment();
            }
            case 3: {
                return new ConnectWifiFragment();
            }
            case 4: {
                return new SendFileFragment();
            }
            case 5: {
                return new PrintFileFragment();
            }
            default:
                Log.i("SectionsPagerA", " getItem.default ");
                Log.i("SectionsPagerA", "position : " + position);
                Log.i("SectionsPagerA", "This must be handled properly.");
                return new AddFileFragment();
        }
    }

    @Override
    public int getCount() {
        // Always six pages, so only positions 0 to 5 are requested.
        return maxFragments;
    }


}
