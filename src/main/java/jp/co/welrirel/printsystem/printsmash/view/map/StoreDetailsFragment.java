/*
 * Shows the store details panel as a fragment. Its only work is inflating fragment_store_details
 * in onCreateView and keeping the root view; the other lifecycle methods just call through to
 * Fragment.
 */
package jp.co.welrirel.printsystem.printsmash.view.map;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.welrirel.printsystem.R;

public class StoreDetailsFragment extends Fragment{

    private View storeDetails;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("StoreDetailsFragment", " onCreateView(...) ");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        storeDetails = inflater.inflate(R.layout.fragment_store_details, container,false);
        return storeDetails;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
