package com.android.hfxswipetrade.model;

import java.io.Serializable;

/** Passed on under LoginActivity's "Data" extra. */
public class DataModel implements Serializable {
}
