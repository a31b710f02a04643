/*
 * Builds one release request from the records the list screen handed over, posts it in the
 * background and acts on the answer. onCreate reads the two intent extras, shows each record as
 * chassis ID and status, and wires the release button. A click reads the access token saved at
 * sign-in, the two text fields and every chosen record into a BadOrderReleaseAPI, turns it into
 * JSON with Gson and hands that to ReleaseTask. ReleaseTask shows the progress bar, posts through
 * RestApiClient off the main thread, and on the main thread either reopens the list with the saved
 * criteria or shows the server's first error.
 */
package com.cyviro.boes;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyviro.boes.model.BadOrderRelease;
import com.cyviro.boes.model.BadOrderReleaseAPI;
import com.cyviro.boes.model.BoescTransSetBean;
import com.cyviro.boes.model.SearchBadOrder;
import com.cyviro.boes.utility.ApiResponse;
import com.cyviro.boes.utility.ApiResponseMessage;
import com.cyviro.boes.utility.Internet_Check;
import com.cyviro.boes.utility.RestApiClient;

import java.util.ArrayList;

/**
 * Releases the bad orders chosen in the list: one BadOrderRelease a record, sent with who
 * authorized it and a comment; on success the list opens again for the same criteria.
 */
public class BadOrderReleaseActivity extends AppCompatActivity {
	private ArrayList<BoescTransSetBean> selectedBadOrderList;
	private SearchBadOrder searchBadOrder;
	private EditText authorizedBy;
	private EditText comments;
	private ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bad_order_release);
		// The list screen must pass selectedBadOrderList; the loop below and the click handler
		// iterate it with no null check.
		selectedBadOrderList = (ArrayList<BoescTransSetBean>) getIntent().getSerializableExtra("selectedBadOrderList");
		searchBadOrder = (SearchBadOrder) getIntent().getSerializableExtra("searchBadOrder");
		authorizedBy = (EditText) findViewById(R.id.authorizedBy);
		comments = (EditText) findViewById(R.id.comments);
		progressBar = (ProgressBar) findViewById(R.id.processingBar);

		ArrayList<String> rows = new ArrayList<String>();
		for (BoescTransSetBean badOrder : selectedBadOrderList) {
			// Two spaces separate chassis ID and status, so a row reads like "FLXZ410185  Out of
			// Service".
			rows.add(badOrder.getChassisId() + "  " + badOrder.getStatus());
		}
		((ListView) findViewById(R.id.listView)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));

		findViewById(R.id.releaseBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (Internet_Check.checkInternetConnection(getApplicationContext())) {
					BadOrderReleaseAPI releaseAPI = new BadOrderReleaseAPI();
					// Reads the token LoginActivity stored under the same preference file and key.
					releaseAPI.setAccessToken(getSharedPreferences("userInfo", MODE_PRIVATE).getString("accessToken", ""));
					releaseAPI.setAuthorizedBy(authorizedBy.getText().toString());
					releaseAPI.setComments(comments.getText().toString());
					// Each chosen record becomes one BadOrderRelease, in list order; a record
					// listed twice would be sent twice.
					for (BoescTransSetBean badOrder : selectedBadOrderList) {
						BadOrderRelease release = new BadOrderRelease();
						release.setBoesReqId(badOrder.getBoesTranId());
						// The chassis ID is split by character class: letters form the prefix and
						// digits the number, so "DCLZ410037" gives "DCLZ" and "410037". Any other
						// character is dropped, and letters found after digits still join the
						// prefix.
						release.setEquipPrefix(badOrder.getChassisId().replaceAll("[^A-Za-z]", ""));
						release.setEquipNumber(badOrder.getChassisId().replaceAll("[^0-9]", ""));
						releaseAPI.getReleaseList().add(release);
					}
					// The JSON is built on the main thread and passed through the constructor, so
					// execute() is called with no parameters.
					new ReleaseTask(new Gson().toJson(releaseAPI)).execute();
				} else {
					// Offline, nothing is sent and this screen stays open with its typed fields.
					startActivity(new Intent(BadOrderReleaseActivity.this, NoInternetActivity.class));
				}
			}
		});
	}

	/**
	 * Inner task: it uses progressBar and searchBadOrder of the enclosing activity and calls its
	 * getString, startActivity and finish.
	 */
	class ReleaseTask extends AsyncTask<String, Integer, ApiResponse> {

		String json;

		public ReleaseTask(String json) {
			this.json = json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			// RestApiClient never throws, so a network failure arrives here as code 0 with the
			// exception text as the body.
			return RestApiClient.callPostApi(getString(R.string.base_url) + getString(R.string.api_release_bad_order), json);
		}

		@Override
		protected void onPostExecute(ApiResponse response) {
			progressBar.setVisibility(View.GONE);
			try {
				// The body is parsed before the status is checked, so a body Gson cannot map to
				// ApiResponseMessage, such as a code 0 failure text, falls into the catch below.
				ApiResponseMessage message = new Gson().fromJson(response.getMessage(), ApiResponseMessage.class);
				// Only 200 counts as success; any other status takes the error branch.
				if (response.getCode() == 200) {
					Toast.makeText(getApplicationContext(), message.getMessage(), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(BadOrderReleaseActivity.this, ListBadOrderActivity.class);
					intent.putExtra("searchBadOrder", searchBadOrder);
					startActivity(intent);
					// finish() removes this screen, so Back from the reopened list does not return
					// to the released choice.
					finish();
				} else {
					// Only the first error is shown; a null apiReqErrors or an empty error list
					// throws and ends in the generic message below.
					Toast.makeText(getApplicationContext(), message.getApiReqErrors().getErrors().get(0).getErrorMessage(),
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				Log.v("log_tag", "Error ", e);
				// Every failure while reading the answer gets the same generic message, so the
				// user always sees some feedback.
				Toast.makeText(getApplicationContext(), R.string.msg_error_request_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
}
