/*
 * Mutable holder for one caption entry: its text, a color, a time and a stay value, all stored as
 * set. Every field has a setter and every field but color has a getter; toString prints all four.
 */
package com.privetix.android.entity;

public class CaptionInfo
{
  private String color;
  private String text;
  private double time;
  private double stay;

  public double getTime()
  {
    return this.time;
  }

  public void setTime(double time)
  {
    this.time = time;
  }

  public void setColor(String color)
  {
    this.color = color;
  }

  public double getStay()
  {
    return this.stay;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  public void setStay(double stay)
  {
    this.stay = stay;
  }

  public String getText()
  {
    return this.text;
  }

  public String toString()
  {
    return "CaptionInfo [time=" + this.time + ", stay=" + this.stay + ", color=" + this.color + ", text=" + this.text + "]";
  }
}
