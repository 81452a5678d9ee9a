/*
 * Collects a driver's vehicle details and passes them on to DriverAuthentiActivity. Taps on the
 * brand button and the plate-prefix field open custom AlertDialogs, and their RadioGroups are
 * stored in the shared frequencyGroup fields. onCheckedChanged treats all of those groups as one
 * single choice: it clears every other group and copies the chosen button's text into the brand,
 * length or plate-prefix view, chosen by the group's id. The next button checks four typed fields
 * and then sends every value as an Intent extra. The back key asks for confirmation before the
 * screen can be finished.
 */
package com.cytaria.hemaiwuliu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytaria.hemaiwuliu.R;
import com.cytaria.hemaiwuliu.basic.BaseActivity;
import com.cytaria.hemaiwuliu.ioc.ContentView;
import com.cytaria.hemaiwuliu.ioc.HMWLObject;
import com.cytaria.hemaiwuliu.ioc.OnClick;
import com.cytaria.hemaiwuliu.util.T;
import com.cytaria.hemaiwuliu.weight.Dialogs;

@ContentView(R.layout.aty_driver_register)
public class DriverInfoActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	/**
	 * Filled from the length dialog's radio choice rather than typed, and sent as the
	 * car_brand_length extra.
	 */
	@HMWLObject(R.id.car_brand_length)
	private TextView car_brand_length;
	/**
	 * One click handler is bound to three views, and the clicked view's id picks the branch.
	 */
	@OnClick({ R.id.car_brand_search, R.id.car_num_first, R.id.driver_next })
	public void next(View v) {
		switch (v.getId()) {
		case R.id.car_num_first:
		
			
			// The dialog is shown first and then given the custom layout through its window, so
			// the views looked up below belong to that layout.
			final AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();

			dialog.getWindow().setContentView(R.layout.carplate_item_num);
			// The seven groups of the plate-prefix layout overwrite the shared fields, so groups
			// from any earlier dialog are no longer reached through them.
			frequencyGroup1 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group7);
			frequencyGroup2 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group8);
			frequencyGroup3 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group9);

			frequencyGroup4 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group18);

			frequencyGroup5 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group17);

			frequencyGroup6 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group16);

			frequencyGroup7 = (RadioGroup) dialog.getWindow().findViewById(
					R.id.group15);

			// Each group reports to onCheckedChanged, which writes a pick to car_num_first at
			// once, so the three buttons below only need to close the dialog.
			frequencyGroup1.setOnCheckedChangeListener(this);
			frequencyGroup2.setOnCheckedChangeListener(this);
			frequencyGroup3.setOnCheckedChangeListener(this);
			frequencyGroup4.setOnCheckedChangeListener(this);
			frequencyGroup5.setOnCheckedChangeListener(this);
			frequencyGroup6.setOnCheckedChangeListener(this);
			frequencyGroup7.setOnCheckedChangeListener(this);

			dialog.getWindow().findViewById(R.id.choose_ok)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.getWindow().findViewById(R.id.choose_quit)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			dialog.getWindow().findViewById(R.id.cancel_choose)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			break;
		case R.id.car_brand_search:

			// The brand dialog fills only frequencyGroup1 to 4, and picks made in it go to
			// car_brand_style.
			final AlertDialog dialog1 = new AlertDialog.Builder(this).create();
			dialog1.show();
			dialog1.getWindow().setContentView(R.layout.carplate_item);
			frequencyGroup1 = (RadioGroup) dialog1.getWindow().findViewById(
					R.id.group1);
			frequencyGroup2 = (RadioGroup) dialog1.getWindow().findViewById(
					R.id.group2);
			frequencyGroup3 = (RadioGroup) dialog1.getWindow().findViewById(
					R.id.group3);
			frequencyGroup4 = (RadioGroup) dialog1.getWindow().findViewById(
					R.id.group22);
			frequencyGroup1.setOnCheckedChangeListener(this);
			frequencyGroup2.setOnCheckedChangeListener(this);
			frequencyGroup3.setOnCheckedChangeListener(this);
			frequencyGroup4.setOnCheckedChangeListener(this);
			dialog1.getWindow().findViewById(R.id.choose_ok)
					.setOnClickListener(new View.OnClickListener() {

						// Confirming the brand closes this dialog and opens the length dialog.
						// That dialog reassigns frequencyGroup1 to 4 to its own groups, so later
						// picks go to car_brand_length instead.
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
							final AlertDialog dialog2 = new AlertDialog.Builder(
									DriverInfoActivity.this).create();
							dialog2.show();

							dialog2.getWindow().setContentView(
									R.layout.carplate_item_length);
							frequencyGroup1 = (RadioGroup) dialog2.getWindow()
									.findViewById(R.id.group4);
							frequencyGroup2 = (RadioGroup) dialog2.getWindow()
									.findViewById(R.id.group5);
							frequencyGroup3 = (RadioGroup) dialog2.getWindow()
									.findViewById(R.id.group6);

							frequencyGroup4 = (RadioGroup) dialog2.getWindow()
									.findViewById(R.id.group99);
							frequencyGroup1.setOnCheckedChangeListener(DriverInfoActivity.this);
							frequencyGroup2.setOnCheckedChangeListener(DriverInfoActivity.this);
							frequencyGroup3.setOnCheckedChangeListener(DriverInfoActivity.this);
							frequencyGroup4.setOnCheckedChangeListener(DriverInfoActivity.this);
							dialog2.getWindow()
									.findViewById(R.id.choose_ok)
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog2.dismiss();

												}
											});
							dialog2.getWindow()
									.findViewById(R.id.choose_quit)
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog2.dismiss();
												}
											});

							dialog2.getWindow()
									.findViewById(R.id.cancel_choose)
									.setOnClickListener(
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog2.dismiss();
												}
											});

						}
					});
			// Quit and cancel close the brand dialog without opening the length step; a brand
			// already picked stays written in car_brand_style.
			dialog1.getWindow().findViewById(R.id.choose_quit)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});

			dialog1.getWindow().findViewById(R.id.cancel_choose)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog1.dismiss();
						}
					});

			break;
		case R.id.driver_next:
			// Only model, owner, plate number and owner id must be non-empty; brand style and
			// length may still be blank. If any of the four is empty, a short toast asks the user
			// to complete the vehicle information and nothing is sent.
			if (car_model.length() >= 1 && car_user.length() >= 1&&car_num.length()>=1&&car_user_id.length()>=1) {
				Intent intent = new Intent(this, DriverAuthentiActivity.class);
				intent.putExtra("car_brand_style", car_brand_style.getText()
						.toString());
				intent.putExtra("car_brand_length", car_brand_length.getText()
						.toString());
				intent.putExtra("car_model", car_model.getText().toString());
				intent.putExtra("car_user", car_user.getText().toString());
				// The plate sent is the chosen prefix followed by the typed part: a prefix of "A"
				// and a typed "12345" give "A12345".
				intent.putExtra("car_num", car_num_first.getText().toString()+car_num.getText().toString());
				intent.putExtra("car_user_id", car_user_id.getText().toString());
				startActivity(intent);
			}else{
			T.showShort(this,"请将车辆信息补充完整");
			}
			break;

		default:
			break;
		}
	}

	@HMWLObject(R.id.car_brand_style)
	private TextView car_brand_style;
	@HMWLObject(R.id.car_model)
	private EditText car_model;
	@HMWLObject(R.id.car_user)
	private EditText car_user;
	@HMWLObject(R.id.car_num)
	private EditText car_num;

	@HMWLObject(R.id.car_user_id)
	private EditText car_user_id;

	@HMWLObject(R.id.car_brand_search)
	private Button car_brand_search;

	@HMWLObject(R.id.car_num_first)
	private TextView car_num_first;

	/**
	 * These hold the groups of whichever dialog was opened last. onCheckedChanged compares the
	 * incoming group with these references, so the slot a group sits in decides which branch
	 * handles it.
	 */
	private RadioGroup frequencyGroup1;
	private RadioGroup frequencyGroup2;
	private RadioGroup frequencyGroup3;
	private RadioGroup frequencyGroup4;
	private RadioGroup frequencyGroup5;
	private RadioGroup frequencyGroup6;
	private RadioGroup frequencyGroup7;

	/**
	 * Set while one branch clears the other groups, so the checked-change callbacks raised by
	 * those clearCheck calls are ignored instead of being handled again inside the running branch.
	 */
	private Boolean changeGroup = false;

	@Override
	public void initViewStatic(Bundle savedInstanceState) {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checkedId of -1 means a group was just cleared; such events and null groups leave
		// every view unchanged.
		if (group != null && checkedId > -1 && !changeGroup) {
			// Every branch has the same shape: raise the guard, clear each other non-null group,
			// find the checked button, write its text to the view tied to this group's id, then
			// drop the guard.
			if (group == frequencyGroup1) {
				changeGroup = true;
				int relcheckedId = frequencyGroup1.getCheckedRadioButtonId();
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}

				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb1 = (RadioButton) frequencyGroup1
						.findViewById(relcheckedId);
				// The slot alone does not pick the target view. frequencyGroup1 holds group1,
				// group4 or group7 depending on the open dialog, and the id decides whether the
				// text lands in style, length or plate prefix.
				if (frequencyGroup1.getId() == R.id.group1) {
					car_brand_style.setText(rb1.getText());
				}
				if (frequencyGroup1.getId() == R.id.group4) {

					car_brand_length.setText(rb1.getText());

				}
				if (frequencyGroup1.getId() == R.id.group7) {
					car_num_first.setText(rb1.getText());

				}

				changeGroup = false;
			}
			// Same guarded step for slot 2, where group2, group5 and group8 map to style, length
			// and plate prefix in turn.
			if (group == frequencyGroup2) {
				changeGroup = true;
				int relcheckedId2 = frequencyGroup2.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}

				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb2 = (RadioButton) frequencyGroup2
						.findViewById(relcheckedId2);
				if (frequencyGroup2.getId() == R.id.group2) {
					car_brand_style.setText(rb2.getText());

				}
				if (frequencyGroup2.getId() == R.id.group5) {
					car_brand_length.setText(rb2.getText());
				}
				if (frequencyGroup2.getId() == R.id.group8) {
					car_num_first.setText(rb2.getText());
				}
				
				changeGroup = false;
			}
			// Slot 3 maps group3, group6 and group9 to style, length and plate prefix in the same
			// way.
			if (group == frequencyGroup3) {
				changeGroup = true;
				int relcheckedId3 = frequencyGroup3.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb3 = (RadioButton) frequencyGroup3
						.findViewById(relcheckedId3);
				if (frequencyGroup3.getId() == R.id.group3) {
					car_brand_style.setText(rb3.getText());
				}
				if (frequencyGroup3.getId() == R.id.group6) {

					car_brand_length.setText(rb3.getText());

				}
				if (frequencyGroup3.getId() == R.id.group9) {

					car_num_first.setText(rb3.getText());
				}
				
				changeGroup = false;
			}

			// Slot 4 serves group22 for brand, group99 for length or group18 for plate prefix. The
			// clearing order differs from slot 1, but each other group is still cleared.
			if (group == frequencyGroup4) {
				changeGroup = true;
				int relcheckedId4 = frequencyGroup4.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}
				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb3 = (RadioButton) frequencyGroup4
						.findViewById(relcheckedId4);
				if (frequencyGroup4.getId() == R.id.group22) {
					car_brand_style.setText(rb3.getText());
				}
				if (frequencyGroup4.getId() == R.id.group99) {
					car_brand_length.setText(rb3.getText());
				}
				if (frequencyGroup4.getId() == R.id.group18) {

					car_num_first.setText(rb3.getText());
				}
				
				changeGroup = false;
			}
			// Slots 5 to 7 are only assigned by the plate-prefix dialog, so their branches write
			// to car_num_first alone.
			if (group == frequencyGroup5) {
				changeGroup = true;
				int relcheckedId5 = frequencyGroup5.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}
				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb5 = (RadioButton) frequencyGroup5
						.findViewById(relcheckedId5);
				if (frequencyGroup5.getId() == R.id.group17) {

					car_num_first.setText(rb5.getText());
				}
				
				changeGroup = false;
			}
			if (group == frequencyGroup6) {
				changeGroup = true;
				int relcheckedId6 = frequencyGroup6.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}
				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}
				if (frequencyGroup7 != null) {
					frequencyGroup7.clearCheck();
				}
				RadioButton rb6 = (RadioButton) frequencyGroup6
						.findViewById(relcheckedId6);
				if (frequencyGroup6.getId() == R.id.group16) {

					car_num_first.setText(rb6.getText());
				}
				changeGroup = false;
			}
			if (group == frequencyGroup7) {
				changeGroup = true;
				int relcheckedId7 = frequencyGroup7.getCheckedRadioButtonId();
				if (frequencyGroup1 != null) {
					frequencyGroup1.clearCheck();
				}
				if (frequencyGroup3 != null) {
					frequencyGroup3.clearCheck();
				}
				if (frequencyGroup4 != null) {
					frequencyGroup4.clearCheck();
				}
				if (frequencyGroup5 != null) {
					frequencyGroup5.clearCheck();
				}
				if (frequencyGroup6 != null) {
					frequencyGroup6.clearCheck();
				}
				if (frequencyGroup2 != null) {
					frequencyGroup2.clearCheck();
				}
				RadioButton rb7 = (RadioButton) frequencyGroup7
						.findViewById(relcheckedId7);
				if (frequencyGroup7.getId() == R.id.group15) {

					car_num_first.setText(rb7.getText());
				}
				changeGroup = false;

			}
		}
	}

	/**
	 * Back opens the give-up confirmation and returns its result; any other key returns false from
	 * here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return isCancel();
		}
		return false;
	}

	/**
	 * Becomes true only when the user confirms giving up, and nothing here resets it.
	 */
	private boolean cancelled = false;

	/**
	 * Shows a dialog asking whether to give up becoming a vehicle owner and wires its two buttons.
	 * The buttons act later, so the value returned is whatever cancelled holds when the dialog
	 * opens.
	 */
	public boolean isCancel() {
		dialog = Dialogs.showDialog(this, "您是否放弃成为车主？");

		Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming sets the flag, finishes the activity and then closes the dialog; the
				// other button only closes it.
				cancelled = true;
				finish();
				dialog.dismiss();
			}
		});

		Button btn_cannel = (Button) dialog.findViewById(R.id.btn_canel);
		btn_cannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		return cancelled;
	}

}
