package com.melrelix.live.store.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.common.util.ResourceUtil;

/**
 * Tells that the user's points are too few for the theme: the points it costs and those the
 * user has.
 */
public class ConsumeFailDialog extends Dialog {

    public ConsumeFailDialog(Context context, int theme, String themeId) {
        super(context, theme);
        View view = View.inflate(context, ResourceUtil.getResId(context, "layout", "nq_consume_fail_dialog"), null);
        ((TextView) view.findViewById(ResourceUtil.getResId(context, "id", "current_point"))).setText(
                ResourceUtil.getString(context, "nq_current_points",
                        PrefsHelper.getInstance(context).getIntValue("user_points")));
        view.findViewById(ResourceUtil.getResId(context, "id", "ok")).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setCanceledOnTouchOutside(true);
    }
}
