// Stand-in for the material dialogs library (its served build needs the old support library),
// written from the app's calls: a progress dialog with a title and a message, built by
// CommonUtil.getProgressDialog; show(), dismiss() (from Dialog) and isCancelled().
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    private boolean cancelled;

    public MaterialDialog(Context context, CharSequence title, CharSequence content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        TextView contentView = new TextView(context);
        contentView.setText(content);
        contentView.setPadding(pad, 0, 0, 0);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(0, pad, 0, 0);
        row.addView(progress);
        row.addView(contentView);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(titleView);
        root.addView(row);
        setContentView(root);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
