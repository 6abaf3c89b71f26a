package com.android.hfxswipetrade.model.calculator;

public class CalculatorMain {
    /** The position size the server computed. */
    public Double message;
}
