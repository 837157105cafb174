/*
 * Persists one flag, qrcodeOperation, in the "operation" preference file, which is opened once in
 * the constructor. The flag reads false until setQrcodeOperation(true) is called. Each write
 * commits synchronously, so the value is on disk when the setter returns.
 */
package jp.co.welrirel.printsystem.printsmash.repository;

import android.content.Context;
import android.content.SharedPreferences;

public class OperationSharedPref {

    private static final String SHARED_PREFERENCES_NAME = "operation";

    private SharedPreferences operations;

    public OperationSharedPref(Context context) {
        this.operations = context.getSharedPreferences(SHARED_PREFERENCES_NAME,Context.MODE_PRIVATE);
    }

    public boolean isQrcodeOperation() {
        return operations.getBoolean("qrcodeOperation", false);
    }

    public void setQrcodeOperation(boolean qrcodeOperation) {
        SharedPreferences.Editor editor = operations.edit();
        editor.putBoolean("qrcodeOperation", qrcodeOperation);
        editor.commit();
    }
}
