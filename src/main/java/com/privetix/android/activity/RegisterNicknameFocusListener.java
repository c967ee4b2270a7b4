/*
 * Focus listener that validates the nickname field. On losing focus, a non-blank trimmed nickname
 * longer than 8 characters gets the error background and message. Any other non-blank nickname is
 * passed to checkNickname. Gaining focus clears the error state.
 */
package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.privetix.android.R;

class RegisterNicknameFocusListener
  implements View.OnFocusChangeListener
{
  final RegisterActivity activity;

  RegisterNicknameFocusListener(RegisterActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
    {
      String nickname = this.activity.nicknameInput.getText().toString().trim();
      if (!TextUtils.isEmpty(nickname)) {
        // For example, "abcdefghi" (9 characters) shows the length error and skips checkNickname,
        // while "abcdefgh" is checked.
        if (nickname.length() > 8)
        {
          this.activity.nicknameInput.setBackgroundResource(R.drawable.bg_input_error);
          this.activity.nicknameError.setText(this.activity.getString(R.string.register_nickname_length));
          this.activity.nicknameError.setVisibility(View.VISIBLE);
        }
        else
        {
          this.activity.checkNickname(nickname);
        }
      }
    }
    else
    {
      this.activity.nicknameInput.setBackgroundResource(R.drawable.bg_input_normal);
      this.activity.nicknameError.setText("");
      this.activity.nicknameError.setVisibility(View.GONE);
    }
  }
}
