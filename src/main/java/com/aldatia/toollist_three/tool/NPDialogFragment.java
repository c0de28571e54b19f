/*
 * Builds an AlertDialog from the fragment's arguments each time the dialog is created. The three
 * listener fields are read only when a button is clicked, so a setter may run before or after the
 * dialog is shown.
 */
package com.aldatia.toollist_three.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The tool list's question dialog: the text of argument "content" and a button for each of the
 * arguments "leftbtn" (negative), "rightbtn" (positive) and "canterbtn" (centre) that is given,
 * each telling its listener.
 */
public class NPDialogFragment extends DialogFragment {
    /**
     * Null until its setter runs; a click with no listener set only closes the dialog, as
     * AlertDialog buttons do by default.
     */
    private onNegativeButtonListener negativeListener;
    private onPositiveButtonListener positiveListener;
    private onCenterButtonListener centerListener;

    public interface onNegativeButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface onPositiveButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public interface onCenterButtonListener {
        void onClick(DialogInterface dialog, int which);
    }

    public void setNegativeButtonListener(onNegativeButtonListener listener) {
        negativeListener = listener;
    }

    public void setPositiveButtonListener(onPositiveButtonListener listener) {
        positiveListener = listener;
    }

    public void setCenterButtonListener(onCenterButtonListener listener) {
        centerListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is shown, since they are read here without a
        // null check; a missing "content" leaves the message empty.
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setMessage(args.getString("content"));
        // Each button is added only when its key is present, so a dialog can have zero to three
        // buttons.
        if (args.containsKey("leftbtn")) {
            builder.setNegativeButton(args.getString("leftbtn"), (dialog, which) -> {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, which);
                }
            });
        }
        if (args.containsKey("rightbtn")) {
            builder.setPositiveButton(args.getString("rightbtn"), (dialog, which) -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, which);
                }
            });
        }
        // The key is spelled "canterbtn", and callers must pass it exactly so.
        if (args.containsKey("canterbtn")) {
            builder.setNeutralButton(args.getString("canterbtn"), (dialog, which) -> {
                if (centerListener != null) {
                    centerListener.onClick(dialog, which);
                }
            });
        }
        // Returned unshown; the DialogFragment shows and dismisses it.
        return builder.create();
    }
}
