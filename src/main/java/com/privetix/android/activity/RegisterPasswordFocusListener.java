/*
 * Focus listener that checks the password field's length when it loses focus, and clears any error
 * when it gains focus.
 */
package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.privetix.android.R;

class RegisterPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterPasswordFocusListener(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
    {
      String password = this.activity.passwordInput.getText().toString().trim();
      // A blank field raises no error. Otherwise the trimmed length must be 6 to 32 inclusive, so
      // 5 or 33 characters show the error. A valid password leaves the field as it is, with no
      // further check.
      if ((!TextUtils.isEmpty(password)) && ((password.length() < 6) || (password.length() > 32)))
      {
        this.activity.passwordInput.setBackgroundResource(R.drawable.bg_input_error);
        this.activity.passwordError.setText(this.activity.getString(R.string.register_password_length));
        this.activity.passwordError.setVisibility(View.VISIBLE);
      }
    }
    else
    {
      this.activity.passwordInput.setBackgroundResource(R.drawable.bg_input_normal);
      this.activity.passwordError.setText("");
      this.activity.passwordError.setVisibility(View.GONE);
    }
  }
}
