/*
 * A ContextWrapper that hands every call on to the Application it is built with.
 */
package com.a;

import android.app.Application;
import android.content.ContextWrapper;

/**
 * The context the ad library works with: a wrapper over the application.
 */
public class ApplicationContext extends ContextWrapper {

    public ApplicationContext(Application application) {
        super(application);
    }
}
