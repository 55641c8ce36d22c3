/*
 * Shows a title-less, non-cancelable dialog whose content is the loading layout; onCreate sets the
 * style and blocks cancelling before onCreateView inflates the view.
 */
package com.SolteZo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.SolteZo.common.R;

/** The loading dialog of the ticket screens (a spinner that the user cannot cancel). */
public class LoadingFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.CustomProgressDialog);
        // With cancelable off, back presses and outside taps do not close it, so only code can
        // dismiss it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }
}
