/*
 * Runs a forgot-password screen: the user picks a user type from a spinner, enters an email, and
 * for two of the types also sees USDOT and SCAC fields. The send button checks connectivity, reads
 * only the visible fields, and validates them through validateForgotPasswordFields, which calls
 * validateEmail and validateScac. A valid form becomes a query string that ExecuteTask sends as a
 * GET on a background thread. The task stores the reply in the activity's urlResponse and
 * urlResponseCode fields, and onPostExecute turns them into a toast. The back button opens
 * LoginActivity.
 */
package com.cyviro.boes;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyviro.boes.utility.ApiResponse;
import com.cyviro.boes.utility.ApiResponseMessage;
import com.cyviro.boes.utility.Internet_Check;
import com.cyviro.boes.utility.RestApiClient;
import com.cyviro.boes.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgotPasswordActivity extends AppCompatActivity {
	private EditText usdotNumber;
	private EditText scac;
	private EditText email;
	private ProgressBar progressBar;
	private Button backBtn;
	private Button sendPasswordBtn;
	/**
	 * Written by ExecuteTask.doInBackground on the background thread and read afterwards in
	 * onPostExecute, so these two fields carry the reply between the two halves of the task.
	 */
	private String urlResponse;
	private int urlResponseCode;
	private ImageView usdotImg;
	private ImageView scacImg;
	private TextView usdotLbl;
	private TextView scacLbl;
	
	ArrayAdapter<CharSequence> adapter;
	/**
	 * Filled from the type_of_user resource. Index 0 means no type chosen, and indices 1 and 4 are
	 * the types that need USDOT/SCAC, so the array must hold at least five entries.
	 */
	String [] typeOfUserArray;
	Spinner typeOfUser;
	
	/**
	 * Gets message 1 after a 200 reply and 0 after any other code; handleMessage takes no action
	 * on either.
	 */
	final Handler handlerStatus_Check = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		progressBar = (ProgressBar) findViewById(R.id.processingBar);
        // Keeps the soft keyboard closed when the screen opens, even though the first field could
        // take focus.
        getWindow().setSoftInputMode(
         		      WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        showActionBar();
        ((TextView) findViewById(R.id.title)).setText(R.string.title_forgot_password);
        ((Button) findViewById(R.id.backBtn)).setText(R.string.title_back);
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
         	    ForgotPasswordActivity.this.startActivity(intent);
            }
        });
        usdotNumber = (EditText) findViewById(R.id.usdotNumber);
        scac = (EditText) findViewById(R.id.scac);
        email = (EditText) findViewById(R.id.email);
        usdotImg = (ImageView) findViewById(R.id.usdotImg);
        scacImg = (ImageView) findViewById(R.id.scacImg);
        usdotLbl = (TextView) findViewById(R.id.usdotLbl);
        scacLbl = (TextView) findViewById(R.id.scacLbl);
        typeOfUser = (Spinner) findViewById(R.id.typeOfUser); 
		typeOfUserArray = getResources().getStringArray(R.array.type_of_user);
		CustomAdapter adapter = new CustomAdapter(ForgotPasswordActivity.this, typeOfUserArray);
	    typeOfUser.setAdapter(adapter);
	    typeOfUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
             // The chosen type is read back as the text of the selected row's R.id.textView, which
             // CustomAdapter.getView fills, and it is then compared against the array by value.
             LinearLayout layout = (LinearLayout) typeOfUser.getSelectedView();
             TextView tv = (TextView) layout.findViewById(R.id.textView);
             String selectedText = tv.getText().toString();
             // For example, choosing typeOfUserArray[1] shows all six USDOT/SCAC views, and
             // choosing index 2 hides them. INVISIBLE keeps their space in the layout, so the
             // screen does not reflow.
             if(selectedText.equals(typeOfUserArray[1]) || selectedText.equals(typeOfUserArray[4])) {
            	 usdotNumber.setVisibility(View.VISIBLE);
                 usdotImg.setVisibility(View.VISIBLE);
                 usdotLbl.setVisibility(View.VISIBLE);
                 scac.setVisibility(View.VISIBLE);
                 scacImg.setVisibility(View.VISIBLE);
                 scacLbl.setVisibility(View.VISIBLE);
             }
             else {
            	 usdotNumber.setVisibility(View.INVISIBLE);
                 usdotImg.setVisibility(View.INVISIBLE);
                 usdotLbl.setVisibility(View.INVISIBLE);
                 scac.setVisibility(View.INVISIBLE);
                 scacImg.setVisibility(View.INVISIBLE);
                 scacLbl.setVisibility(View.INVISIBLE);
             }
            }
           public void onNothingSelected(AdapterView<?> adapterView) {
              return;
           } 
        });
        sendPasswordBtn = (Button) findViewById(R.id.sendPasswordBtn);
        sendPasswordBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	 // When offline, the form is not validated at all and NoInternetActivity opens
            	 // instead.
            	 if(Internet_Check.checkInternetConnection(getApplicationContext())) {
                 LinearLayout layout = (LinearLayout) typeOfUser.getSelectedView();
                 TextView selectedText = (TextView) layout.findViewById(R.id.textView);
                 String lTypeOfUser = selectedText.getText().toString();
            	 String lEmail = email.getText().toString();
            	 // SCAC and USDOT are sent only while their fields show, so text left in them under
            	 // another type goes nowhere.
            	 String lScac = scac.getVisibility() == View.VISIBLE ? scac.getText().toString() : "";
	             String lUsdot = usdotNumber.getVisibility() == View.VISIBLE ? usdotNumber.getText().toString() : "";
	             
	             // Returns an empty string when the input passes; otherwise it returns the first
	             // message met, which the toast below shows.
	             String error = validateForgotPasswordFields(lTypeOfUser, lEmail, lScac, lUsdot);
	             if (error == "") {
	            	 // The email is trimmed and has whitespace replaced, and USDOT, SCAC and the user
	            	 // type are URL-encoded. If encoding fails, the request is sent with the email
	            	 // alone.
	            	 String requestString = "email="+Utility.replaceWhiteSpaces(lEmail.trim());
	            	 try {
						requestString += "&usDot="+URLEncoder.encode(lUsdot, "UTF-8")+"&scac="+URLEncoder.encode(lScac, "UTF-8")
								+"&userType="+URLEncoder.encode(lTypeOfUser, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Log.v("log_tag", "ForgotPasswordActivity: requestString UnsupportedEncodingException::",e);
					}
	            	 // The task takes no execute() arguments; the query travels in through the
	            	 // constructor.
	            	 new ExecuteTask(requestString).execute();
	             }
	             else {
	            	 Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show(); 
	             }
            	 }
            	 else {
            		 Intent intent = new Intent(ForgotPasswordActivity.this, NoInternetActivity.class);
               	     ForgotPasswordActivity.this.startActivity(intent); 
            	 }
            }
        });
	}
	
	/**
	 * Puts the ab_custom layout in place of the standard action bar, with the home icon, up arrow
	 * and title turned off.
	 */
	private void showActionBar() {
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.ab_custom, null);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setCustomView(v);
	}
	
    private String validateForgotPasswordFields(String typeOfUser, String email, String scac, String usdot) {
   	 String error = "";
   	 if(typeOfUser.equals(typeOfUserArray[0])) {
   		 return getString(R.string.msg_error_please_select_user_type);
   	 }
   	 else if (typeOfUser.equals(typeOfUserArray[1]) || typeOfUser.equals(typeOfUserArray[4])) {
			// Blank here means empty after trim(), so a field holding only spaces counts as
			// missing.
			boolean result = (email != null && email.trim().length() > 0)
					&& ((scac != null && scac.trim().length() > 0) || (usdot != null && usdot.trim().length() > 0));
			if(result) {
				error = validateEmail(email);
				if(error == "") {
					if(scac != null && scac.trim().length() > 0) {
						error = validateScac(scac);
						if(error != "") {
							return error;
						}	
					}	
				}
			}
			else {
				return getString(R.string.msg_error_all_fields_mandatory);
			}
	   }
   	 else {
        error = validateEmail(email);
        }
	     return error;
	}
    
    private String validateEmail(String email){
	   	String error = "";
	   	if(email != null && email.trim().length() > 0) {
	   		if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {    
	   		      error = getString(R.string.msg_error_invalid_email);
	   		 }
	   	}
	   	else {
	   		error = getString(R.string.msg_error_blank_email);
	   	}
	    return error;
    }
   
    private String validateScac(String scac){
	   	// String.matches needs the whole SCAC to match the pattern resource, not just a part of
	   	// it.
	   	boolean isCharacterString = scac.matches(getString(R.string.pattern_characters_only));
	   	return !isCharacterString ? getString(R.string.msg_error_char_scac):"";
    }
    
    /**
     * Feeds the spinner one row per user type. BaseAdapter uses getView for the drop-down list as
     * well, so both the closed spinner and its list show this row layout.
     */
    public class CustomAdapter extends BaseAdapter {
	    Context context;
	    String[] userTypes;
	    LayoutInflater inflater;
	 
	    public CustomAdapter(Context applicationContext, String[] userTypes) {
	        this.context = applicationContext;
	        this.userTypes = userTypes;
	        inflater = LayoutInflater.from(applicationContext);
	    }
	    @Override
	    public int getCount() {
	        return userTypes.length;
	    }
	    @Override
	    public Object getItem(int i) {
	        return null;
	    }
	    @Override
	    public long getItemId(int i) {
	        return 0;
	    }
	    @Override
	    public View getView(int i, View view, ViewGroup viewGroup) {
	        // A fresh row is inflated on every call and the recycled view passed in is ignored;
	        // each row carries the R.id.textView that the listeners read.
	        view = inflater.inflate(R.layout.custom_spinner_type_user, null);
	        TextView names = (TextView) view.findViewById(R.id.textView);
	        names.setText(userTypes[i]);
	        return view;
	    }
	}
	
	class ExecuteTask extends AsyncTask<String, Integer, String> {
		
		String requestString;
		
		public ExecuteTask(String requestString) {
			this.requestString = requestString;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts, so the bar is already showing
			// while the request is in flight.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// The full URL is base_url, then api_forgot_password, then "?", then the query built
			// in the click handler.
			Log.v("log_tag", "requestURl:=>"+getString(R.string.base_url)+getString(R.string.api_forgot_password) + "?"
					+ requestString);
			ApiResponse apiResponse = RestApiClient.callGetApi(getString(R.string.base_url) + getString(R.string.api_forgot_password)
					+ "?" + requestString);
			// The message body is both stored and returned, so onPostExecute gets it as result
			// while the code stays in urlResponseCode.
			urlResponse = apiResponse.getMessage();
			urlResponseCode = apiResponse.getCode();
			return urlResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden before parsing, so the bar also goes away when parsing throws and only the
			// failure toast remains.
			progressBar.setVisibility(View.GONE);
			try {
				Log.v("log_tag", "urlResponseCode:=>"+urlResponseCode);
				Log.v("log_tag", "result:=> " + result);
				Gson gson = new Gson();
		    	ApiResponseMessage errorMessage = gson.fromJson(result, ApiResponseMessage.class);
				// On 200 the server's message is shown. Otherwise the first entry of apiReqErrors
				// is shown, and an empty list or an unparsable body lands in the catch, which says
				// the request failed.
				if (urlResponseCode == 200) {
					Toast.makeText(getApplicationContext(), errorMessage.getMessage(), Toast.LENGTH_LONG).show();
					handlerStatus_Check.sendEmptyMessage(1);
				}
				else {
					Toast.makeText(getApplicationContext(), errorMessage.getApiReqErrors().getErrors().get(0).getErrorMessage(),
					Toast.LENGTH_LONG).show();
					handlerStatus_Check.sendEmptyMessage(0);
				}
			} 
			catch (Exception e) {
				Log.v("log_tag", "Error ", e);
				Toast.makeText(getApplicationContext(), R.string.msg_error_request_failed, Toast.LENGTH_LONG).show();
			}
		}
	}
}
