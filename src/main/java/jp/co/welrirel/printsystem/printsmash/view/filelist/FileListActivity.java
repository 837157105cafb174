/*
 * Hosts the file list screen: it hides the title and action bar, loads the layout and hands almost
 * every user action to a FileListPresenter, which it forwards onCreate, onResume, onPause, back,
 * click and long-click events to. The grid/list switch button is shown and wired only when the
 * stored print type is not PDF. The presenter is made in onCreate and rebuilt in onResume or
 * onPause if it is ever null, so the other handlers rely on one of those having run first.
 */
package jp.co.welrirel.printsystem.printsmash.view.filelist;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.printsmash.entity.PrintSmashFileClass;
import jp.co.welrirel.printsystem.printsmash.repository.PrintSharedPref;

public class FileListActivity extends ActivityBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnLongClickListener {
    /**
     * Created in onCreate; null before that, which is also what getFileListPresenter returns at
     * that point.
     */
    private FileListPresenter fileListPresenter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_file_list);

        // The presenter is created and started before the toolbar buttons get their listeners, so
        // it is ready before any click can reach it.
        fileListPresenter =  new FileListPresenter(this);
        fileListPresenter.onCreate();

        RelativeLayout backLayout = findViewById(R.id.rl_toolbar_back_layout);
        ImageView refreshBtn = (ImageView) findViewById(R.id.iv_refresh_btn);
        ImageView switchBtn = (ImageView) findViewById(R.id.iv_grid_btn);

        backLayout.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        PrintSharedPref printSharedPref = new PrintSharedPref(this);
        // 2000: PDF printing, no grid/list switching
        if (printSharedPref.getTypeOfPrint() == PrintSharedPref.PRINT_PDF) {
            switchBtn.setVisibility(View.INVISIBLE);
        } else {
            switchBtn.setVisibility(View.VISIBLE);
            switchBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against a missing presenter so the onResume call below cannot throw.
        if (fileListPresenter == null) {
            fileListPresenter = new FileListPresenter(this);
        }
        fileListPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (fileListPresenter == null) {
            fileListPresenter = new FileListPresenter(this);
        }
        fileListPresenter.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only back and refresh are always registered here, and the grid button only outside PDF
        // mode; ids not listed fall to the empty default and are ignored.
        switch (v.getId()) {
            case R.id.rl_add_button_layout:
                fileListPresenter.proceedToPrintWithFiles();
                break;
            case R.id.iv_grid_btn:
                fileListPresenter.switchDisplay();
                break;
            case R.id.iv_refresh_btn:
                fileListPresenter.refresh();
                break;
            case R.id.rl_toolbar_back_layout:
               onBackPressed();
               break;
            default:
        }
    }

    @Override
    public void onBackPressed() {
        // When the presenter reports that the search focus must be updated, it handles back itself
        // and the activity stays open; otherwise the normal back behaviour finishes the activity.
        if (fileListPresenter.mustUpdateSearchFocus()) {
            fileListPresenter.onBack();
        } else {
            Log.i("FileListPresenter", " onBackPressed() as else");
            super.onBackPressed();
        }
    }

    public void cutomOnCheckedChangedListener(CompoundButton buttonView, boolean isChecked, HashMap<String, List<PrintSmashFileClass>> printSmashFiles) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    public FileListPresenter getFileListPresenter() {
        return fileListPresenter;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no ordinary click is delivered for the same
        // touch.
        fileListPresenter.customOnLongClick(v);
        return true;
    }
}
