/*
 * Shows six emergency-contact types in a SelectListView and finishes with RESULT_OK, putting the
 * picked type's text in the "contactType" extra. onCreate fills the list from string resources and
 * hands it to showContacts, which binds the data and the pick and cancel callbacks.
 */
package com.valnolor.creditloan.view.page.perfectInfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnolor.creditloan.R;
import com.valnolor.creditloan.view.page.comm.BaseActivity;
import com.valnolor.creditloan.view.widget.select.SelectListView;

import java.util.ArrayList;

public class ChooseEmergencyContactActivity extends BaseActivity implements View.OnClickListener {
	private SelectListView selectListView;

	private ArrayList<String> contactTypes = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_emergency_contact_activity);
		initViews();
		showContacts(loadContactTypes(), -1);
	}

	/**
	 * Looks the list view up again itself, so it does not depend on initViews having run.
	 * Cancelling only hides the list and leaves the activity open.
	 */
	public void showContacts(ArrayList<String> contacts, int selectedIndex) {
		selectListView = (SelectListView) findViewById(R.id.selectedView);
		selectListView.setData(contacts, selectedIndex);
		selectListView.setListen(new SelectListView.SelectListen() {

			@Override
			public void selected(int index) {
				// Picking any entry hides the list and finishes the activity with the picked type.
				selectListView.setVisibility(View.GONE);
				setResult(RESULT_OK, new Intent().putExtra("contactType", contacts.get(index)));
				finish();
			}

			@Override
			public void cancel() {
				selectListView.setVisibility(View.GONE);
			}
		});
		selectListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Fills the field list at positions 0 to 5 in the order shown, so a picked index maps to the
	 * type at that position. It is called once, from onCreate.
	 */
	private ArrayList<String> loadContactTypes() {
		contactTypes.add(0, getString(R.string.parents));
		contactTypes.add(1, getString(R.string.spouse));
		contactTypes.add(2, getString(R.string.brother));
		contactTypes.add(3, getString(R.string.sister));
		contactTypes.add(4, getString(R.string.friend));
		contactTypes.add(5, getString(R.string.colleague));
		return contactTypes;
	}


	private void initViews() {
		selectListView = (SelectListView) findViewById(R.id.selectedView);
	}

	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
	 */
	public void onClose(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

}
