package com.privetix.android.activity;

import android.text.TextUtils;
import android.view.View;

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
        if (nickname.length() > 8)
        {
          this.activity.nicknameInput.setBackgroundResource(2130837824);
          this.activity.nicknameError.setText(this.activity.getString(2131492989));
          this.activity.nicknameError.setVisibility(0);
        }
        else
        {
          this.activity.checkNickname(nickname);
        }
      }
    }
    else
    {
      this.activity.nicknameInput.setBackgroundResource(2130837825);
      this.activity.nicknameError.setText("");
      this.activity.nicknameError.setVisibility(8);
    }
  }
}
