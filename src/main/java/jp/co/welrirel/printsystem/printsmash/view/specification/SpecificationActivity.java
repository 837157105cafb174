/*
 * Shows a static screen inflated through ActivitySpecificationBinding, with a toolbar whose text
 * is the specifications title. On every resume it passes itself to
 * FilePickerSharedPref.onLocaleChanged, using the helper created in onCreate.
 */
package jp.co.welrirel.printsystem.printsmash.view.specification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivitySpecificationBinding;
import jp.co.welrirel.printsystem.printsmash.repository.FilePickerSharedPref;

public class SpecificationActivity extends Activity {

    private FilePickerSharedPref filePickerSharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySpecificationBinding binding = ActivitySpecificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        filePickerSharedPref = new FilePickerSharedPref(this);
        // Tapping the toolbar's back layout only finishes this activity; no result is set.
        binding.specHeader.rlToolbarBackLayout.setOnClickListener((View v) -> finish());
        binding.specHeader.tvToolbarText.setText(R.string.title_activity_specifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        filePickerSharedPref.onLocaleChanged(this);
    }
}
