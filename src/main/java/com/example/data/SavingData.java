package com.example.data;

/**
 * Settings live in static fields, so every screen shares them and they reset when the process
 * restarts.
 */
public class SavingData {

	/**
	 * The id of the chosen difficulty radio button; 0 until one is saved, which the workout
	 * treats as easy.
	 */
	private static int difficulty = 0;
	/**
	 * Seconds of rest between exercises.
	 */
	private static int restTime = 30;

	public static int getDifficulty() {
		return difficulty;
	}

	public static void setDifficulty(int difficulty) {
		SavingData.difficulty = difficulty;
	}

	public static int getRestTime() {
		return restTime;
	}

	public static void setRestTime(int restTime) {
		SavingData.restTime = restTime;
	}
}
