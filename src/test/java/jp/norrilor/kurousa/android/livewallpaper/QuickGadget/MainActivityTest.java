/*
 * Drives MainActivity under Robolectric, which gives each test fresh preferences. It checks the
 * first launch's jump to StableModeActivity, the button labels, the two link texts, the consent
 * status, the set-wallpaper intent and the customize button's ad-or-alert flow. The first test
 * stores nothing and expects StableModeActivity to start. The others go through launch, which
 * stores stable_mode_key = 0 first. That launch starts nothing, so getNextStartedActivity returns
 * the intent from the button press under test.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Button;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        // commit writes at once, so the value is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("stable_mode_key", 0).commit();
        return Robolectric.setupActivity(MainActivity.class);
    }

    private static String link(TextView view) {
        // Takes the first URLSpan in the whole text; an index error follows if the text carries
        // none.
        return ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class)[0].getURL();
    }

    @Test
    public void firstLaunchOpensStableModeAndShowsButtonsLinksAndConsent() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // No stable_mode_key is stored yet, so launching sends the user on to StableModeActivity.
        assertEquals(StableModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(activity.getString(R.string.settings_setwallpaper), ((Button) activity.findViewById(R.id.button_setwp)).getText().toString());
        assertEquals(activity.getString(R.string.settings_customize), ((Button) activity.findViewById(R.id.button_customize)).getText().toString());
        TextView website = activity.findViewById(R.id.textView_Website);
        TextView privacy = activity.findViewById(R.id.textView_Privacy);
        assertEquals("Check Other Apps", website.getText().toString());
        assertTrue(link(website).startsWith("https://play.google.com/"));
        assertEquals("Privacy Policy", privacy.getText().toString());
        assertEquals("http://apps.example/Android/Privacy/", link(privacy));
        // the consent form was shown through ShowGDPRMessage
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, activity.getConsentStatus());
    }

    @Test
    public void setWallpaperAsksForThisLiveWallpaper() {
        MainActivity activity = launch();
        activity.findViewById(R.id.button_setwp).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        // The extra must name this app's own wallpaper service, so the system picker preselects
        // it.
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void customizeShowsAdOnEvenPressesAndFallsBackToAlert() {
        MainActivity activity = launch();
        // Cleared so that only log lines from this press are searched.
        ShadowLog.clear();

        activity.findViewById(R.id.button_customize).performClick();
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.equals("The ad was shown.")));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MySettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Reading with a default of true proves the extra is present and false.
        assertFalse(settings.getBooleanExtra("purchased", true));

        ShadowLog.clear();
        activity.findViewById(R.id.button_customize).performClick();
        // The second press logs nothing under the tag but still opens the settings.
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
        assertEquals(MySettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the next ad is still loading: the alert's OK opens the settings
        activity.findViewById(R.id.button_customize).performClick();
        // The third press starts nothing until the alert is answered.
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith(activity.getString(R.string.alert_failed_show_ad)));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK click queued on the main looper before checking for the started
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MySettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
