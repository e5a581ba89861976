package com.dralatix.common;

/**
 * Told by a hosted fragment when its form is submitted or its button is pressed.
 */
public interface QMButtonListener {

	void onSubmitted(String value);

	void onButtonPressed();
}
