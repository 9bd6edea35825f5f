/*
 * An interface with no methods, which SecureAssistanorFactory implements.
 */
package com.synetec.networks.secures;

public interface SecureAssistantor {

}
