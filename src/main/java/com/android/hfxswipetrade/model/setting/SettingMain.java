/*
 * The answer of api/setting and api/update_setting. Status holds what the user currently has, such
 * as the subscription flags and the chosen lists, and ExpectedValues holds the option lists to
 * choose from. Gson fills both by field name.
 */
package com.android.hfxswipetrade.model.setting;

import java.util.List;

public class SettingMain {
    public Status status;
    public ExpectedValues expectedValues;

    /** What the user chose. */
    public static class Status {
        public Boolean emailSubscription;
        public Boolean phoneSubscription;
        public List<String> timeOfD;
        public List<String> alertTypes;
    }

    /** What the user can choose from. */
    public static class ExpectedValues {
        public List<ChatAlertType> chatAlertTypes;
        public List<GoliveEducator> goliveEducators;
        public List<Alert> alerts;
    }
}
