/*
 * Shows the screen that lists saved notifications. onCreate injects the presenter, inflates the
 * layout, hides the action bar and hands this activity to the presenter before it registers the
 * back button. Each onResume asks the presenter to reload, and the presenter calls setListView
 * with the items to show. A click on the back layout goes to the presenter, which finishes this
 * activity. The presenter needs setActivity before its onCreate or onResume run, and this order of
 * calls in onCreate provides that.
 */
package jp.co.welrirel.printsystem.printsmash.view.notification;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.welrirel.printsystem.ActivityBase;
import jp.co.welrirel.printsystem.R;
import jp.co.welrirel.printsystem.databinding.ActivityNotificationBinding;
import jp.co.welrirel.printsystem.printsmash.PrintSmashApplication;
import jp.co.welrirel.printsystem.printsmash.entity.InfoClass;
import jp.co.welrirel.printsystem.printsmash.view.custom.NotificationListAdapter;

public class NotificationActivity extends ActivityBase implements View.OnClickListener {

    @Inject
    NotificationPresenter notificationPresenter;

    private ActivityNotificationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set UP
        super.onCreate(savedInstanceState);
        // Injection must come before any use of notificationPresenter, which stays null until this
        // call fills it.
        PrintSmashApplication.getInstance().di().inject(this);

        // UI Load
        binding = ActivityNotificationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The screen uses the toolbar from the included header binding, so the platform action bar
        // is hidden when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Link with Presenter
        notificationPresenter.setActivity(this);
        notificationPresenter.onCreate();

        // Add Listeners
        binding.notificationHeader.rlToolbarBackLayout.setOnClickListener(this);

        binding.notificationHeader.tvToolbarText.setText(getResources().getString(R.string.title_activity_notification));
    }

    @Override
    protected void onResume() {

        // Set UP
        super.onResume();

        // Presenter
        notificationPresenter.onResume();
    }

    public NotificationPresenter getNotificationPresenter() {
        return notificationPresenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_toolbar_back_layout) {
            notificationPresenter.backToSettings();
        }
    }

    /**
     * Each call builds a new adapter and replaces the list contents rather than adding to them.
     * The adapter gets the application context, not this activity.
     */
    public void setListView(ArrayList<InfoClass> items) {
        NotificationListAdapter adapterNotification = new NotificationListAdapter(this.getApplicationContext(), items);
        binding.lvNotification.setAdapter(adapterNotification);
    }
}
