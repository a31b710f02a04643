/*
 * Carries search criteria both ways between this screen and the list screen through the
 * Serializable extra searchBadOrder. On creation the six fields are filled from that extra when it
 * is present. The search button copies all six field texts into a fresh SearchBadOrder and starts
 * the list screen with it.
 */
package com.cyviro.boes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.cyviro.boes.model.SearchBadOrder;

/**
 * Takes the criteria of a bad-order search and opens the list for them. Opened with the extra
 * searchBadOrder (Back from the list), it shows those criteria again.
 */
public class SearchBadOrderActivity extends AppCompatActivity {
	private EditText equipmentPrefix;
	private EditText equipmentNumber;
	private EditText ianaSplcCode;
	private EditText fromTransactionDate;
	private EditText toTransactionDate;
	private EditText status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_bad_order);
		equipmentPrefix = (EditText) findViewById(R.id.equipmentPrefix);
		equipmentNumber = (EditText) findViewById(R.id.equipmentNumber);
		ianaSplcCode = (EditText) findViewById(R.id.ianaSplcCode);
		fromTransactionDate = (EditText) findViewById(R.id.fromTransactionDate);
		toTransactionDate = (EditText) findViewById(R.id.toTransactionDate);
		status = (EditText) findViewById(R.id.status);

		// Absent when the screen is opened after sign-in; the fields then stay as the layout sets
		// them.
		SearchBadOrder searchBadOrder = (SearchBadOrder) getIntent().getSerializableExtra("searchBadOrder");
		if (searchBadOrder != null) {
			equipmentPrefix.setText(searchBadOrder.getEquipmentPrefix());
			equipmentNumber.setText(searchBadOrder.getEquipmentNumber());
			ianaSplcCode.setText(searchBadOrder.getIanaSplcCode());
			fromTransactionDate.setText(searchBadOrder.getFromTransactionDate());
			toTransactionDate.setText(searchBadOrder.getToTransactionDate());
			status.setText(searchBadOrder.getStatus());
		}

		findViewById(R.id.searchBtn).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A new object is made per click, so criteria handed on earlier are never changed.
				// Every field is sent as typed: a blank field gives empty text, with no trimming
				// and no date check.
				SearchBadOrder criteria = new SearchBadOrder();
				criteria.setEquipmentPrefix(equipmentPrefix.getText().toString());
				criteria.setEquipmentNumber(equipmentNumber.getText().toString());
				criteria.setIanaSplcCode(ianaSplcCode.getText().toString());
				criteria.setFromTransactionDate(fromTransactionDate.getText().toString());
				criteria.setToTransactionDate(toTransactionDate.getText().toString());
				criteria.setStatus(status.getText().toString());
				Intent intent = new Intent(SearchBadOrderActivity.this, ListBadOrderActivity.class);
				intent.putExtra("searchBadOrder", criteria);
				// This screen is not finished and stays beneath the list.
				startActivity(intent);
			}
		});
	}
}
