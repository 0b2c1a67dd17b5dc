/*
 * Stand-in for the Automatic car-account SDK (a sign-in service: no key). It answers "not signed
 * in": getUser fails unless a test sets the user it hands back.
 */
package com.automatic.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LoginButton extends Button {
    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
