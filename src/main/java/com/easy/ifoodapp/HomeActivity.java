/*
 * Home screen with four entry tiles. The activity is the one click listener for all four: onCreate
 * registers it on each tile, and onClick maps the clicked view's id to a screen class and starts
 * that screen with a plain explicit Intent.
 */
package com.easy.ifoodapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 首页：门店、食材、功效、会员入口
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.home_shop).setOnClickListener(this);
        findViewById(R.id.home_material).setOnClickListener(this);
        findViewById(R.id.home_effect).setOnClickListener(this);
        findViewById(R.id.home_member).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Class<?> target;
        if (v.getId() == R.id.home_shop) {
            target = CommonShopActivity.class;
        } else if (v.getId() == R.id.home_material) {
            target = MaterialActivity.class;
        } else if (v.getId() == R.id.home_effect) {
            target = EffectActivity.class;
        } else {
            target = MemberActivity.class;
        }
        startActivity(new Intent(this, target));
    }
}
