/*
 * Eagerly created singleton whose one action opens the password dialog for a given activity and
 * callback.
 */
package com.SolteZo.bs.bankcard;

import android.app.Activity;
import android.util.Log;

import com.SolteZo.bs.bankcard.delegate.SipBoxInterface;
import com.SolteZo.bs.bankcard.ui.fragment.SecretInputFragment;
import com.alipay.android.hackbyte.ClassVerifier;

public class BOCBsInstance {
    private static final BOCBsInstance ourInstance = new BOCBsInstance();

    public static BOCBsInstance getInstance() {
        return ourInstance;
    }

    private BOCBsInstance() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void showSipBoxDialog(Activity activity, SipBoxInterface sipBoxInterface) {
        // Uses the framework FragmentManager because SecretInputFragment extends
        // android.app.DialogFragment; the callback travels with the fragment and receives the
        // result later.
        SecretInputFragment.showInstance(activity.getFragmentManager(), sipBoxInterface);
    }
}
