package com.obbetix.thepairs.entities;

import java.util.Comparator;

/**
 * One game: the turns it took and its time in minutes and seconds.
 */
public class Achievement {
	private int turns;
	private int minutes;
	private int seconds;

	// Fewest turns first.
	public static Comparator<Achievement> AscTurnsComparator = new Comparator<Achievement>() {
		@Override
		public int compare(Achievement a1, Achievement a2) {
			return Integer.compare(a1.getTurns(), a2.getTurns());
		}
	};

	// ////////////////////Getters and Setters//////////////////////////////
	public int getTurns() {
		return turns;
	}

	public void setTurns(int turns) {
		this.turns = turns;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}
}
