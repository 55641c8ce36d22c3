/*
 * Builds a dialog that cannot be dismissed by the back key or by touching outside it, and shows it
 * as soon as it is constructed. Its window holds a horizontal row of permission items and a next
 * button. Callers attach the button's handler, can turn back-key cancel on or off, and can dismiss
 * or re-show the dialog.
 */
package com.SolteZo.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.SolteZo.adapter.PermissionAdapter;
import com.SolteZo.launcher.R;
import com.alipay.android.hackbyte.ClassVerifier;

public class PermissionDialog {
    private final AlertDialog myAlert;

    private TextView content;
    private Button nextBtn;

    public PermissionDialog(Context context) {
        myAlert = new AlertDialog.Builder(context).create();
        try {
            // The dialog is shown before its window content is replaced, so the custom layout set
            // below takes the place of the default alert layout. If the activity's window token is
            // gone, the BadTokenException is only logged and construction carries on.
            myAlert.show();
        } catch (WindowManager.BadTokenException e) {
            Log.e("PermissionDialog", "报异常了...");
            e.printStackTrace();
        }
        myAlert.setCancelable(false);
        myAlert.setCanceledOnTouchOutside(false);
        final Window window = myAlert.getWindow();
        // nextBtn is assigned only inside this branch, so setConfirmOnClickListener relies on the
        // window having been present here.
        if (window != null) {
            window.setContentView(R.layout.dialog_permission);
            RecyclerView recyclerView = (RecyclerView) window.findViewById(R.id.permission_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            int spacingInPixels = context.getResources().getDimensionPixelSize(R.dimen.item_padding);
            // The item padding dimension, converted to whole pixels, becomes the gap that the
            // decoration below puts around each item.
            recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
            recyclerView.setAdapter(new PermissionAdapter(context));

            nextBtn = (Button) window.findViewById(R.id.next_button);
        }
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void setConfirmOnClickListener(View.OnClickListener onClickListener) {
        nextBtn.setOnClickListener(onClickListener);
    }


    /**
     * This changes back-key cancelling only. Touch-outside cancelling stays off as set in the
     * constructor.
     */
    public void setOutClose(boolean isOutClose) {
        if (myAlert != null) {
            myAlert.setCancelable(isOutClose);
        }
    }

    public void dismiss() {
        myAlert.dismiss();
    }

    public void show() {
        // The dialog is re-shown only when it is not already visible, so repeated calls do
        // nothing.
        if (myAlert != null && !myAlert.isShowing()) {
            myAlert.show();
        }
    }

    /**
     * Every item gets `space` on its right and only the item at position 0 gets it on its left, so
     * gaps never double. For example, with space = 8 and three items the gaps read 8, 8, 8, 8 from
     * the left edge to the right edge.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.right = space;
            // Add left margin only for the first item to avoid double space between items
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.left = space;
            } else {
                outRect.left = 0;
            }
        }
    }

}
