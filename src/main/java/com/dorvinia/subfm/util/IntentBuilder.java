package com.dorvinia.subfm.util;

import android.content.Context;
import android.content.Intent;

/**
 * Builds an explicit intent for an activity class; the result is the public field {@link #intent}.
 */
public final class IntentBuilder {

    public final Intent intent;

    /**
     * The intent names cls directly; add extras to the intent field.
     */
    public IntentBuilder(Context context, Class cls) {
        intent = new Intent(context, cls);
    }
}
