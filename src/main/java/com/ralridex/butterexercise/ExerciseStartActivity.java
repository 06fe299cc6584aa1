/*
 * Runs one workout session screen. On creation it loads a finish sound, picks an exercise list by
 * the saved difficulty, shuffles it through FitnessExercise and shows the first exercise. Pressing
 * Done advances the progress bar and switches to a rest countdown, or opens the finish screen
 * after the last exercise. When the shared static timer ends, it plays the sound unless the screen
 * is paused and shows the next exercise. Skip cancels the countdown early, and Back asks for
 * confirmation before cancelling it and finishing.
 */
package com.ralridex.butterexercise;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.data.Exercise;
import com.example.data.SavingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ExerciseStartActivity extends Activity {
	private TextView txtRestTime;
	private TextView txtExerciseName;
	private TextView txtExerciseDetails;
	private Button btnDone;
	private Button btnSkip;
	private ImageView imageview;
	private AnimationDrawable exerciseAnimation;
	/**
	 * Set from the shuffled list's length, which is ten for every list built here.
	 */
	private int maxExercises;
	/**
	 * Counts the exercises shown so far, including the current one, because nextExercise
	 * increments it after displaying.
	 */
	private int exerciseNbr;
	private ProgressBar mProgress;

	private FitnessExercise myExercises;

	/**
	 * Static, so one running timer is shared across instances; it is cancelled on confirmed exit,
	 * on skip and when the activity is destroyed.
	 */
	private static CountDownTimer countDownTimer = null;
	private SoundPool soundPool;
	private int finishSound = 0;

	/**
	 * Countdown length in milliseconds, replaced by startingTimer with the saved rest seconds
	 * times 1000.
	 */
	private long startTime = 30000L;
	private static final long interval = 500;

	// Google Ads
	private AdView mAdView;

	private Exercise currentExercise;

	// true while the activity is paused
	private boolean activityPaused = false;

	/**
	 * Inner class, so its callbacks read and change the activity's views, sound and exercise state
	 * directly.
	 */
	public class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (txtRestTime != null) {
				// Pausing only mutes the sound; the timer keeps running, and the next exercise is
				// still shown when it ends.
				if (finishSound != 0 && !activityPaused)
					soundPool.play(finishSound, 1, 1, 0, 0, 1);
				nextExercise();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (txtRestTime != null) {
				// Adding 999 ms before dividing shows the ceiling of the remaining seconds: 5000 ms
				// left displays 5, 4500 ms displays 5, and 300 ms displays 1, never 0 while ticking.
				txtRestTime.setText("" + (millisUntilFinished + 999) / 1000);
			}
		}
	}

	private void displayRestTime() {
		imageview.setVisibility(View.GONE);
		txtRestTime.setVisibility(View.VISIBLE);
		txtExerciseDetails.setVisibility(View.GONE);
		btnDone.setVisibility(View.GONE);
		btnSkip.setVisibility(View.VISIBLE);
		txtExerciseName.setText("Rest Time");
		startingTimer();

	}

	private void displayExercise() {
		String exerciseName = currentExercise.getExerciseName();
		String imageString = currentExercise.getExerciseLargeImagePath();
		int exerciseLength = currentExercise.getExerciseLength();

		imageview.setVisibility(View.VISIBLE);
		txtRestTime.setVisibility(View.GONE);
		txtExerciseDetails.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.GONE);
		txtExerciseName.setText(exerciseName);
		txtExerciseDetails.setText("Perform " + exerciseLength + " "
				+ exerciseName);

		// The image path must name an existing drawable that is an AnimationDrawable, since the
		// cast and start below depend on it.
		imageview.setImageResource(getResources().getIdentifier(imageString, "drawable", getPackageName()));
		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();

	}

	private void finishedExerciseActivity() {
		Intent i = new Intent(this, FinishExerciseActivity.class);
		startActivity(i);
	}

	/**
	 * The easy, medium and hard lists share the same ten names and image names and differ only in
	 * the counts shown as "Perform N".
	 */
	private Exercise[] difficultyEasy() {
		Exercise[] exercises = { new Exercise("Dumbbell Press Push",
				"alternateheels", 10),
				new Exercise("Side Lateral Raise", "crunch_leg_up", 20),
				new Exercise("Dumbbell Upright Row", "crunch", 10),
				new Exercise("Alternate Front Raise", "crunch_cycle", 10),
				new Exercise("Alternate Dumbbell Press", "armreaching", 10),
				new Exercise("Renegade Row For To Side", "flutterkicks", 40),
				new Exercise("Bent-Over Lateral Raise", "legraises", 10),
				new Exercise("dumbbell shrug", "plank", 20),
				new Exercise("Dumbbell Dead Lift", "vcrunches", 10),
				new Exercise("Dumbbell Calf Jump", "verticalcrunches", 10) };
		return exercises;
	}

	private Exercise[] difficultyMedium() {
		Exercise[] exercises = { new Exercise("Dumbbell Press Push",
				"alternateheels", 20),
				new Exercise("Side Lateral Raise", "crunch_leg_up", 40),
				new Exercise("Dumbbell Upright Row", "crunch", 30),
				new Exercise("Alternate Front Raise", "crunch_cycle", 20),
				new Exercise("Alternate Dumbbell Press", "armreaching", 20),
				new Exercise("Renegade Row For To Side", "flutterkicks", 60),
				new Exercise("Bent-Over Lateral Raise", "legraises", 20),
				new Exercise("dumbbell shrug", "plank", 30),
				new Exercise("Dumbbell Dead Lift", "vcrunches", 20),
				new Exercise("Dumbbell Calf Jump", "verticalcrunches", 20) };
		return exercises;
	}

	private Exercise[] difficultyHard() {
		Exercise[] exercises = { new Exercise("Dumbbell Press Push",
				"alternateheels", 30),
				new Exercise("Side Lateral Raise", "crunch_leg_up", 90),
				new Exercise("Dumbbell Upright Row", "crunch", 20),
				new Exercise("Alternate Front Raise", "crunch_cycle", 30),
				new Exercise("Alternate Dumbbell Press", "armreaching", 30),
				new Exercise("Renegade Row For To Side", "flutterkicks", 120),
				new Exercise("Bent-Over Lateral Raise", "legraises", 40),
				new Exercise("dumbbell shrug", "plank", 40),
				new Exercise("Dumbbell Dead Lift", "vcrunches", 40),
				new Exercise("Dumbbell Calf Jump", "verticalcrunches", 40) };
		return exercises;
	}

	private void initExercise() {
		exerciseNbr = 0;
		// The saved difficulty is matched against radio button ids in loadExercises, and any other
		// value falls back to the easy list.
		Exercise[] exerciseArray = loadExercises(SavingData.getDifficulty());
		if (exerciseArray == null)
			exerciseArray = difficultyEasy();
		myExercises = new FitnessExercise(exerciseArray);
		// Shuffled once per session, so the order differs between runs but stays fixed while
		// cycling.
		myExercises.randomize();
		maxExercises = myExercises.nbrOfExercises();
		nextExercise();
	}

	private void initTimer() {
		countDownTimer = new MyCountDownTimer(startTime, interval);
		if (txtRestTime != null)
			txtRestTime.setText(String.valueOf(startTime / 1000));
		countDownTimer.start();
	}

	private Exercise[] loadExercises(int difficulty) {
		Exercise[] exercises;
		switch (difficulty) {
		case R.id.radio_easy:
			exercises = difficultyEasy();
			break;
		case R.id.radio_medium:
			exercises = difficultyMedium();
			break;
		case R.id.radio_hard:
			exercises = difficultyHard();
			break;
		default:
			exercises = difficultyEasy();
			break;
		}

		return exercises;
	}

	private void loadSounds() {
		createSoundPoolWithConstructor();
		finishSound = soundPool.load(this, R.raw.finish, 1);
	}

	private void nextExercise() {
		currentExercise = myExercises.nextExercise();
		displayExercise();
		// Incremented after display, so after the first exercise exerciseNbr is 1 and done can
		// compare it with maxExercises.
		exerciseNbr++;
	}

	private void startingTimer() {
		// Rest time is in seconds: 15 gives a 15000 ms countdown, while 0 skips the rest screen
		// and goes straight to the next exercise.
		int rest = SavingData.getRestTime();
		if (rest != 0) {
			startTime = rest * 1000;
			initTimer();
		}
		if (rest == 0) {
			startTime = 0;
			nextExercise();
			}
	}

	protected void createSoundPoolWithConstructor() {
		soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
	}

	public void done(View view) {
		// Progress is exerciseNbr times 10, so after the third exercise it is 30; after the tenth,
		// the count equals maxExercises, the bar reaches 100 and the finish screen opens.
		if (exerciseNbr < maxExercises) {
			mProgress.setProgress(exerciseNbr * 10);
			displayRestTime();
		} else {
			mProgress.setProgress(exerciseNbr * 10);
			finishedExerciseActivity();
		}

	}

	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Cancelling first stops a pending onFinish from advancing to
								// another exercise after the activity closes.
								if (countDownTimer != null)
									countDownTimer.cancel();
								ExerciseStartActivity.this.finish();

							}
						}).setNegativeButton("No", null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.exercise_start);

		imageview = findViewById(R.id.imageView);
		txtRestTime = findViewById(R.id.textViewCounter);
		txtExerciseName = findViewById(R.id.txtExerciseName);
		txtExerciseDetails = findViewById(R.id.txtExerciseDetails);
		btnDone = findViewById(R.id.btnDone);
		btnSkip = findViewById(R.id.btnSkip);
		mProgress = findViewById(R.id.progressBar);

		// Google Ads
		mAdView = findViewById(R.id.adViewad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		loadSounds();
		initExercise();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Being static, the timer is cancelled and cleared here so its callbacks stop touching
		// this closing instance. Releasing the pool also invalidates finishSound.
		if (countDownTimer != null)
			countDownTimer.cancel();
		countDownTimer = null;
		soundPool.release();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Read only by onFinish to decide whether to play the finish sound.
		activityPaused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		activityPaused = false;
	}

	public void skipRestTime(View view) {
		// Skip is visible only on the rest screen, and by then startingTimer has started the
		// timer. Cancelling it keeps onFinish from advancing a second time.
		countDownTimer.cancel();
		nextExercise();
	}

}
