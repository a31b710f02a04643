/*
 * Shows a paged list of bad-order records fetched from a REST endpoint, using search criteria that
 * arrive in the launching intent, and lets the user pick out-of-service records to hand to a
 * release screen. onCreate builds the first query and starts an ExecuteSearchTask. Its
 * onPostExecute appends each page to dataList, which the inner adapter reads directly. The scroll
 * listener asks for further pages. In edit mode, checkbox changes go through setCheckUnCheck into
 * checkedBOReportMap and selectedBadOrderList, and the bottom navigation passes that list and the
 * criteria on. The Select button's label is both the mode flag and the selection counter.
 */
package com.cyviro.boes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyviro.boes.model.BoescSearchResult;
import com.cyviro.boes.model.BoescTransSetBean;
import com.cyviro.boes.model.SearchBadOrder;
import com.cyviro.boes.utility.ApiResponse;
import com.cyviro.boes.utility.Internet_Check;
import com.cyviro.boes.utility.RestApiClient;
import com.cyviro.boes.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ListBadOrderActivity extends AppCompatActivity {

    /**
     * Written by doInBackground and read by onPostExecute. The code decides whether the body is
     * parsed or a toast is shown.
     */
    private String urlResponse;
    private int urlResponseCode;
    private ProgressBar progressBar;
    ListView listView;
    BadOrderListAdapter adapter;
    /**
     * Holds every page received so far, in the order the responses arrive. The adapter reads this
     * list directly, so appending to it and calling notifyDataSetChanged is how new rows appear.
     */
    ArrayList<BoescTransSetBean> dataList = new ArrayList<BoescTransSetBean>();
    /**
     * Reassigned for each row that getView builds in edit mode, so it only refers to the most
     * recently created checkbox.
     */
    private CheckBox checkbox;
    SharedPreferences sharedPref;
    private Button selectBtn, backBtn;
    private String chassisPrefix;
    private String chassisNumber;
    private String accessToken;
    private String locationCode;
    private String fromTransDate;
    private String toTransDate;
    private String status;
    /**
     * Keyed by the record's boesTranId converted to Integer. getView uses it to restore checked
     * boxes when rows are redrawn, and its size is the count shown on the Select button. It is
     * only created on the logged-in path of onCreate.
     */
    private Map<Integer, BoescTransSetBean> checkedBOReportMap;
    /**
     * Parallel to checkedBOReportMap, but kept as a list because it is the extra handed to
     * BadOrderReleaseActivity.
     */
    private ArrayList<BoescTransSetBean> selectedBadOrderList = new ArrayList<BoescTransSetBean>();
    /**
     * Only changed by the multi-choice listener, separately from the map-based count.
     */
    int selectedCount = 0;
    private SearchBadOrder searchBadOrder;

    /**
     * Used as a set: each lastInScreen value that has already triggered a page request is stored
     * as both key and value.
     */
    Map<Integer, Integer> lastRecordMap = new HashMap<Integer, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_bad_order);
        progressBar = (ProgressBar) findViewById(R.id.processingBar);

        sharedPref = getSharedPreferences("userInfo", MODE_PRIVATE);

        // equalsIgnoreCase("") is just an emptiness test. A missing or empty token sends the user
        // to LoginActivity and finishes this screen.
        if (sharedPref != null && !sharedPref.getString("accessToken", "").equalsIgnoreCase("")) {
            // Expects a SearchBadOrder extra. Its prefix and location are trimmed directly below,
            // so both must be non-null.
            this.searchBadOrder = (SearchBadOrder)getIntent().getSerializableExtra("searchBadOrder");
            this.chassisPrefix = searchBadOrder.getEquipmentPrefix();
            this.chassisNumber = searchBadOrder.getEquipmentNumber();
            this.locationCode = searchBadOrder.getIanaSplcCode();
            this.fromTransDate = searchBadOrder.getFromTransactionDate();
            this.toTransDate = searchBadOrder.getToTransactionDate();
            this.status = searchBadOrder.getStatus();
            listView = (ListView) findViewById(R.id.listView);
            accessToken = sharedPref.getString("accessToken", "");
            // Prefix and location are trimmed and passed through Utility.replaceWhiteSpaces, while
            // the other values are appended as given. poolId is always sent empty, and the first
            // page uses the default_offset resource.
            String requestString = "accessToken=" + accessToken +
                    "&equipmentPrefix=" + Utility.replaceWhiteSpaces(chassisPrefix.trim()) +
                    "&equipmentNumber=" + chassisNumber +
                    "&ianaSplcCode=" + Utility.replaceWhiteSpaces(locationCode.trim()) +
                    "&fromTransactionDate=" + fromTransDate +
                    "&toTransactionDate=" + toTransDate +
                    "&poolId=" +
                    "&status=" + status +
                    "&offset=" + getString(R.string.default_offset) +
                    "&limit=" + getString(R.string.limit);

            // The token is replaced with asterisks so it does not appear in the log.
            Log.v("log_tag", "ListBadOrderActivity on load: requestString:=> " + requestString.replace(accessToken, "****"));
            // The call returns immediately. Rows only appear once onPostExecute has run.
            new ExecuteSearchTask(requestString).execute();

            //load bottom navigation for release link
            BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation_release);
            navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
            // setSelectedItemId behaves like a tap, so the listener runs here while selectBtn is
            // still null. Its null check then sends it to the default branch, which returns true
            // without navigating.
            navigation.setSelectedItemId(R.id.navigation_release);
            checkedBOReportMap = new HashMap<Integer, BoescTransSetBean>();

            // Runs before the select, back and title views below are looked up.
            showActionBar();
            this.selectBtn = (Button) findViewById(R.id.select);
            this.backBtn = (Button) findViewById(R.id.backBtn);
            TextView titleTV = (TextView) findViewById(R.id.title);
            titleTV.setText(R.string.title_search_result);
            backBtn.setText(R.string.title_back);
            selectBtn.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            selectBtn.setText(R.string.lbl_edit);

            selectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.v("log_tag", "in clicked text view..");
                    // Before the first page arrives, dataList is empty and the adapter is still
                    // null, so the click does nothing. dataList is only filled in the same
                    // onPostExecute call that creates the adapter.
                    if (dataList != null && dataList.size() > 0) {
                        BottomNavigationView navigationRelease = (BottomNavigationView) findViewById(R.id.navigation_release);
                        // The button text is the mode flag: Edit means checkboxes are hidden,
                        // anything else means edit mode is on.
                        if (selectBtn.getText().equals(getString(R.string.lbl_edit))){
                            Log.v("log_tag","if adapter.isShow:=> "+adapter.isShow);
                            adapter.isShow = true;
                            // On entering edit mode the count starts at zero. Leaving edit mode
                            // always empties the map, so this matches it.
                            selectBtn.setText(getString(R.string.lbl_selected)+"(0)");
                            navigationRelease.setVisibility(View.VISIBLE);
                        } else {
                            // Leaving edit mode drops every selection. Rows drawn afterwards find
                            // nothing in the new map and show unchecked boxes.
                            checkedBOReportMap = new HashMap<Integer, BoescTransSetBean>();
                            selectedBadOrderList.clear();
                            adapter.isShow = false;
                            selectBtn.setText(getString(R.string.lbl_edit));
                            navigationRelease.setVisibility(View.GONE);
                        }
                        // Redraws every visible row so checkboxes appear or disappear according to
                        // isShow.
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts a new search screen with the same criteria. This activity is not
                    // finished.
                    Intent intent = new Intent(ListBadOrderActivity.this, SearchBadOrderActivity.class);
                    intent.putExtra("searchBadOrder", searchBadOrder);
                    startActivity(intent);
                }
            });

            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    //load the next page once the last loaded item is on screen
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    Log.v("log_tag", "lastInScreen:=>" + lastInScreen);
                    Log.v("log_tag", "dataList.size():=>" + dataList.size());
                    // The limit comes from a string resource and must parse as an integer, or
                    // Integer.valueOf throws.
                    int limit = Integer.valueOf(getString(R.string.limit));
                    // Page only when at least a page of rows is loaded, the last loaded row is on
                    // screen, and the row count is a multiple of the limit, which means the
                    // previous page came back full. A short page stops further requests.
                    if (dataList.size() >= limit && (lastInScreen == dataList.size()) && dataList.size()%limit == 0) {
                        // Worked example with limit 20 and 40 rows loaded: rows whose first
                        // visible index is 30 with 10 visible give lastInScreen 40. That equals
                        // the size, and 40 % 20 is 0, so the offset sent is 40 / 20 + 1 = 3. If
                        // that page returned 15 rows, the size becomes 55 and no further request
                        // is made.
                        String requestString = "accessToken=" + accessToken +
                                "&equipmentPrefix=" + Utility.replaceWhiteSpaces(chassisPrefix.trim()) +
                                "&equipmentNumber=" + chassisNumber +
                                "&ianaSplcCode=" + Utility.replaceWhiteSpaces(locationCode.trim()) +
                                "&fromTransactionDate=" + fromTransDate +
                                "&toTransactionDate=" + toTransDate +
                                "&poolId=" +
                                "&status=" + status +
                                "&offset=" + ((totalItemCount / limit) + 1) +
                                "&limit=" + limit;
                        // onScroll fires repeatedly while the same last row stays on screen, and
                        // only the first call for a given lastInScreen starts a task. After the
                        // next page is appended, the last row has a new index and a new key. A key
                        // stays stored even if its request produced no rows.
                        if (lastRecordMap.size() == 0 || !lastRecordMap.containsKey(lastInScreen)){
                            Log.v("log_tag", "ListBadOrderActivity on scroll: requestString:=> " + requestString.replace(accessToken, "****"));
                            lastRecordMap.put(lastInScreen, lastInScreen);
                            new ExecuteSearchTask(requestString).execute();
                        }
                    }
                }
            });

            listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                    Log.v("log_tag", "selectedCount before:=>" + selectedCount);
                    if (checked) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    selectBtn.setText(getString(R.string.lbl_selected)+"("+selectedCount+")");
                    Log.v("log_tag", "selectedCount after:=>" + selectedCount);
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu arg1) {
                    mode.getMenuInflater();
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false reports that the menu was not changed.
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode arg, MenuItem item) {
                    // Respond to clicks on the actions in the CAB
                    Log.v("log_tag", "In onActionItemClicked");
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * position indexes dataList, and the record's boesTranId, passed through Integer.valueOf, is
     * the map key. The checkbox listener only fires on a real state change, so each check or
     * uncheck reaches here once. Putting the same key again replaces the map entry, but the list
     * would gain a second copy. Removal from the list relies on the bean's equals.
     */
    private void setCheckUnCheck(boolean flag, int position, RelativeLayout rLayout1, RelativeLayout rLayout2) {
        if (flag) {
            // The map and selectedBadOrderList are updated together, once for each change of a
            // box. The label shows the map size, and the list is what gets passed on to the
            // release screen.
            checkedBOReportMap.put(Integer.valueOf(dataList.get(position).getBoesTranId()), dataList.get(position));
            selectBtn.setText(getString(R.string.lbl_selected) + "(" + checkedBOReportMap.size() + ")");
            selectedBadOrderList.add(dataList.get(position));
        } else {
            checkedBOReportMap.remove(Integer.valueOf(dataList.get(position).getBoesTranId()));
            selectBtn.setText(getString(R.string.lbl_selected) + "(" + checkedBOReportMap.size() + ")");
            selectedBadOrderList.remove(dataList.get(position));
        }
    }

    /**
     * Performs one GET per instance with the query fixed at construction. execute() is called
     * without arguments. Several instances can be in flight during fast scrolling, and each
     * appends its rows when it finishes.
     */
    class ExecuteSearchTask extends AsyncTask<String, Integer, String> {

        String requestString;

        public ExecuteSearchTask(String requestStr) {

            this.requestString = requestStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again at the start of onPostExecute, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(final String... args) {
            Log.v("log_tag", "In ListBadOrderActivity: doInBackground requestString:=> " + requestString.replace(accessToken, "****"));

            // The URL is the base_url resource, then the api_list_bad_order resource, then "?" and
            // the query string.
            ApiResponse apiResponse = RestApiClient.callGetApi(getString(R.string.base_url)+getString(R.string.api_list_bad_order)+"?"+requestString);

            Log.v("log_tag", "in ListBadOrderActivity: doInBackground apiResponse:=> " + apiResponse);
            urlResponse = apiResponse.getMessage();
            urlResponseCode = apiResponse.getCode();
            return urlResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            //convert the json object to a search object
            try {
                Log.v("log_tag", "ListBadOrderActivity: urlResponseCode:=>" + urlResponseCode);
                Log.v("log_tag", "ListBadOrderActivity: result:=> " + result);
                Gson gson = new Gson();
                // Only HTTP 200 is parsed. Any other code shows the no-records toast and leaves
                // the rows already loaded untouched.
                if (urlResponseCode == 200) {
                    BoescSearchResult boescSearchResult = gson.fromJson(result, BoescSearchResult.class);
                    List<BoescTransSetBean> badOrderList = boescSearchResult.getListBOESRecords();
                    Log.v("log_tag", "ListBadOrderActivity response: badOrderList:=> " + badOrderList);

                    // Records are appended, not replacing dataList, because pages accumulate.
                    // Their order is the order of the response.
                    Iterator<BoescTransSetBean> iterator = badOrderList.iterator();
                    while (iterator.hasNext()) {
                        BoescTransSetBean badOrder = iterator.next();
                        dataList.add(badOrder);
                    }

                    Log.v("log_tag", "ListBadOrderActivity: result: dataList.size() => " + dataList.size());
                    
                    // Only the first response creates the adapter and attaches it. Later pages
                    // append to the same dataList and just refresh, so the adapter keeps its
                    // isShow state.
                    if (adapter == null) {
                        // Starts with isShow false, so checkboxes stay hidden until the Select
                        // button turns on edit mode.
                        adapter = new BadOrderListAdapter(getApplicationContext(), dataList, false);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.msg_error_no_records_found),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception while parsing or appending ends up here, for example a body that
                // is not valid JSON or a result with no record list. The user sees the same
                // no-records toast.
                Log.v("log_tag", "Error ", e);
                Toast.makeText(getBaseContext(), getString(R.string.msg_error_no_records_found),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // For BottomNavigationView, returning true shows the item as selected, and false
            // leaves the selection as it was.
            boolean isRedirect = false;
            switch (item.getItemId()) {
                case R.id.navigation_release:
                    // Only acts in edit mode. In Edit mode, or before selectBtn exists, there is
                    // no break here, so control falls through to default and returns true without
                    // starting anything.
                    if (selectBtn != null && selectBtn.getText() != null && !selectBtn.getText().equals(getString(R.string.lbl_edit))) {
                        Intent intentNavigation = null;
                        if (Internet_Check.checkInternetConnection(getApplicationContext())) {
                            // With nothing selected, break leaves isRedirect false, so the item is
                            // not marked selected and only the toast appears.
                            if (selectedBadOrderList.size() <= 0) {
                                Toast.makeText(getBaseContext(), getString(R.string.msg_error_select_at_least_one_bad_order),
                                        Toast.LENGTH_SHORT).show();
                                break;
                            } else {
                                // The token is checked again in case it was cleared while this
                                // screen was open. An empty token sends the user to login and
                                // finishes this activity.
                                if (sharedPref != null && !sharedPref.getString("accessToken", "").equalsIgnoreCase("")) {
                                    Log.v("log_tag", "In navigation, go to release page:=>");
                                    Intent intent = new Intent(ListBadOrderActivity.this, BadOrderReleaseActivity.class);
                                    // The release screen receives the selected records together
                                    // with the original criteria.
                                    intent.putExtra("selectedBadOrderList", selectedBadOrderList);
                                    intent.putExtra("searchBadOrder", searchBadOrder);
                                    startActivity(intent);
                                } else {
                                    intentNavigation = new Intent(ListBadOrderActivity.this, LoginActivity.class);
                                    startActivity(intentNavigation);
                                    finish();
                                }
                            }
                        } else {
                            // With no connection, NoInternetActivity opens on top, and this
                            // activity stays in the back stack with its selections.
                            intentNavigation = new Intent(ListBadOrderActivity.this, NoInternetActivity.class);
                            startActivity(intentNavigation);
                        }
                        isRedirect = true;
                        break;
                    }
                default:
                    isRedirect = true;
                    break;
            }
            return isRedirect;
        }
    };

    private void showActionBar() {
        // Replaces the default title and home views with the custom ab_custom layout.
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.ab_custom, null);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setCustomView(v);
    }

    /**
     * Renders one row per dataList entry. It reads the activity's dataList rather than
     * mBadOrderList, which is the same list given the constructor call in onPostExecute. isShow is
     * set from outside by the Select button handler.
     */
    class BadOrderListAdapter extends BaseAdapter {

        private Context mContext;
        private List<BoescTransSetBean> mBadOrderList;
        private boolean isShow;

        public BadOrderListAdapter(Context context, List<BoescTransSetBean> badOrderList, boolean showCheckBtn) {
            mContext = context;
            mBadOrderList = badOrderList;
            this.isShow = showCheckBtn;
        }

        @Override
        public int getCount() {
            // Because the count comes from dataList, appended pages are included after
            // notifyDataSetChanged.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, so ids shift if dataList is reordered.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            Log.v("log_tag", "in getView position.." + position);
            // A fresh row is inflated on every call and the passed view is not reused. Each row
            // therefore gets a new checkbox whose state is restored from checkedBOReportMap.
            view = View.inflate(mContext, R.layout.main_list_view, null);
            final RelativeLayout rLayout1 = (RelativeLayout) view.findViewById(R.id.rLayout1);
            final RelativeLayout rLayout2 = (RelativeLayout) view.findViewById(R.id.rLayout2);
            TextView facility = (TextView) view.findViewById(R.id.facility);
            TextView chassisId = (TextView) view.findViewById(R.id.chassisId);
            TextView iepScac = (TextView) view.findViewById(R.id.iepScac);
            TextView poolId = (TextView) view.findViewById(R.id.poolId);
            final TextView status = (TextView) view.findViewById(R.id.status);
            TextView createdDate = (TextView) view.findViewById(R.id.createdDate);
            TextView releasedDate = (TextView) view.findViewById(R.id.releasedDate);

            facility.setText(dataList.get(position).getFacility());
            chassisId.setText(dataList.get(position).getChassisId());
            iepScac.setText(dataList.get(position).getIepScac());
            poolId.setText(dataList.get(position).getPoolId());
            status.setText(dataList.get(position).getStatus());
            createdDate.setText(dataList.get(position).getCreatedDate());
            releasedDate.setText(dataList.get(position).getReleaseDate());

            Log.v("log_tag", "in getView status.." + status.getText());
            if (isShow) {
                // The checkbox is added in code as the first child of rLayout1, which the row
                // click handler below depends on.
                checkbox = new CheckBox(mContext);
                checkbox.setGravity(Gravity.CENTER_VERTICAL);
                checkbox.setButtonDrawable(R.drawable.custom_checkbox);
                rLayout1.addView(checkbox);
                // addView into a RelativeLayout gives the checkbox RelativeLayout.LayoutParams,
                // which is why this cast holds.
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) checkbox.getLayoutParams();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                Log.v("log_tag", "status in getView():" + status);
                rLayout1.setVisibility(View.VISIBLE);
                // only out-of-service records can be selected for release
                if (status.getText().equals(getString(R.string.status_out_of_service))) {

                    // The box is checked before its listener is attached, so restoring the state
                    // does not call setCheckUnCheck and add the record to the list a second time.
                    if (checkedBOReportMap.containsKey(Integer.valueOf(dataList.get(position).getBoesTranId()))) {
                        checkbox.setChecked(true);
                    }
                    checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                Log.v("log_tag", "Checked:" + dataList.get(position).getBoesTranId());
                                setCheckUnCheck(true, position, rLayout1, rLayout2);
                            } else {
                                Log.v("log_tag", "unCheck:");
                                setCheckUnCheck(false, position, rLayout1, rLayout2);
                            }
                        }
                    });

                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // This relies on the row layout: the root is a RelativeLayout whose
                            // first child is rLayout1, and the first child of rLayout1 is the
                            // checkbox added above. Checking the box fires its listener, which
                            // calls setCheckUnCheck, so the choice is recorded once.
                            RelativeLayout mainL = (RelativeLayout) v;
                            RelativeLayout r = (RelativeLayout) mainL.getChildAt(0);
                            View child = r.getChildAt(0);

                            CheckBox chkBox = (CheckBox) child;
                            if (!chkBox.isChecked()) {
                                chkBox.setChecked(true);
                                Log.v("log_tag", "Checked:" + dataList.get(position).getBoesTranId());
                            } else {
                                chkBox.setChecked(false);
                                Log.v("log_tag", "unCheck:");
                            }
                        }
                    });
                } else {
                    // Rows that are not out of service keep the checkbox column but show no box.
                    // INVISIBLE keeps its space, unlike GONE.
                    checkbox.setVisibility(View.INVISIBLE);
                }
            } else {
                // Outside edit mode the checkbox column is removed from the layout entirely.
                rLayout1.setVisibility(View.GONE);
            }
            return view;
        }

    }
}
