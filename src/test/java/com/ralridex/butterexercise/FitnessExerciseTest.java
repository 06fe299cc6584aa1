/*
 * Checks that FitnessExercise shuffles the very array it is given while keeping the same elements.
 * nextExercise must then follow that shuffled order and wrap around after the last one.
 */
package com.ralridex.butterexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.example.data.Exercise;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FitnessExerciseTest {

	@Test
	public void randomizeShufflesTheCallersArrayAndNextExerciseWraps() {
		Exercise[] exercises = { new Exercise("a", "plank", 1), new Exercise("b", "crunch", 2),
				new Exercise("c", "legraises", 3) };
		HashSet<Exercise> before = new HashSet<>(Arrays.asList(exercises));
		FitnessExercise queue = new FitnessExercise(exercises);
		queue.randomize();
		assertEquals(before, new HashSet<>(Arrays.asList(exercises)));
		assertEquals(3, queue.nbrOfExercises());
		// For four calls over three items, the fourth call (i = 3) must return exercises[0] again.
		for (int i = 0; i < 4; i++)
			assertSame(exercises[i % 3], queue.nextExercise());
	}
}
