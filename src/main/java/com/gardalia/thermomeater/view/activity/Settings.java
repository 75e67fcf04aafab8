/*
 * Runs the settings screen on top of BaseActivity: app function, temperature scale, probe
 * identity, data saving and probe calibration. onCreate sets each control from PreferenceUtil and
 * attaches listeners that write every change back at once, with no separate save step. A
 * headset-plug receiver, registered in onCreate and removed in onDestroy, keeps the inherited
 * connectedHeadphones flag current, and the calibrate button depends on it. onBackPressed compares
 * mPos, the function the screen opened with, against the last spinner pick to decide whether to
 * relaunch the home screen.
 */
package com.gardalia.thermomeater.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.gardalia.thermomeater.R;
import com.gardalia.thermomeater.databinding.ActivitySettingsBinding;
import com.gardalia.thermomeater.util.ActivityUtils;
import com.gardalia.thermomeater.util.PreferenceUtil;

/**
 * This activity for app settings page
 */

public class Settings extends BaseActivity {

    ActivitySettingsBinding activitySettingsBinding;
    /**
     * Function index when the screen first opened: 0 for Chef, 1 for Sous-Chef. It is kept across
     * recreation so onBackPressed can tell whether the function changed.
     */
    private int mPos;
    private InputMethodManager inputMethodManager;
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Index last chosen in the function spinner. It starts at 0 and is compared with mPos when
     * back is pressed.
     */
    private int selectedPosition = 0;
    /**
     * Scale spinner index taken from the stored scale: 0 for "F" and 1 for any other value.
     */
    private int mTempScalePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        activitySettingsBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        activitySettingsBinding.toolbar.setTitle(getString(R.string.action_settings));

        // The Chef-only controls show only while the stored function is exactly "Chef". This must
        // stay in step with switchView, which toggles the same seven views.
        if (PreferenceUtil.getPrefAppFunction(Settings.this).equals("Chef")) {
            activitySettingsBinding.temperatureSpinner.setVisibility(View.VISIBLE);
            activitySettingsBinding.dataSwitch.setVisibility(View.VISIBLE);
            activitySettingsBinding.etDeviceIdentity.setVisibility(View.VISIBLE);
            activitySettingsBinding.rlSavingData.setVisibility(View.VISIBLE);
            activitySettingsBinding.txtDeviceIdentity.setVisibility(View.VISIBLE);
            activitySettingsBinding.txtTempScale.setVisibility(View.VISIBLE);
            activitySettingsBinding.btnCalibrateNow.setVisibility(View.VISIBLE);
            mPos = 0;
        } else {
            activitySettingsBinding.temperatureSpinner.setVisibility(View.GONE);
            activitySettingsBinding.dataSwitch.setVisibility(View.GONE);
            activitySettingsBinding.etDeviceIdentity.setVisibility(View.GONE);
            activitySettingsBinding.rlSavingData.setVisibility(View.GONE);
            activitySettingsBinding.txtDeviceIdentity.setVisibility(View.GONE);
            activitySettingsBinding.txtTempScale.setVisibility(View.GONE);
            activitySettingsBinding.btnCalibrateNow.setVisibility(View.GONE);
            mPos = 1;
        }

        if (PreferenceUtil.getPrefTemperatureScale(Settings.this).equals("F")) {
            mTempScalePosition = 0;
        } else {
            mTempScalePosition = 1;
        }

        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current plug
        // state straight away. That is how connectedHeadphones is set before the user plugs
        // anything in.
        registerReceiver(headsetPlugReceiver, intentFilter);
        activitySettingsBinding.etDeviceIdentity.setText(PreferenceUtil.getPrefDeviceIdentity(Settings.this));
        activitySettingsBinding.dataSwitch.setChecked(PreferenceUtil.getSaveDataStatus(Settings.this));

        activitySettingsBinding.etDeviceIdentity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so a null event is allowed for the two IME actions,
                // and from a hardware key only an Enter key-down counts. The identity is saved
                // only here, so text typed without pressing Done or Enter is not stored.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    PreferenceUtil.setPrefDeviceIdentity(Settings.this, v.getText().toString());
                    inputMethodManager.hideSoftInputFromWindow(activitySettingsBinding.etDeviceIdentity.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(Settings.this, R.array.filter_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySettingsBinding.temperatureSpinner.setAdapter(adapter);
        activitySettingsBinding.temperatureSpinner.setSelection(mTempScalePosition);

        activitySettingsBinding.temperatureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("=======================", parent.getItemAtPosition(position).toString());
                // Index 0 stores "F" and index 1 stores "C", the same mapping used for
                // mTempScalePosition above; any other index stores nothing.
                if (position == 0) {
                    PreferenceUtil.setPrefTemperatureScale(Settings.this, "F");
                } else if (position == 1) {
                    PreferenceUtil.setPrefTemperatureScale(Settings.this, "C");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter<CharSequence> appFunctionAdapter = ArrayAdapter.createFromResource(Settings.this, R.array.app_functions, android.R.layout.simple_spinner_item);
        appFunctionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activitySettingsBinding.appFunctionSpinner.setAdapter(appFunctionAdapter);
        // The spinner shows the function stored now, while mPos may be replaced just below by the
        // saved value. After recreation the two can therefore differ.
        activitySettingsBinding.appFunctionSpinner.setSelection(mPos);
        // Recreated (turned), the screen keeps the function that it was first opened with.
        if (savedInstanceState != null) {
            mPos = savedInstanceState.getInt("mPos", mPos);
        }

        activitySettingsBinding.appFunctionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("=======================", parent.getItemAtPosition(position).toString());
                // Each pick writes the function at once and toggles the Chef-only views, so the
                // change is kept even if the screen is left some other way than back.
                if (position == 0) {
                    PreferenceUtil.setPrefAppFunction(Settings.this, "Chef");
                    switchView("Chef");
                } else if (position == 1) {
                    PreferenceUtil.setPrefAppFunction(Settings.this, "Sous-Chef");
                    switchView("Sous-Chef");
                }
                // Recorded for onBackPressed. Only positions 0 and 1 change the stored function.
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        activitySettingsBinding.dataSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d("=======================", isChecked + "");
                // Written on every toggle; Splash resets it to false on each launch.
                PreferenceUtil.setSaveDataStatus(Settings.this, isChecked);
            }
        });

        activitySettingsBinding.btnCalibrateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // connectedHeadphones is inherited and set by HeadsetPlugReceiver. While it is
                // false, alertPlugHeadSet runs instead of calibration.
                if (connectedHeadphones) {
                    // The single | does not short-circuit, so both equals calls run, but the
                    // result is the same as with ||. Only these two identities pass, compared
                    // case-sensitively.
                    if (PreferenceUtil.getPrefDeviceIdentity(Settings.this).equals("TH100-A1") |
                            PreferenceUtil.getPrefDeviceIdentity(Settings.this).equals("TH100-A2")) {

                        // The identity was checked just above, so probeCoefficients returns an
                        // array here rather than null. The coefficients go to setPc before
                        // showAlertDialog(2) runs.
                        setPc(probeCoefficients(PreferenceUtil.getPrefDeviceIdentity(Settings.this)));
                        showAlertDialog(2);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this);
                        builder.setTitle("Invalid Model Number");
                        builder.setMessage("Please enter correct Probe Identity");
                        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog diaLocal = builder.create();
                        diaLocal.setCanceledOnTouchOutside(false);
                        // Neither back nor a touch outside closes this dialog; only OK dismisses
                        // it.
                        diaLocal.setCancelable(false);
                        diaLocal.show();
                    }
                } else {
                    alertPlugHeadSet();
                }
            }
        });
    }

    /**
     * The probe's coefficients for a probe identity, or null for an unknown one.
     */
    static double[] probeCoefficients(String identity) {
        // identity must not be null, since equals is called on it. Each call builds a new
        // six-element array, so a caller that changes its copy does not alter later results. Both
        // known identities get the same values.
        if (identity.equals("TH100-A1")) {
            return new double[]{0.0022388,0.00022741,0.0000031417,0.000000091749,-0.000000021520,1.0093e-9};
        } else if (identity.equals("TH100-A2")) {
            return new double[]{0.0022388,0.00022741,0.0000031417,0.000000091749,-0.000000021520,1.0093e-9};
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the opened-with function, so the check in onBackPressed still works after
        // rotation.
        outState.putInt("mPos", mPos);
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed once, and clearing the field prevents a
        // second unregister.
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        super.onDestroy();
    }

    private void switchView(String viewFunction) {
        if (viewFunction.equals("Chef")) {
            activitySettingsBinding.temperatureSpinner.setVisibility(View.VISIBLE);
            activitySettingsBinding.dataSwitch.setVisibility(View.VISIBLE);
            activitySettingsBinding.etDeviceIdentity.setVisibility(View.VISIBLE);
            activitySettingsBinding.rlSavingData.setVisibility(View.VISIBLE);
            activitySettingsBinding.txtDeviceIdentity.setVisibility(View.VISIBLE);
            activitySettingsBinding.txtTempScale.setVisibility(View.VISIBLE);
            activitySettingsBinding.btnCalibrateNow.setVisibility(View.VISIBLE);
        } else {
            activitySettingsBinding.temperatureSpinner.setVisibility(View.GONE);
            activitySettingsBinding.dataSwitch.setVisibility(View.GONE);
            activitySettingsBinding.etDeviceIdentity.setVisibility(View.GONE);
            activitySettingsBinding.rlSavingData.setVisibility(View.GONE);
            activitySettingsBinding.txtDeviceIdentity.setVisibility(View.GONE);
            activitySettingsBinding.txtTempScale.setVisibility(View.GONE);
            activitySettingsBinding.btnCalibrateNow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a changed function relaunches: createBackStack gets the home screen for the newly
        // stored value, and super.onBackPressed then finishes this screen. With no change, back
        // only finishes this screen.
        if (mPos != selectedPosition) {
            if (PreferenceUtil.getPrefAppFunction(Settings.this).equals("Chef")) {
                ActivityUtils.createBackStack(Settings.this, new Intent(Settings.this, MainActivity.class));
            } else {
                ActivityUtils.createBackStack(Settings.this, new Intent(Settings.this, SousChefActivity.class));
            }
        }
        super.onBackPressed();
    }

    /**
     * Get the headphones observer to set or reset boolean value
     */
    class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // state 1 means plugged in; 0 and any other value count as unplugged.
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 0:
                        connectedHeadphones = false;
                        break;
                    case 1:
                        connectedHeadphones = true;
                        break;
                    default:
                        connectedHeadphones = false;
                }

                int hasMicrophone = intent.getIntExtra("microphone", 0);
                switch (hasMicrophone) {
                    case 0:
                        break;
                    case 1:
                        break;
                    default:
                }
                // On plug-in, any open dialogHeadSet is dismissed. If isHiCalAvailable or
                // isLoCalAvailable returns false, showAlertDialog(2) runs at once, the same call
                // the calibrate button makes.
                if (connectedHeadphones) {
                    if (dialogHeadSet != null) {
                        dialogHeadSet.dismiss();
                    }
                    if (!isHiCalAvailable() || !isLoCalAvailable()) {
                        showAlertDialog(2);
                    }
                } else {
                    // On unplug, a running tone is stopped. PlayingThread.stop clears its flag and
                    // thread, and the worker loop ends after its current one-second write, then
                    // stops and releases its track.
                    if (playingThread != null) {
                        playingThread.stop();
                    }
                }
            }
        }
    }
}
