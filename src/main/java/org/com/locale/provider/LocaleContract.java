/*
 * Defines the content URIs and column names shared by callers and the locale provider. All three
 * URIs use the authority that the provider's matcher registers, and the column names become the
 * schema of its locales table.
 */
package org.com.locale.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class LocaleContract {

    public static final class Locales implements BaseColumns {

        public static final  Uri CONTENT_URI = Uri.parse("content://org.locale.setting.provider.LocaleLanguage/locales");

        public static final  Uri CONTENT_URI_BASE = Uri.parse("content://org.locale.setting.provider.LocaleLanguage/locales/");

        public static final  Uri CONTENT_ID_URI_PATTERN = Uri.parse("content://org.locale.setting.provider.LocaleLanguage/locales/#");

        /**
         * Protected still allows package access, so the provider in this package builds its table,
         * filters and default values from these names.
         */
        protected static final String LABEL = "label";
        protected static final String LANGUAGE = "language";
        protected static final String COUNTRY = "country";
        protected static final String VARIANT = "variant";
        protected static final String SCRIPT = "script";
        protected static final String PRESET_FLG = "preset_flg";
        protected static final String LAST_TIME = "last_time";
        protected static final String CREATE_TIME = "create_time";
        protected static final String EXTRA_DATA_1 = "extra_data1";
        protected static final String EXTRA_DATA_2 = "extra_data2";
        protected static final String EXTRA_DATA_3 = "extra_data3";
    }
}
