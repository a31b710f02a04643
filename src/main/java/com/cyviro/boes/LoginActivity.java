/*
 * Signs in with a GET request whose query holds the URL-encoded credentials, run in the
 * background. The click handler checks connectivity, builds the query and starts LoginTask. The
 * task shows the progress bar, calls RestApiClient off the main thread and, back on the main
 * thread, either stores the token read from a 200 answer and moves on, or shows the server's first
 * error.
 */
package com.cyviro.boes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyviro.boes.model.CommonFields;
import com.cyviro.boes.utility.ApiResponse;
import com.cyviro.boes.utility.ApiResponseMessage;
import com.cyviro.boes.utility.Internet_Check;
import com.cyviro.boes.utility.RestApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The launcher: signs the user in with email and password, keeps the server's access token in
 * the shared preferences userInfo and opens the search screen.
 */
public class LoginActivity extends AppCompatActivity {
	private EditText email;
	private EditText password;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		progressBar = (ProgressBar) findViewById(R.id.processingBar);
		findViewById(R.id.loginBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Internet_Check.checkInternetConnection(getApplicationContext())) {
					try {
						// The email is trimmed but the password is not, so spaces around a
						// password reach the server. URLEncoder escapes "&" and "=" so they cannot
						// split the query, and turns a space into "+".
						new LoginTask("email=" + URLEncoder.encode(email.getText().toString().trim(), "UTF-8")
								+ "&password=" + URLEncoder.encode(password.getText().toString(), "UTF-8")).execute();
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is a charset every Java runtime supports, so this branch is not
						// expected; if reached, nothing is sent and no message is shown.
						Log.v("log_tag", "LoginActivity: UnsupportedEncodingException::", e);
					}
				} else {
					startActivity(new Intent(LoginActivity.this, NoInternetActivity.class));
				}
			}
		});
		findViewById(R.id.forgotPasswordBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
			}
		});
	}

	class LoginTask extends AsyncTask<String, Integer, ApiResponse> {

		String requestString;

		public LoginTask(String requestString) {
			this.requestString = requestString;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			// requestString is held by the task rather than passed to execute(), which is called
			// without parameters.
			return RestApiClient.callGetApi(getString(R.string.base_url) + getString(R.string.api_login) + "?" + requestString);
		}

		@Override
		protected void onPostExecute(ApiResponse response) {
			progressBar.setVisibility(View.GONE);
			try {
				Gson gson = new Gson();
				if (response.getCode() == 200) {
					// Only accessToken is read from the success body, by mapping it onto
					// CommonFields.
					String accessToken = gson.fromJson(response.getMessage(), CommonFields.class).getAccessToken();
					// apply() writes to disk later but updates the in-memory preferences at once,
					// so the next screen sees the token when it reads userInfo.
					getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString("accessToken", accessToken).apply();
					// The login screen is not finished, so Back from the search screen returns
					// here.
					startActivity(new Intent(LoginActivity.this, SearchBadOrderActivity.class));
				} else {
					ApiResponseMessage errorMessage = gson.fromJson(response.getMessage(), ApiResponseMessage.class);
					// Only the first error is shown; a body without apiReqErrors or with an empty
					// list throws and ends in the generic message.
					Toast.makeText(getApplicationContext(), errorMessage.getApiReqErrors().getErrors().get(0).getErrorMessage(),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.v("log_tag", "Error ", e);
				Toast.makeText(getApplicationContext(), R.string.msg_error_request_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
}
