/*
 * Declares an empty helper type and a factory that creates it.
 */
package com.synetec.networks.secures;

import android.content.Context;

/**
 * Implements SecureAssistantor; the private constructor leaves newSecureAssistantor as the only
 * way to create one.
 */
public class SecureAssistanorFactory implements SecureAssistantor {

    private SecureAssistanorFactory() {

    }

    public static SecureAssistantor newSecureAssistantor(Context context) {
        return new SecureAssistanorFactory();
    }

}
