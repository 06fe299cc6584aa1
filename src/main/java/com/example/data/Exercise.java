/*
 * Holds one exercise's name, the name of the drawable shown for it and an integer length, all set
 * once in the constructor and only read afterwards.
 */
package com.example.data;

public class Exercise {

	private String exerciseName;
	/**
	 * Names the drawable resource that shows the exercise.
	 */
	private String exerciseLargeImagePath;
	private int exerciseLength;

	public Exercise(String name, String largeImagePath, int length) {
		this.exerciseName = name;
		this.exerciseLargeImagePath = largeImagePath;
		this.exerciseLength = length;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public String getExerciseLargeImagePath() {
		return exerciseLargeImagePath;
	}

	public int getExerciseLength() {
		return exerciseLength;
	}
}
