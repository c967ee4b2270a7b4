/*
 * Runnable that fetches the activity's API URL into cardJson. It then posts message 100 to the
 * activity's handler after a 100 ms delay, and the handler acts on the stored result.
 */
package com.privetix.android.activity;

class MyIdolsLoadTask
  implements Runnable
{
  final MyIdolsWebViewActivity2 activity;

  MyIdolsLoadTask(MyIdolsWebViewActivity2 activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.cardJson = this.activity.httpGetString(this.activity.apiUrl);
    this.activity.handler.sendEmptyMessageDelayed(100, 100L);
  }
}
