/*
 * Declares no methods; NumberPicker only tests a formatter for null.
 */
package com.zalderio.mcomm.views;

public interface NumberPickerFormatter {
}
