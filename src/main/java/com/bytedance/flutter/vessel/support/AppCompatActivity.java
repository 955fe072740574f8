/*
 * Subclasses the AndroidX AppCompatActivity unchanged, so it can be referenced from this package.
 */
package com.bytedance.flutter.vessel.support;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {


}
