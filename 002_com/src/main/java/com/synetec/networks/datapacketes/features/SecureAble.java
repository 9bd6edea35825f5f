/*
 * Lets a packet receive a SecureAssistantor through onSecureWrapp.
 */
package com.synetec.networks.datapacketes.features;

import com.synetec.networks.secures.SecureAssistantor;

public interface SecureAble {

	public void onSecureWrapp(SecureAssistantor assistor); 
}
