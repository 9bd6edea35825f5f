package com.selnoren.groupchat.view;

/**
 * Implementers must provide all nine: three text callbacks and six actions.
 */
public interface TextPanelCallback {

	public void onFirstText(String text);

	public void onSecondText(String text);

	public void onThirdText(String text);

	public void onFirstAction();

	public void onSecondAction();

	public void onThirdAction();
	
	public void onFourthAction();
	
	public void onFifthAction();
	
	public void onSixthAction();
}
