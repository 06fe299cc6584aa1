/*
 * Drives the launcher activity under Robolectric through the workout. Each Done either starts a
 * rest with a per-second countdown or shows the next exercise, and it advances the progress bar.
 * The tenth Done opens the finish screen. Helpers read views by id, step the main looper through
 * simulated time so timed callbacks fire, and inspect the activity's SoundPool by reflection.
 */
package com.ralridex.butterexercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.data.SavingData;

import java.time.Duration;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {

	private ActivityController<Activity> controller;
	private Activity activity;

	/**
	 * SavingData's fields are static and keep what an earlier test set, so each test restarts from
	 * difficulty 0 (easy) and a 5 second rest.
	 */
	@Before
	public void saveDefaults() {
		SavingData.setDifficulty(0);
		SavingData.setRestTime(5);
	}

	/** Starts the activity that the manifest names as launcher, as a launcher would. */
	@SuppressWarnings("unchecked")
	private void start() throws Exception {
		// Taking the class from the launch intent also checks which activity the manifest marks as
		// launcher; setup() takes it through creation and resume before any view is read.
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<Activity> launcher = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(launcher, intent).setup();
		activity = controller.get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int progress() {
		return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
	}

	/**
	 * Moves the main looper forward by this much simulated time and runs every callback that falls
	 * due; this is how the tests step the rest countdown.
	 */
	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private boolean finishSoundPlayed() {
		// Depends on the activity keeping a private field named soundPool.
		SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
		return shadowOf(soundPool).wasResourcePlayed(R.raw.finish);
	}

	@Test
	public void startShowsTheFirstExercise() throws Exception {
		start();
		assertTrue(activity instanceof ExerciseStartActivity);
		String name = text(R.id.txtExerciseName);
		// Quoting the name keeps any regex characters in it literal, so the line must be Perform,
		// a whole number, then exactly the shown name.
		assertTrue(text(R.id.txtExerciseDetails).matches("Perform \\d+ " + Pattern.quote(name)));
		ImageView image = activity.findViewById(R.id.imageView);
		assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
		assertTrue(shown(R.id.btnDone));
		assertFalse(shown(R.id.btnSkip));
		assertFalse(shown(R.id.textViewCounter));
		assertEquals(0, progress());
	}

	/** Walks all ten exercises with no rest, so Done goes straight to the next one. */
	private int sumOfCounts() throws Exception {
		start();
		int sum = 0;
		for (int i = 0; i < 10; i++) {
			// Details read like Perform 12 Name, so the second word is the count; a tenth Done is
			// never clicked because on the last exercise it would open the finish screen.
			sum += Integer.parseInt(text(R.id.txtExerciseDetails).split(" ")[1]);
			if (i < 9)
				click(R.id.btnDone);
		}
		return sum;
	}

	@Test
	public void difficultyPicksTheSetAndUnknownIdsGiveEasy() throws Exception {
		SavingData.setRestTime(0);
		SavingData.setDifficulty(R.id.radio_hard);
		// The hard set's ten counts add to 480. An id that matches no difficulty button must give
		// the easy set, whose counts add to 150.
		assertEquals(480, sumOfCounts());
		SavingData.setDifficulty(12345);
		assertEquals(150, sumOfCounts());
	}

	@Test
	public void doneRestsCountingWholeSecondsThenShowsTheNextExercise() throws Exception {
		start();
		click(R.id.btnDone);
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertTrue(shown(R.id.btnSkip));
		assertFalse(shown(R.id.btnDone));
		assertFalse(shown(R.id.imageView));
		// Each Done adds 10, so the tenth reaches 100.
		assertEquals(10, progress());
		// Samples every 100 ms of the 5 second rest. The counter shows 5 minus whole seconds gone,
		// for example 5 at 900 ms, 4 from 1000 ms and 1 at 4900 ms.
		for (int ms = 0; ms < 5000; ms += 100) {
			idle(ms == 0 ? 0 : 100);
			assertEquals(String.valueOf(5 - ms / 1000), text(R.id.textViewCounter));
		}
		assertFalse(finishSoundPlayed());
		// This step reaches 5000 ms, which ends the rest and plays the finish sound.
		idle(100);
		assertTrue(shown(R.id.btnDone));
		assertTrue(text(R.id.txtExerciseDetails).startsWith("Perform "));
		assertTrue(finishSoundPlayed());
		click(R.id.btnDone);
		assertEquals(20, progress());
	}

	@Test
	public void restEndingWhilePausedAdvancesWithoutSound() throws Exception {
		start();
		click(R.id.btnDone);
		controller.pause();
		// The rest still runs out while paused, but no sound plays.
		idle(5000);
		assertTrue(shown(R.id.btnDone));
		assertFalse(finishSoundPlayed());
	}

	@Test
	public void destroyDuringRestStopsTheCountdownAndReleasesTheSounds() throws Exception {
		start();
		click(R.id.btnDone);
		SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
		controller.pause().stop().destroy();
		// Double the rest time passes; Rest Time staying shows the countdown was stopped.
		idle(10000);
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		// The pool's internal mState is read by reflection and must be 0 after destroy.
		assertEquals(0, (int) ReflectionHelpers.getField(soundPool, "mState"));
	}

	@Test
	public void skipShowsTheNextExerciseAndStopsTheCountdown() throws Exception {
		start();
		click(R.id.btnDone);
		click(R.id.btnSkip);
		assertTrue(shown(R.id.btnDone));
		String next = text(R.id.txtExerciseName);
		// Twice the rest time passes and the name stays, so the countdown no longer runs.
		idle(10000);
		assertEquals(next, text(R.id.txtExerciseName));
		assertFalse(finishSoundPlayed());
	}

	@Test
	public void doneOnTheTenthExerciseOpensTheFinishScreen() throws Exception {
		SavingData.setRestTime(0);
		start();
		for (int i = 0; i < 10; i++)
			click(R.id.btnDone);
		assertEquals(100, progress());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinishExerciseActivity.class.getName(), next.getComponent().getClassName());
		Activity finish = Robolectric.buildActivity(FinishExerciseActivity.class, next).setup().get();
		ViewGroup content = finish.findViewById(android.R.id.content);
		assertEquals("Workout finished!", ((TextView) content.getChildAt(0)).getText().toString());
	}

	private AlertDialog pressBack() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());
		// A non-cancelable dialog ignores back and outside touches, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		return dialog;
	}

	@Test
	public void backAsksFirstAndYesStopsTheCountdownAndCloses() throws Exception {
		start();
		click(R.id.btnDone);
		// Negative keeps the activity and the rest goes on; idle(0) runs what the click posted.
		pressBack().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(activity.isFinishing());
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		idle(5000);
		assertTrue(shown(R.id.btnDone));

		click(R.id.btnDone);
		// Positive finishes the activity and stops the countdown.
		pressBack().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10000);
		assertTrue(activity.isFinishing());
		assertEquals("Rest Time", text(R.id.txtExerciseName));
	}
}
