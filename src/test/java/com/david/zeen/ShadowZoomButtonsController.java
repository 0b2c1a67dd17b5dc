package com.david.zeen;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * osmdroid's MapView enables its zoom buttons, whose controls the framework of Robolectric's
 * android-all 15 no longer inflates: here enabling them does nothing, as nothing is drawn.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
