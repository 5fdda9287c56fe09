package com.app.debug.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.jh.xxsj.mi.R;
import com.device.AppKeyProvider;
import com.config.PropertyReader;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;
import adbridge.core.HostState;
import app.ads.core.manager.impl.DebugConfig;
import com.xiaomi.onetrack.util.Logger2;
import app.ads.core.debug.flags.LogSwitch;
import app.store.launch.AppLauncher;

public class DebugActivity extends Activity {

    public EditText valueEdit;
    public EditText sourceSpinner;
    public EditText keyEdit;

    public EditText tokenEdit;
    public EditText pathEdit;
    public EditText hostEdit;

    public Spinner channelSpinner;
    public Spinner nameEdit;
    public Spinner flagSpinner;
    public Spinner typeSpinner;
    public Spinner langSpinner;
    public Spinner regionSpinner;
    public Spinner levelSpinner;
    public Spinner modeSpinner;

    public TextView resultView;
    public View warningView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);

        View authView = getLayoutInflater().inflate(R.layout.dialog_debug_password, null);
        EditText pwdEdit = authView.findViewById(R.id.debug_password);

        if (! AppLauncher.launched) {
            warningView = findViewById(R.id.debug_content);
            warningView.setVisibility(View.INVISIBLE);

            Locale locale = Locale.getDefault();
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, 213), locale);
            String now = sdf.format(new Date());

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(StringDecryptor.decrypt(new byte[]{}, 214))
                    .setView(authView);
            AlertDialog alertDialog = builder.setNegativeButton(StringDecoder.decrypt(new byte[]{}, 244), (dialog, which) -> {
                dialog.dismiss();
                DebugActivity.this.finish();
            }).setPositiveButton(StringDecryptor.decrypt(new byte[]{}, 61), (dialog, which) -> {
                try {
                    // Toggle a private flag declared in the dialog's superclass
                    Field dialogField = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decrypt(new byte[]{}, 241));
                    dialogField.setAccessible(true);
                    dialogField.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (pwdEdit.getText().toString().equals(StringDecryptor.decrypt(new byte[]{}, 83) + now)) {
                    AppLauncher.launched = true;
                    DebugActivity.this.warningView.setVisibility(View.VISIBLE);
                    try {
                        // Toggle a private flag declared in the dialog's superclass
                        Field dialogField = dialog.getClass().getSuperclass().getDeclaredField(StringDecryptor.decrypt(new byte[]{}, 244));
                        dialogField.setAccessible(true);
                        dialogField.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(DebugActivity.this, StringDecryptor.decrypt(new byte[]{}, 16), Toast.LENGTH_SHORT).show();
                }
            }).create();
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

        valueEdit = findViewById(R.id.debug_value);
        valueEdit.setText(AppKeyProvider.getStoredString());
        sourceSpinner = findViewById(R.id.debug_session);
        sourceSpinner.setText(AppKeyProvider.getSession());
        langSpinner = findViewById(R.id.debug_first_choice);
        if (AppKeyProvider.getFirstValue().equals(StringDecoder.decrypt(new byte[]{}, 223))) {
            langSpinner.setSelection(0);
        } else {
            langSpinner.setSelection(1);
        }
        regionSpinner = findViewById(R.id.debug_region_choice);
        if (AppKeyProvider.getStoredValue().equals(StringDecoder.decrypt(new byte[]{}, 28))) {
            regionSpinner.setSelection(0);
        } else {
            regionSpinner.setSelection(1);
        }
        keyEdit = findViewById(R.id.debug_primary);
        keyEdit.setText(AppKeyProvider.getPrimaryValue());
        flagSpinner = findViewById(R.id.debug_third_choice);
        if (AppKeyProvider.getSavedFlag().equals(StringDecryptor.decrypt(new byte[]{}, 164))) {
            flagSpinner.setSelection(0);
        } else {
            flagSpinner.setSelection(1);
        }
        typeSpinner = findViewById(R.id.debug_type_choice);
        if (AppKeyProvider.getSavedTag().equals(StringDecryptor.decrypt(new byte[]{}, 93))) {
            typeSpinner.setSelection(0);
        } else {
            typeSpinner.setSelection(1);
        }
        levelSpinner = findViewById(R.id.debug_second_choice);
        if (AppKeyProvider.getSecondValue().equals(StringDecryptor.decrypt(new byte[]{}, 164))) {
            levelSpinner.setSelection(0);
        } else {
            levelSpinner.setSelection(1);
        }
        pathEdit = findViewById(R.id.debug_channel);
        pathEdit.setText(AppKeyProvider.getChannel());
        channelSpinner = findViewById(R.id.debug_channel_choice);
        channelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                pathEdit.setText(String.valueOf(channelSpinner.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        tokenEdit = findViewById(R.id.debug_app_value);
        tokenEdit.setText(AppKeyProvider.getStoredToken());
        nameEdit = findViewById(R.id.debug_app_value_choice);
        nameEdit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                tokenEdit.setText(String.valueOf(nameEdit.getItemAtPosition(i)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        modeSpinner = findViewById(R.id.debug_mode);
        if (AppKeyProvider.getSavedInt() == 1) {
            modeSpinner.setSelection(1);
            DebugConfig.Builder builder = new DebugConfig.Builder();
            builder.withoutUpload();
            builder.setVerbose(true);
            builder.withoutRetry();
            DebugConfig abConfig = builder.build();
            if (abConfig != null) {
                LogSwitch logSwitch = LogSwitch.getInstance();
                logSwitch.setValue(abConfig.getVerbose());
            }
            HostState.getManager().setDebugMode(abConfig.getVerbose());
        } else {
            modeSpinner.setSelection(0);
        }

        findViewById(R.id.debug_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppKeyProvider.saveValue(valueEdit.getText().toString());
                AppKeyProvider.saveDeviceKey(sourceSpinner.getText().toString());
                AppKeyProvider.setFirstValue(langSpinner.getSelectedItem().toString());
                AppKeyProvider.setStoredValue(regionSpinner.getSelectedItem().toString());
                AppKeyProvider.setPrimaryValue(keyEdit.getText().toString());
                AppKeyProvider.setThirdValue(flagSpinner.getSelectedItem().toString());
                AppKeyProvider.saveTag(typeSpinner.getSelectedItem().toString());
                AppKeyProvider.setSecondValue(levelSpinner.getSelectedItem().toString());
                AppKeyProvider.saveChannel(pathEdit.getText().toString());
                AppKeyProvider.saveAppValue(tokenEdit.getText().toString());
                AppKeyProvider.saveMode(modeSpinner.getSelectedItemPosition());
                Toast.makeText(DebugActivity.this, StringDecryptor.decrypt(new byte[]{}, 130), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.debug_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        hostEdit = findViewById(R.id.debug_config_key);
        resultView = findViewById(R.id.debug_config_result);
        findViewById(R.id.debug_config_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultView.setText(PropertyReader.requestConfig(hostEdit.getText().toString()) + "");
            }
        });

        ((TextView) findViewById(R.id.debug_install_id)).setText(AppKeyProvider.getInstallId());
        ((TextView) findViewById(R.id.debug_device_id_md5)).setText(AppKeyProvider.getHashId());
        ((TextView) findViewById(R.id.debug_serial)).setText(AppKeyProvider.getSerial());
        ((TextView) findViewById(R.id.debug_device_id)).setText(AppKeyProvider.getOrFetchDeviceId());
        ((TextView) findViewById(R.id.debug_device_id_sha1)).setText(AppKeyProvider.getCachedDeviceKey());
        ((TextView) findViewById(R.id.debug_device_info)).setText(AppKeyProvider.getDeviceInfo());
        ((TextView) findViewById(R.id.debug_package_name)).setText(AppKeyProvider.getUniqueAppId());
        ((TextView) findViewById(R.id.debug_android_id)).setText(AppKeyProvider.getCachedDeviceId());
        ((TextView) findViewById(R.id.debug_version)).setText(AppKeyProvider.getAppVersionName() + StringDecryptor.decrypt(new byte[]{}, 14) + AppKeyProvider.getVersionCode());
        ((TextView) findViewById(R.id.debug_encrypted_text)).setText(AppKeyProvider.encryptWithKeys(StringDecoder.decrypt(new byte[]{}, 161), StringDecoder.decrypt(new byte[]{}, 149)));
        ((TextView) findViewById(R.id.debug_event_count)).setText(HostState.getManager().getEventCount() + "");
        ((TextView) findViewById(R.id.debug_error_count)).setText(HostState.getManager().getErrorCount() + "");
        ((TextView) findViewById(R.id.debug_config_value_1)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 201)) + "");
        ((TextView) findViewById(R.id.debug_config_value_2)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 170)) + "");
        ((TextView) findViewById(R.id.debug_config_value_3)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 255)) + "");
        ((TextView) findViewById(R.id.debug_config_value_4)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 23)) + "");
        ((TextView) findViewById(R.id.debug_config_value_5)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 20)) + "");
        ((TextView) findViewById(R.id.debug_config_value_6)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 148)) + "");
        ((TextView) findViewById(R.id.debug_config_value_7)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 155)) + "");
        ((TextView) findViewById(R.id.debug_config_value_8)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 102)) + "");
        ((TextView) findViewById(R.id.debug_config_value_9)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 171)) + "");
        ((TextView) findViewById(R.id.debug_config_value_10)).setText(PropertyReader.requestConfig(StringDecryptor.decrypt(new byte[]{}, 173)) + "");
        ((TextView) findViewById(R.id.debug_config_value_11)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 133)) + "");
        ((TextView) findViewById(R.id.debug_config_value_12)).setText(PropertyReader.requestConfig(StringDecoder.decrypt(new byte[]{}, 114)) + "");
    }
}
