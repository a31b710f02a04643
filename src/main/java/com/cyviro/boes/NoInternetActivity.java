/*
 * Shows one fixed message in a TextView built in code, with no layout file and no retry action on
 * this screen.
 */
package com.cyviro.boes;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shown instead of a call to the server when there is no connection.
 */
public class NoInternetActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView message = new TextView(this);
		message.setText(R.string.msg_no_internet);
		setContentView(message);
	}
}
