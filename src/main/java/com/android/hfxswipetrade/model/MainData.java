/*
 * Models the api/signals answer: MainDataModel holds the error flag, the messages and the list of
 * signals. Gson fills the fields by name. Every Datum value is kept as a raw string, so times,
 * prices and sizes are formatted or parsed wherever they are shown.
 */
package com.android.hfxswipetrade.model;

import java.io.Serializable;
import java.util.List;

public class MainData {
    /**
     * The answer type that UserApi.getData returns; SearchActivity reads only data.
     */
    public static class MainDataModel {
        public Boolean error;
        public String message;
        public String message1;
        public String message2;
        /**
         * May be null when the answer has no list.
         */
        public List<Datum> data;
    }

    /** One signal. */
    public static class Datum implements Serializable {
        public String uploadimage;
        public String comments;
        public String comments2;
        public String comments3;
        public String jpcomment;
        public String selectsymbol;
        public String buy;
        public String time;
        public String orderTypeFront;
        public String videoUpload;
        public String profileImage;
        public String fixedTime;
        public String price;
        public String price2;
        public String link;
        public String nickName;
        public String name;
        public String expiration;
        public String td;
        public String tradeSize;
        public String tradePercent;
        public String tradeValue;
        public String timeFrame;
        public String newtradeSize;
        public String ac;
        public String aboutMe;
        public String tt;
    }
}
