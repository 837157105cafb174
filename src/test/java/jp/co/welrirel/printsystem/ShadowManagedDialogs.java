package jp.co.welrirel.printsystem;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.ForType;

/**
 * Plays an activity's managed dialogs as Android does: showDialog(id, args) builds the dialog once
 * through onCreateDialog(id, args) (whose default calls onCreateDialog(id)) and prepares it through
 * onPrepareDialog(id, dialog, args) before each show. Robolectric's own shadow calls only
 * onCreateDialog(id). Registered for all tests in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

    @ForType(Activity.class)
    interface ManagedDialogs {
        Dialog onCreateDialog(int id, Bundle args);

        void onPrepareDialog(int id, Dialog dialog, Bundle args);
    }

    @Implementation
    @Override
    protected boolean showDialog(int id, Bundle args) {
        Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
        ManagedDialogs activity = reflector(ManagedDialogs.class, realActivity);
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            dialog = activity.onCreateDialog(id, args);
            if (dialog == null) {
                return false;
            }
            dialogs.put(id, dialog);
        }
        activity.onPrepareDialog(id, dialog, args);
        ReflectionHelpers.setField(this, "lastShownDialogId", id);
        dialog.show();
        return true;
    }
}
