/*
 * Shows a settings screen with a stable-mode switch and a card that asks the system to exempt this
 * app from battery optimization. The switch reads and writes the integer preference
 * "stable_mode_key" in the default shared preferences, where 1 means on, 0 off, and -1 (key
 * missing) off. The card opens the system exemption dialog only while no exemption has been
 * granted. The status text is refreshed in onResume, so it shows the new state after the user
 * returns from that dialog.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.preference.PreferenceManager;

public class StableModeActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EdgeToEdge.enable(this);

        setContentView(R.layout.activity_stable_mode);
        // Pads the root view by the system bar insets, because edge-to-edge drawing would
        // otherwise put content under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        // -1 stands for "never saved"; it stays -1 when the key is absent.
        int nEnableStable = -1;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if(pref != null) {
            nEnableStable = pref.getInt("stable_mode_key", -1);
        }

        // Switch
        Switch switchStable = findViewById(R.id.switch_stable);
        if(switchStable != null) {
            // A missing key (-1) and an explicit 0 both show as off, so only a saved 1 turns the
            // switch on.
            if(nEnableStable == -1 || nEnableStable == 0) {
                switchStable.setChecked(false);
            } else {
                switchStable.setChecked(true);
            }
            switchStable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Context context = getApplicationContext();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    if(prefs != null) {
                        SharedPreferences.Editor edit = prefs.edit();
                        // Saved as an int rather than a boolean, matching the getInt read above;
                        // apply() writes asynchronously.
                        edit.putInt("stable_mode_key", (isChecked ? 1 : 0));
                        edit.apply();
                    }
                }
            });
        }

        // Battery Optimization
        CardView cardBat = findViewById(R.id.myCardView1);
        cardBat.setOnClickListener(v -> {
            PowerManager powerMan = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Already exempt apps skip the dialog, so a tap does nothing once permission is
            // granted.
            if(!powerMan.isIgnoringBatteryOptimizations(getPackageName())) {
                Intent iBat = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                // The request action needs a "package:" URI that names this app.
                iBat.setData(Uri.parse("package:" + getPackageName()));
                startActivity(iBat);
            }
        });

        View button = findViewById(R.id.button_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on every return to the screen, picking up a permission change
        // made in the system dialog.
        updateAllowedText();
    }

    private void updateAllowedText() {
        TextView allowedTextview = findViewById(R.id.textView_state1);
        PowerManager powerMan = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if(!powerMan.isIgnoringBatteryOptimizations(getPackageName())) {
            allowedTextview.setText( getString(R.string.stable_settings_notallowed) );
        } else {
            allowedTextview.setText( getString(R.string.stable_settings_allowed) );
        }
    }
}
