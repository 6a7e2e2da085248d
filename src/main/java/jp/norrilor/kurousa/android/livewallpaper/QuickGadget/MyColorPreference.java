/*
 * A preference row whose widget area shows a color swatch. The color lives in mColor and is
 * painted onto the swatch each time the row is bound. forceSetColor stores a new color and calls
 * notifyChanged, which makes the list rebind the row and repaint the swatch.
 */
package jp.norrilor.kurousa.android.livewallpaper.QuickGadget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

/**
 * A {@link Preference} that shows a color sample
 */
public class MyColorPreference extends Preference {
    private TextView mView = null;
    /**
     * Starts as white until forceSetColor is called; this class does not persist it.
     */
    private int mColor = Color.WHITE;

    public MyColorPreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.color_pref);
    }

    public MyColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.color_pref);
    }

    public MyColorPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.color_pref);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder){
        super.onBindViewHolder(holder);
        // The swatch comes from the widget layout set by every constructor; the null check covers
        // a layout without textView_color.
        mView = (TextView)holder.findViewById(R.id.textView_color);
        if (mView != null) {
            mView.setBackgroundColor(mColor);
        }
    }

    // 色変更が必要なタイミングで呼ばれるメソッド
    public void forceSetColor(int color){
        mColor = color;
        notifyChanged();
    }
}
