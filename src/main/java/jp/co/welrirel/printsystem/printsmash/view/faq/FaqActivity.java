/*
 * Shows one FAQ page in a WebView. onCreate builds the layout, sets the toolbar title and back
 * handler, and configures the WebView. Each onResume then calls displayWebView to load the page.
 * The page is picked from the intent extras "file" and "faq" and the locale folder stored in
 * FaqSharedPref. It is read from the downloaded copy under the app files directory when that copy
 * exists, and from the bundled assets otherwise.
 */
package jp.co.welrirel.printsystem.printsmash.view.faq;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityFaqBinding;
import jp.co.welrirel.printsystem.printsmash.repository.FaqSharedPref;

/**
 * This Activity is used to show FAQ screen
 */
public class FaqActivity extends AppCompatActivity implements View.OnClickListener {

    WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityFaqBinding binding = ActivityFaqBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //initialize views
        binding.faqHeader.tvToolbarText.setText(R.string.title_activity_faq);
        binding.faqHeader.rlToolbarBackLayout.setOnClickListener(this);

        webView = binding.wvSite;
        // File access is needed because both the downloaded page and the asset fallback are loaded
        // through file URLs; universal access from those URLs stays off.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Reloading here rebuilds the page from the current extras and stored locale each time the
     * screen returns to the foreground.
     */
    @Override protected void onResume() {
        super.onResume();
        displayWebView();
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.rl_toolbar_back_layout) {
            finish();
        }
    }

    /**
     * To display content in webview.
     */
    public void displayWebView() {
        FaqSharedPref faqSharedPref = new FaqSharedPref(this);
        Bundle faqBundle = getIntent().getExtras();
        String faqContent = faqBundle.getString("faq"); // will get content id
        String faqFileName = faqBundle.getString("file"); // will get the FAQ file

        String faqLocale = faqSharedPref.getLocation();

        String downLiveFileLoc = this.getFilesDir()+"/"+faqLocale+"/"+faqFileName;
        File file = new File(downLiveFileLoc);
        // The resolved file must lie strictly inside <filesDir>/<locale>. A name such as
        // "../other.html" resolves outside it, and the method returns without loading anything,
        // before the asset fallback is even considered.
        if (!isInsideFolder(new File(this.getFilesDir()+"/"+faqLocale), file)) {
            return;
        }
        String path;
        if(file.exists()){
            // From downloaded FAQ
            path = downLiveFileLoc;
        }else{
            // From Asset Folder(FAQ)
            path = "/android_asset/"+faqLocale+"/"+faqFileName;
        }
        String url = Uri.fromFile(new File(path)).toString()+"?"+faqContent;
        webView.loadUrl(url);
    }

    /**
     * Canonical paths resolve ".." segments. The appended separator keeps a sibling such as "en2"
     * from matching folder "en", and an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(folderPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
