/*
 * Shows an update prompt laid out from update_dialog_layout, with a title, content text, a hint
 * line and two buttons. The dialog is built and shown by its constructor, and callers then fill in
 * texts and button listeners through the setters. The cancel button dismisses the dialog until
 * setNegativeButton replaces its listener.
 */
package com.milarix.launcherframework.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.milarix.launcherframework.R;

public class UpdateDialog extends Dialog {
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private Button positiveButton;
    private Button negativeButton;
    private TextView pleaseUpdateText;

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // Showing here runs onCreate before the constructor returns, so the view fields are bound
        // when the setters are called.
        super.show();
    }

    @Override
    public void show() {
        // Skips a second show while the dialog is already visible.
        if (!isShowing()) {
            super.show();
        }
    }

    public void setContent(String content) {
        // Empty or null content leaves the previous text untouched.
        if (!TextUtils.isEmpty(content)) {
            contentText.setText(content);
        }
    }

    public void setTitleText(String title) {
        // A non-empty title also shows the hint line; an empty or null one clears the title and
        // removes the hint from the layout with GONE.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
            pleaseUpdateText.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("");
            pleaseUpdateText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_dialog_layout);

        positiveButton = (Button) findViewById(R.id.lq_commonui_dialog_button_ok);
        negativeButton = (Button) findViewById(R.id.lq_commonui_dialog_button_cancel);
        pleaseUpdateText = (TextView) findViewById(R.id.updatedialog_pleaseupdate);
        titleText = (TextView) findViewById(R.id.lq_commonui_dialog_title_text);
        contentText = (TextView) findViewById(R.id.lq_commonui_dialog_content);

        // Default cancel action is to dismiss; setNegativeButton replaces this listener, so a
        // custom listener must dismiss on its own if needed.
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    public void setPositiveButton(int mPositivetiveButtonId, PositiveClickListener mOnPositiveClickListener) {
        // Resolves the string resource with the constructor's context, then sets text and
        // listener.
        setPositiveButton(context.getString(mPositivetiveButtonId), mOnPositiveClickListener);
    }

    public void setPositiveButton(String mPositivetiveButtonText, PositiveClickListener mOnPositiveClickListener) {
        // Does nothing while the button is not yet bound.
        if (positiveButton != null) {
            positiveButton.setText(mPositivetiveButtonText);
            positiveButton.setOnClickListener(mOnPositiveClickListener);
        }
    }

    public void setNegativeButton(int mNegativeButtonTextId, NegativeClickListener mOnNegativeClickListener) {
        setNegativeButton(context.getString(mNegativeButtonTextId), mOnNegativeClickListener);
    }

    public void setNegativeButton(String mNegativeButtonText, NegativeClickListener mOnNegativeClickListener) {
        if (negativeButton != null) {
            negativeButton.setText(mNegativeButtonText);
            negativeButton.setOnClickListener(mOnNegativeClickListener);
        }
    }

    /**
     * Marker subtypes of View.OnClickListener that keep positive and negative handlers apart in
     * the setters' signatures.
     */
    public interface PositiveClickListener extends View.OnClickListener {

    }

    public interface NegativeClickListener extends View.OnClickListener {

    }
}
