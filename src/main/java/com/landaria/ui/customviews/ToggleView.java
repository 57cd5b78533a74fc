package com.landaria.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.landaria.ui.fonts.HFonts;

/**
 * A label and a switch; moving the switch by hand calls the callback given to setup.
 */
public class ToggleView
        extends LinearLayout
{
    private final TextView                          mLabel;
    private final Switch                            mSwitch;
    private ToggleViewWithExtrasCallback<?>         mCallback;
    /**
     * True only while setState moves the switch, so the listener tells programmatic moves from the
     * user's.
     */
    private boolean                                 mSilent;

    public ToggleView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);

        mLabel  = new TextView(context);
        mSwitch = new Switch(context);
        // Zero width with weight 1 gives the label the remaining room and leaves the switch at its
        // own width.
        addView(mLabel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mSwitch);

        // Fires for programmatic moves as well, because setChecked calls it synchronously. The
        // silent flag and the null check keep those moves from reaching the callback.
        mSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (!mSilent && mCallback != null)
                mCallback.onToggle(this, isChecked);
        });
    }

    /**
     * @param font a config font name for the label (see HFonts), or null for the default
     */
    public void setup(String label, boolean state, String font, ToggleViewWithExtrasCallback<?> callback)
    {
        mLabel.setText(label);
        HFonts.setFont(mLabel, font);
        // The state is set silently, so neither the earlier callback nor the new one hears it.
        setState(state);
        mCallback = callback;
    }

    /**
     * Moves the switch without calling back.
     */
    public void setState(boolean state)
    {
        // The flag works only because setChecked notifies the listener within this call. Call it
        // on the UI thread.
        mSilent = true;
        mSwitch.setChecked(state);
        mSilent = false;
    }

    public void setToggleEnableState(boolean enabled)
    {
        // Stops the user from moving the switch; setState can still move it.
        mSwitch.setEnabled(enabled);
    }

    /**
     * Hands a toggle on to its listener together with the item and position it was set up for.
     */
    public static class ToggleViewWithExtrasCallback<T>
    {
        private final OnToggleViewWithExtrasListener<T> mListener;
        private final T                                 mItem;
        /**
         * The position given at setup; it stays the same until the view is set up again.
         */
        private final int                               mPosition;

        public ToggleViewWithExtrasCallback(OnToggleViewWithExtrasListener<T> listener, T item, int position)
        {
            mListener = listener;
            mItem     = item;
            mPosition = position;
        }

        /**
         * Package-private, so only ToggleView's listener fires it.
         */
        void onToggle(ToggleView view, boolean isChecked)
        {
            mListener.onToggleViewWithExtrasListener(view, mItem, mPosition, isChecked);
        }

        public interface OnToggleViewWithExtrasListener<T>
        {
            void onToggleViewWithExtrasListener(ToggleView view, T item, int position, boolean isChecked);
        }
    }
}
