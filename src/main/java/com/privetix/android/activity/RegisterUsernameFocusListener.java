/*
 * Focus listener for the username field, which takes an email address. On losing focus, a
 * non-blank trimmed value that fails InputValidator.isValidEmail shows the error background and
 * message, while a valid one goes to checkEmail. Gaining focus resets the field to its normal
 * look.
 */
package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.privetix.android.R;
import com.privetix.android.util.InputValidator;

class RegisterUsernameFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterUsernameFocusListener(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
    {
      String username = this.activity.usernameInput.getText().toString().trim();
      // A blank field is skipped, so leaving it empty shows no error.
      if (!TextUtils.isEmpty(username)) {
        if (!InputValidator.isValidEmail(username))
        {
          this.activity.usernameInput.setBackgroundResource(R.drawable.bg_input_error);
          this.activity.usernameError.setText(this.activity.getString(R.string.register_email_invalid));
          this.activity.usernameError.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.checkEmail(username);
        }
      }
    }
    else
    {
      this.activity.usernameInput.setBackgroundResource(R.drawable.bg_input_normal);
      this.activity.usernameError.setText("");
      this.activity.usernameError.setVisibility(View.GONE);
    }
  }
}
