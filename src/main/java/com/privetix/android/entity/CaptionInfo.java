package com.privetix.android.entity;

/**
 * One caption entry. time and stay are doubles. color has only a setter and is read only through
 * toString.
 */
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

  public void setTime(double paramDouble)
  {
    this.time = paramDouble;
  }

  public void setColor(String paramString)
  {
    this.color = paramString;
  }

  public double getStay()
  {
    return this.stay;
  }

  public void setText(String paramString)
  {
    this.text = paramString;
  }

  public void setStay(double paramDouble)
  {
    this.stay = paramDouble;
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
