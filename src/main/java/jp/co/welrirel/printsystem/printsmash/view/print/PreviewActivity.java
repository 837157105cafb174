/*
 * Previews files one at a time, with previous, next and delete buttons and a header back button.
 * onCreate hands the activity to its injected presenter, which drives the view through
 * prepareHeader, prepareButtons, updateButtons and prepareAsPhoto. Photos are loaded
 * asynchronously with Universal Image Loader, with a progress bar shown meanwhile.
 */
package jp.co.welrirel.printsystem.printsmash.view.print;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityPreviewFileBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;

public class PreviewActivity extends ActivityBase implements View.OnClickListener {

    private ActivityPreviewFileBinding binding;
    @Inject
    PreviewPresenter previewPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrintSmashApplication.getInstance().di().inject(this);
        binding = ActivityPreviewFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The action bar is hidden because the layout's own toolbar serves as the header.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // setActivity must precede onCreate so the presenter has the view it will configure.
        previewPresenter.setActivity(this);
        previewPresenter.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        previewPresenter.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_nav:
                previewPresenter.previewPrev();
                break;
            case R.id.iv_right_nav:
                previewPresenter.previewNext();
                break;
            case R.id.iv_preview_delete_file:
                previewPresenter.deleteFileFromList();
                break;
            case R.id.rl_toolbar_back_layout:
                // Back simply closes this activity.
                finish();
                break;
        }
    }

    void prepareButtons() {
        binding.rlPreviewActionContainer.setVisibility(View.VISIBLE);
        binding.ivPreviewDeleteFile.setOnClickListener(this);
        binding.ivRightNav.setOnClickListener(this);
        binding.ivLeftNav.setOnClickListener(this);
        // Called here so the arrows reflect the current position as soon as they are shown.
        updateButtons();
    }

    void prepareHeader(String headerTitle) {
        Log.i("PreviewPDF", " prepareHeader ");
        binding.toolbar.tvToolbarText.setText(headerTitle);
        binding.toolbar.rlToolbarBackLayout.setOnClickListener(this);
    }

    void updateButtons() {
        // The left arrow is enabled when getPrev is 0 or more. For example, -1 shows it as
        // disabled. The right arrow is enabled when getNext is below the list size, so getNext 3
        // with size 3 shows it as disabled. Only the icons change; the listeners stay set.
        if (previewPresenter.getPrev() >= 0) {
            binding.ivLeftNav.setImageResource(R.drawable.arrow_left_nav);
        } else {
            binding.ivLeftNav.setImageResource(R.drawable.arrow_left_nav_disabled);
        }

        if (previewPresenter.getNext() < previewPresenter.getListSize()) {
            binding.ivRightNav.setImageResource(R.drawable.arrow_right_nav);
        } else {
            binding.ivRightNav.setImageResource(R.drawable.arrow_right_nav_disabled);
        }
    }


    void prepareAsPhoto(String filePath) {
        binding.progressBar1.setVisibility(View.VISIBLE);
        binding.rlPhotoContainer.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the layout space while the progress bar shows. Completion, failure and
        // a missing file all restore the photo view and hide the progress bar.
        binding.ivPreviewPhoto.setVisibility(View.INVISIBLE);
        File imgFile = new File(filePath);
        DisplayImageOptions displayOption = previewPresenter.getImageOptions();
        Log.i(TAG, "File.getname : " + imgFile.getName());
        // A missing file skips the loader and immediately shows an empty photo view.
        if (imgFile.exists()) {
            Log.i(TAG, "Success");
            ImageLoader.getInstance().displayImage("file://" + imgFile.getAbsolutePath(), binding.ivPreviewPhoto, displayOption, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    binding.ivPreviewPhoto.setVisibility(View.VISIBLE);
                    binding.progressBar1.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Clearing the drawable keeps a previously shown image from remaining after a
                    // failed load.
                    binding.ivPreviewPhoto.setImageDrawable(null);
                    binding.ivPreviewPhoto.setVisibility(View.VISIBLE);
                    binding.progressBar1.setVisibility(View.GONE);
                }
            });
        } else {
            binding.ivPreviewPhoto.setImageDrawable(null);
            binding.ivPreviewPhoto.setVisibility(View.VISIBLE);
            binding.progressBar1.setVisibility(View.GONE);
        }
    }
}
