// Stand-in for EasyPermissions (pub.devrel.easypermissions) in the form policylib builds on; the served
// pub.devrel:easypermissions lacks the PermissionPolicy calls.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.db.policylib.PermissionPolicy;
import com.db.policylib.Policy;

import java.util.List;

/**
 * Tells the user which permissions are refused for good and offers the app's system settings.
 */
public class AppSettingsDialog {
    private final Activity activity;

    private AppSettingsDialog(Activity activity) {
        this.activity = activity;
    }

    public static class Builder {
        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(activity);
        }
    }

    /**
     * 去设置 opens the settings for a result of requestCode; 取消 calls the host's
     * PolicyClick.policyCancelClick(requestCode).
     */
    public void show(final int requestCode, List<PermissionPolicy> policies, final Activity host) {
        StringBuilder message = new StringBuilder("以下权限已被禁止，请到应用设置中开启：");
        for (PermissionPolicy policy : policies) {
            message.append('\n').append(policy.getTitle()).append("：").append(policy.getDes());
        }
        new AlertDialog.Builder(activity)
                .setTitle("权限设置")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", host.getPackageName(), null));
                        host.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof Policy.PolicyClick) {
                            ((Policy.PolicyClick) host).policyCancelClick(requestCode);
                        }
                    }
                })
                .show();
    }
}
