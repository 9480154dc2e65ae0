/*
 * An AppCompatActivity subclass that declares no members, so every behaviour is inherited.
 */
package com.mobile.androidapprecharge;

import androidx.appcompat.app.AppCompatActivity;

public class DistributorList extends AppCompatActivity {
}
