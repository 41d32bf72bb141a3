// Stand-in for com.blackcat.currencyedittext.CurrencyEditText: the digits typed are an amount in the smallest unit, shown formatted as currency of the default locale.
package com.blackcat.currencyedittext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class CurrencyEditText extends EditText {
    private long rawValue;
    private boolean formatting;

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String digits = s.toString().replaceAll("[^0-9]", "");
                rawValue = digits.isEmpty() ? 0 : Long.parseLong(digits.substring(Math.max(0, digits.length() - 15)));
                String text = formatCurrency(rawValue);
                InputFilter[] filters = s.getFilters();
                formatting = true;
                s.setFilters(new InputFilter[0]);
                s.replace(0, s.length(), text);
                s.setFilters(filters);
                formatting = false;
                setSelection(s.length());
            }
        });
    }

    /** The amount in the currency's smallest unit (cents for dollars or euros). */
    public long getRawValue() {
        return rawValue;
    }

    public String formatCurrency(long value) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        return format.format(BigDecimal.valueOf(value, Math.max(0, format.getCurrency().getDefaultFractionDigits())));
    }
}
