/*
 * Callback through which the confirm and end-game dialogs restart the game.
 */
package com.obbetix.thepairs.interfaces;

public interface GameController {
	public void reset();
}
