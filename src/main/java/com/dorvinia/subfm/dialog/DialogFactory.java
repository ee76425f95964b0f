/*
 * Builds styled Dialog instances from layouts: a one-button message dialog, a two-action dialog
 * whose buttons run supplied runnables, and a list dialog that reports the chosen index. Each
 * method fills the views and attaches handlers, then returns the dialog without showing it, so the
 * caller decides when to show it.
 */
package com.dorvinia.subfm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.subfm.R;
import com.dorvinia.subfm.util.StringUtils;

public final class DialogFactory {
    /**
     * The single button only closes the dialog; no callback is offered.
     */
    public static final Dialog createMessageDialog(Context context, String title, String message) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_message_view);
        ((TextView) dialog.findViewById(R.id.diallog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        ((Button) dialog.findViewById(R.id.pos_btn)).setOnClickListener(new NullCheckDismissClick(dialog));
        return dialog;
    }

    /**
     * pos_btn gets posTxt and posRun, and neg_btn gets midTxt and midRun; either button runs its
     * runnable, when present, and then dismisses.
     */
    public static final Dialog createThreeButtonDialog(Context context, String title, String message, String midTxt, Runnable midRun, String posTxt, Runnable posRun) {
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.dialog_three_button);
        ((TextView) dialog.findViewById(R.id.diallog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
        ((TextView) dialog.findViewById(R.id.pos_btn)).setText(posTxt);
        ((TextView) dialog.findViewById(R.id.pos_btn)).setOnClickListener(new RightButtonRunClick(posRun, dialog));
        ((TextView) dialog.findViewById(R.id.neg_btn)).setText(midTxt);
        ((TextView) dialog.findViewById(R.id.neg_btn)).setOnClickListener(new LeftButtonRunClick(midRun, dialog));
        return dialog;
    }

    public static final Dialog createListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        Dialog dialog;
        // An empty title selects the no-title style and hides both the title view and the bottom
        // layout; otherwise the standard style shows the title.
        if (StringUtils.isEmpty(title)) {
            dialog = new Dialog(context, R.style.dialog_notitle);
            // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before
            // setContentView.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.dialog_list);
            // 8 is View.GONE, so the hidden views take up no space.
            dialog.findViewById(R.id.diallog_title).setVisibility(8);
            dialog.findViewById(R.id.dialog_bottom_layout).setVisibility(8);
        } else {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_list);
            ((TextView) dialog.findViewById(R.id.diallog_title)).setText(title);
        }
        // the extra last entry is a cancel item that only dismisses the dialog
        String[] strItems = new String[(items.length + 1)];
        // Example: items {"A","B"} gives strItems {"A","B",cancel} with length 3, where positions
        // 0 and 1 are real items and 2 is cancel.
        System.arraycopy(items, 0, strItems, 0, items.length);
        strItems[items.length] = context.getString(R.string.dialog_cancel);
        ((ListView) dialog.findViewById(R.id.dialog_list)).setAdapter(new ArrayAdapter(context, R.layout.dialog_list_item, R.id.dialog_item, strItems));
        ((ListView) dialog.findViewById(R.id.dialog_list)).setOnItemClickListener(new ListItemClick(dialog, listener, items));
        return dialog;
    }
}
