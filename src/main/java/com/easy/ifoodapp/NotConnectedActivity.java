/*
 * Displays the activity_notconnected layout as a static screen, with no logic beyond inflating
 * that layout.
 */
package com.easy.ifoodapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class NotConnectedActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notconnected);
    }
}
