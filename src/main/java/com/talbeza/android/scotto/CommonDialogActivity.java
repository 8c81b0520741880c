/*
 * Dialog-styled base activity that inflates the common_dialog layout in onCreate and offers
 * setters for its title, messages, three buttons, three images, list and one animation. Every view
 * field is looked up in onCreate, so the setters must be called after super.onCreate. Until then
 * they would dereference null fields. The back key first calls onCancelRequested and then closes
 * the activity normally.
 */
package com.talbeza.android.scotto;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CommonDialogActivity extends CommonActivity {
    public CommonDialogActivity() {
        super();
    }
    /**
     * Written by both setTitle and setTitleText.
     */
    private TextView titleView;

    /**
     * Same effect as setMessageText(getString(resId)).
     */
    public void setMessage(int resId) {
        messageView.setText(this.getString(resId));
    }

    private TextView messageView;

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        setPositiveButton(this.getString(resId), listener);
    }

    /**
     * Stops and drops any running animation first, so at most one runs; passing null only stops
     * the current one.
     */
    public void setAnimation(AnimationDrawable animation) {
        stopAnimation();
        this.animation = animation;
        if (this.animation != null) {
            this.animation.start();
        }
    }

    /**
     * Only its visibility is exposed through setSubMessageVisibility.
     */
    private TextView subMessageView;
    private Button positiveButton;
    private ImageView leftImage;
    private ImageView centerImage;
    private ImageView rightImage;
    private LinearLayout progressAnchor;
    private ListView listView;
    private GridView selectButtonGrid;

    public void setLeftImage(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    private Button negativeButton;
    private Button neutralButton;

    /**
     * The runnable is posted to the center image's queue and runs later on the UI thread, after
     * the new drawable is set; null means no callback.
     */
    public void setCenterImage(Drawable drawable, Runnable runnable) {
        centerImage.setImageDrawable(drawable);
        if (runnable != null) {
            this.centerImage.post(runnable);
        }
    }

    /**
     * Sets text and listener and makes the button visible in one call; setPositiveButtonVisibility
     * hides it again.
     */
    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveButton.setText(text);
        this.positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE, as do the other visibility setters.
     */
    public void setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        setNegativeButton(this.getString(resId), listener);
    }

    public void setRightImage(Drawable drawable) {
        rightImage.setImageDrawable(drawable);
    }

    /**
     * Same pattern as the positive button; the int overload resolves the string first.
     */
    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeButton.setText(text);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setOnClickListener(listener);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setSubMessageVisibility(int visibility) {
        subMessageView.setVisibility(visibility);
    }

    public void setNeutralButton(int resId, View.OnClickListener listener) {
        setNeutralButton(this.getString(resId), listener);
    }

    /**
     * Same pattern as the positive button; the int overload resolves the string first.
     */
    public void setNeutralButton(CharSequence text, View.OnClickListener listener) {
        this.neutralButton.setText(text);
        this.neutralButton.setVisibility(View.VISIBLE);
        this.neutralButton.setOnClickListener(listener);
    }

    public void setMessageText(String text) {
        messageView.setText(text);
    }

    public void setLeftImageResource(int resId) {
        leftImage.setImageResource(resId);
    }

    public void setLeftImageVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    /**
     * Changes only whether the button reacts to clicks; its enabled state and look stay as they
     * are.
     */
    public void setNegativeButtonClickable(boolean enabled) {
        negativeButton.setClickable(enabled);
    }

    public void setCenterImageResource(int resId) {
        centerImage.setImageResource(resId);
    }

    public void setCenterImageVisibility(int visibility) {
        centerImage.setVisibility(visibility);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    public void setListVisibility(int visibility) {
        listView.setVisibility(visibility);
    }

    public void setPositiveButtonVisibility(int visibility) {
        positiveButton.setVisibility(visibility);
    }

    public void setNegativeButtonVisibility(int visibility) {
        negativeButton.setVisibility(visibility);
    }

    /**
     * Takes a packed ARGB color value, not a color resource id.
     */
    public void setNegativeButtonTextColor(int color) {
        negativeButton.setTextColor(color);
    }

    public void setNeutralButtonVisibility(int visibility) {
        neutralButton.setVisibility(visibility);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        subMessageView = (TextView) findViewById(R.id.sub_message);
        positiveButton = (Button) findViewById(R.id.button_positive);
        negativeButton = (Button) findViewById(R.id.button_negative);
        neutralButton = (Button) findViewById(R.id.button_neutral);
        leftImage = (ImageView) findViewById(R.id.left_image);
        centerImage = (ImageView) findViewById(R.id.center_image);
        rightImage = (ImageView) findViewById(R.id.right_image);
        progressAnchor = (LinearLayout) findViewById(R.id.progress_anchor);
        listView = (ListView) findViewById(R.id.list);
        // All views come from common_dialog, so a subclass layout change must keep these ids.
        selectButtonGrid = (GridView) findViewById(R.id.cource_select_buttons);
    }

    /**
     * Does nothing when no animation is set, so repeated calls are harmless.
     */
    public void stopAnimation() {
        if (animation != null) {
            animation.stop();
            animation = null;
        }
    }

    private AnimationDrawable animation = null;

    /**
     * Called when the user cancels the dialog with the back key, before it closes.
     */
    protected void onCancelRequested() {
    }

    @Override
    public void onBackPressed() {
        // The hook runs before super.onBackPressed finishes the activity.
        onCancelRequested();
        super.onBackPressed();
    }

    @Override
    public void setTitle(int resId) {
        // Writes into the layout's own title view, because onCreate removes the window title bar.
        titleView.setText(this.getString(resId));
    }
}
