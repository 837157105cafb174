/*
 * Supplies the two pages of the store view pager: the store list at position 0 and the store
 * details at position 1. Each getItem call creates a new fragment, and FragmentPagerAdapter calls
 * it only when it has no fragment stored for that position.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.Log;

import jp.co.welrirel.printsystem.printsmash.view.map.StoreDetailsFragment;
import jp.co.welrirel.printsystem.printsmash.view.map.StoreListFragment;
import jp.co.welrirel.printsystem.printsmash.view.print.AddFileFragment;

/**
 * Adapter Klasse zur Erstellung des viewpager fragments im Speicherort Listmodus
 *
 */
public class StoresPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page count that getCount returns.
     */
    public final int maxFragments = 2;

    public StoresPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int position) {

        // Position 0 is the list and position 1 is the details page.
        switch (position) {
            case 0:
                return new StoreListFragment();
            case 1:
                return new StoreDetailsFragment();
            default:
                Log.i("StoresPagerA", " getItem.default ");
                // Since getCount returns 2, the pager only asks for positions 0 and 1, so this
                // branch is not reached through it.
                return new AddFileFragment();
        }

    }

    @Override
    public int getCount() {

        return maxFragments;
    }

}
