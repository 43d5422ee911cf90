/*
 * Gates entry to the app on agreement to the policy and on a storage permission. onCreate shows
 * the policy library's rule dialog with the summary text, and rule() receives the choice.
 * Declining shows a toast and finishes after three seconds. Agreeing checks whether
 * write-external-storage is already held, then either goes straight to MainActivity or requests it
 * through EasyPermissions. The two link callbacks open RuleActivity on a bundled HTML page; denial
 * callbacks re-enter getPermission, and a permanent denial opens the app-settings dialog instead.
 */
package com.easy.ifoodapp;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.db.policylib.PermissionPolicy;
import com.db.policylib.Policy;
import com.easy.ifoodapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PrivacyActivity extends AppCompatActivity implements Policy.RuleListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks, Policy.PolicyClick {

    /**
     * The same request code ties together the permission request, result routing, the
     * settings-dialog return and the AfterPermissionGranted rerun.
     */
    private static final int RC_STORAGE_PHONE_PERM = 125;
    /**
     * Holds only the write-external-storage permission; this is what getPermission checks and
     * requests.
     */
    private static final String[] STORAGE_AND_PHONE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private String text = "欢迎使用轻松一品！我们将通过轻松一品《用户协议》和《隐私政策》帮助您了解我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利。\n\n" +
            "• 为了向您提供图片文件生成存储、头像上传、用户注册等功能服务，我们需要使用您的一些存储权限、音视频录制权限、相机权限、获取设备信息、获取位置等权限及信息。\n" +
            "• 您可以在个人中心修改、更正您的信息，也可以自己注销账户。\n" +
            "• 我们会采用业界领先的安全技术保护好您的个人信息。\n\n" +
            "您可以通过阅读完整版用户隐私政策，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
            "如您同意，请点击“同意”开始接受我们的服务。";

    /**
     * Permission descriptions passed to the request and to the settings dialog. Set in
     * showBeforePolicyDialog, so null until the user agrees.
     */
    private List<PermissionPolicy> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        initRule();
    }

    /**
     * 初始化隐私政策
     */
    private void initRule() {
        Policy.getInstance().showRuleDialog(this, "用户协议和隐私政策概要", text,R.color.link, this);

    }

    @Override
    public void rule(boolean allow) {
        if (allow) {
            showBeforePolicyDialog();
        } else {
            // 如果拒绝，提示后关闭页面
            ToastUtil.showLongToast("很抱歉，我们无法在不经过您的授权下为您提供服务！如需服务，请重启应用并同意协议");
            // The three-second delay lets the long toast show before the activity closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        }
    }

    @Override
    public void oneClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        // oneClick passes privateRule false with the user-agreement page; twoClick passes true
        // with the privacy page.
        intent.putExtra("privateRule", false);
        intent.putExtra("url","file:////android_asset/userRule.html");
        startActivity(intent);
    }

    @Override
    public void twoClick() {
        Intent intent = new Intent(this, RuleActivity.class);
        intent.putExtra("privateRule", true);
        intent.putExtra("url","file:////android_asset/privateRule.html");
        startActivity(intent);
    }

    /**
     * Finishing after starting MainActivity keeps this screen off the back stack.
     */
    private void initView() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The listed entry describes read-storage, but whether it is added depends on write-storage
     * being held. If write-storage is held, the list stays empty and the user goes straight in.
     */
    private void showBeforePolicyDialog() {
        list = new ArrayList<>();
        PermissionPolicy permissionPolicy = new PermissionPolicy();
        permissionPolicy.setPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionPolicy.setTitle("存储权限");
        permissionPolicy.setDes("缓存图片和视频，降低流量消耗。");
        permissionPolicy.setIcon(R.mipmap.icon_storage);
        permissionPolicy.setRequest(true);
        if (!Policy.getInstance()
                .hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            list.add(permissionPolicy);
        if (list.size() == 0) {
            initView();
        } else {
            getPermission();
        }
    }

    /**
     * AfterPermissionGranted makes EasyPermissions call this again once the permissions for
     * RC_STORAGE_PHONE_PERM are granted. That second call passes the check and enters the app.
     */
    @AfterPermissionGranted(RC_STORAGE_PHONE_PERM)
    public void getPermission() {
        if (EasyPermissions.hasPermissions(this, STORAGE_AND_PHONE)) {
            initView();
        } else {
            EasyPermissions.requestPermissions(this,
                    "权限", RC_STORAGE_PHONE_PERM, list, STORAGE_AND_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_STORAGE_PHONE_PERM) {
            // Only this request code is forwarded, so EasyPermissions dispatches it to the
            // granted, denied and rationale callbacks.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen rechecks, since the user may have granted the
        // permission there.
        if (requestCode == RC_STORAGE_PHONE_PERM) {
            getPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // After a permanent denial the settings dialog is shown; otherwise the request is simply
        // repeated through getPermission.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show(requestCode, list, this);
        } else {
            getPermission();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        showToast("必要的权限被禁止，无法正常使用");
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void policyCancelClick(int msg) {
        showToast("必要的授权权限被禁止，无法正常使用");
    }
}
