/*
 * Screen opened after the last exercise; it shows only the finish_exercise layout.
 */
package com.ralridex.butterexercise;

import android.app.Activity;
import android.os.Bundle;

public class FinishExerciseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.finish_exercise);
	}
}
