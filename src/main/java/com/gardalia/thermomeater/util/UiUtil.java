/*
 * Formats counters as two-digit text and converts whole-degree temperatures between Fahrenheit and
 * Celsius.
 */
package com.gardalia.thermomeater.util;

public class UiUtil {

  public static String getCountAsTwoDigit(int count) {
    if (count < 0) {
      return "";
    } else if (count < 10) {
      return "0" + count;
    } else {
      return count + "";
    }
  }

  public static int convertFahrenheitToCelsius(int degFarenheit) {
    // Integer division truncates toward zero: 100F gives 340 / 9 = 37, not 38.
    int degCelsius = (degFarenheit - 32) * 5 / 9;
    return degCelsius;
  }

  public static int convertCelsiusToFahrenheit(int degCelsius) {
    int degFarenheit = degCelsius * 9 / 5 + 32;
    return degFarenheit;
  }
}
