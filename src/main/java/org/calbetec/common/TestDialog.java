/*
 * Bare activity that only inflates the test_dialog layout; it holds no state and handles no input.
 */
package org.calbetec.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.calbetec.common.R;

public final class TestDialog extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_dialog);
  }
}
