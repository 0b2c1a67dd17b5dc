/*
 * Stand-in for material-dialogs' AlertDialogWrapper: its Builder is the platform AlertDialog's.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogWrapper {
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
