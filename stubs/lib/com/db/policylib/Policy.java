// Stand-in for the policylib library (com.db.policylib), which no registry here serves.
package com.db.policylib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The agreement dialog shown before the app is used, and the permission check.
 */
public class Policy {
    private static final String USER_RULE = "《用户协议》";
    private static final String PRIVATE_RULE = "《隐私政策》";
    private static Policy instance;

    /** Answer of the agreement dialog. */
    public interface RuleListener {
        void rule(boolean allow);
    }

    /** Clicks on the two agreement links, and the cancel of the permission settings dialog. */
    public interface PolicyClick {
        void oneClick();

        void twoClick();

        void policyCancelClick(int msg);
    }

    public static Policy getInstance() {
        if (instance == null) {
            instance = new Policy();
        }
        return instance;
    }

    /**
     * Shows title and text; 《用户协议》 and 《隐私政策》 in text become links in linkColor that call the
     * activity's PolicyClick. 同意 and 不同意 answer rule(true) and rule(false).
     */
    public void showRuleDialog(final Activity activity, String title, String text, int linkColor, final RuleListener listener) {
        final int color = activity.getResources().getColor(linkColor);
        SpannableString message = new SpannableString(text);
        addLinks(message, text, USER_RULE, color, activity, true);
        addLinks(message, text, PRIVATE_RULE, color, activity, false);
        TextView textView = new TextView(activity);
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, 0);
        textView.setText(message);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(textView)
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.rule(true);
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.rule(false);
                    }
                })
                .show();
    }

    private void addLinks(SpannableString message, String text, String link, final int color,
                          final Activity activity, final boolean first) {
        for (int start = text.indexOf(link); start >= 0; start = text.indexOf(link, start + link.length())) {
            message.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (first) {
                        ((PolicyClick) activity).oneClick();
                    } else {
                        ((PolicyClick) activity).twoClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
