/*
 * Holds an exercise array and hands out its entries in turn, wrapping to the first after the last.
 * randomize shuffles the array in place with a Fisher-Yates pass.
 */
package com.ralridex.butterexercise;

import com.example.data.Exercise;

import java.util.Random;

public class FitnessExercise {

	private Exercise[] exercises;
	/**
	 * Starts at -1 so the first nextExercise returns entry 0.
	 */
	private int index = -1;
	private Random random = new Random();

	public FitnessExercise(Exercise[] exercises) {
		this.exercises = exercises;

	}

	public int nbrOfExercises() {
		return exercises.length;
	}

	public Exercise nextExercise() {
		// increase index and reset if necessary
		index++;
		if (index == exercises.length) {
			index = 0;
		}

		return exercises[index];
	}

	public void randomize() {
		for (int i = exercises.length - 1; i > 0; i--) {
			int select = random.nextInt(i + 1);
			Exercise temp = exercises[i];
			exercises[i] = exercises[select];
			exercises[select] = temp;
		}
	}
}
